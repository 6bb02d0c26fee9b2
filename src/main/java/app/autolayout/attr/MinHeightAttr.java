package app.autolayout.attr;

import android.view.View;

/**
 * The view's minimum height; by default it scales by the screen height.
 */
public class MinHeightAttr extends LayoutAttr {
    public MinHeightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 32768;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        view.setMinimumHeight(val);
    }
}
