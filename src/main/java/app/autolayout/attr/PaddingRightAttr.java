package app.autolayout.attr;

import android.view.View;

/**
 * The right padding; by default it scales by the screen width.
 */
public class PaddingRightAttr extends LayoutAttr {
    public PaddingRightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static PaddingRightAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new PaddingRightAttr(pxVal, 2048, 0);
            case 2:
                return new PaddingRightAttr(pxVal, 0, 2048);
            case 3:
                return new PaddingRightAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 2048;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), val, view.getPaddingBottom());
    }
}
