package app.autolayout.attr;

import android.view.View;

/**
 * The view's minimum width; by default it scales by the screen width.
 */
public class MinWidthAttr extends LayoutAttr {
    public MinWidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 8192;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.setMinimumWidth(val);
    }
}
