package app.autolayout;

import app.autolayout.attr.LayoutAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes to scale on one view, applied in the order they were added.
 */
public class LayoutSpecList {
    public List<LayoutAttr> specs = new ArrayList<>();
}
