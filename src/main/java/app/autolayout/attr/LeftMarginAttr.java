package app.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/**
 * The left margin; by default it scales by the screen width.
 */
public class LeftMarginAttr extends LayoutAttr {
    public LeftMarginAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static LeftMarginAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new LeftMarginAttr(pxVal, 32, 0);
            case 2:
                return new LeftMarginAttr(pxVal, 0, 32);
            case 3:
                return new LeftMarginAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 32;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = val;
    }
}
