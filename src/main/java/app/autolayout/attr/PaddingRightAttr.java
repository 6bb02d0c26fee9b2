package app.autolayout.attr;

import android.view.View;

/**
 * The right padding; by default it scales by the screen width.
 */
public class PaddingRightAttr extends LayoutAttr {
    public PaddingRightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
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
