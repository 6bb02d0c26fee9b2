package app.autolayout.attr;

import android.view.View;

/**
 * The bottom padding; by default it scales by the screen height.
 */
public class PaddingBottomAttr extends LayoutAttr {
    public PaddingBottomAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static PaddingBottomAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new PaddingBottomAttr(pxVal, 4096, 0);
            case 2:
                return new PaddingBottomAttr(pxVal, 0, 4096);
            case 3:
                return new PaddingBottomAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 4096;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), val);
    }
}
