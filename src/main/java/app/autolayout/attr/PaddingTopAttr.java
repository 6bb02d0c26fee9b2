package app.autolayout.attr;

import android.view.View;

/**
 * The top padding; by default it scales by the screen height.
 */
public class PaddingTopAttr extends LayoutAttr {
    public PaddingTopAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    /**
     * autoLayoutFlag 1 scales by width, 2 by height, 3 by default; any other gives null.
     */
    public static PaddingTopAttr create(int pxVal, int autoLayoutFlag) {
        switch (autoLayoutFlag) {
            case 1:
                return new PaddingTopAttr(pxVal, 1024, 0);
            case 2:
                return new PaddingTopAttr(pxVal, 0, 1024);
            case 3:
                return new PaddingTopAttr(pxVal, 0, 0);
        }
        return null;
    }

    @Override
    protected int attrVal() {
        return 1024;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        view.setPadding(view.getPaddingLeft(), val, view.getPaddingRight(), view.getPaddingBottom());
    }
}
