package app.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/**
 * The right margin; by default it scales by the screen width.
 */
public class RightMarginAttr extends LayoutAttr {
    public RightMarginAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static RightMarginAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new RightMarginAttr(pxVal, 128, 0);
            case 2:
                return new RightMarginAttr(pxVal, 0, 128);
            case 3:
                return new RightMarginAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 128;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = val;
    }
}
