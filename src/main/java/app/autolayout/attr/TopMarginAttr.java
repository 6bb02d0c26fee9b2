package app.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/**
 * The top margin; by default it scales by the screen height.
 */
public class TopMarginAttr extends LayoutAttr {
    public TopMarginAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static TopMarginAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new TopMarginAttr(pxVal, 64, 0);
            case 2:
                return new TopMarginAttr(pxVal, 0, 64);
            case 3:
                return new TopMarginAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 64;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = val;
    }
}
