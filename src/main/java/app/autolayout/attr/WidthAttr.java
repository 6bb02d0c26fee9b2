package app.autolayout.attr;

import android.view.View;

/**
 * The layout width; by default it scales by the screen width.
 */
public class WidthAttr extends LayoutAttr {
    public WidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 1;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.getLayoutParams().width = val;
    }
}
