package app.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

/**
 * The bottom margin; by default it scales by the screen height.
 */
public class BottomMarginAttr extends LayoutAttr {
    public BottomMarginAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static BottomMarginAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new BottomMarginAttr(pxVal, 256, 0);
            case 2:
                return new BottomMarginAttr(pxVal, 0, 256);
            case 3:
                return new BottomMarginAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 256;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = val;
    }
}
