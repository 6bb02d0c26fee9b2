package app.autolayout.attr;

import android.view.View;

/**
 * The left padding; by default it scales by the screen width.
 */
public class PaddingLeftAttr extends LayoutAttr {
    public PaddingLeftAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static PaddingLeftAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new PaddingLeftAttr(pxVal, 512, 0);
            case 2:
                return new PaddingLeftAttr(pxVal, 0, 512);
            case 3:
                return new PaddingLeftAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 512;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(val, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
