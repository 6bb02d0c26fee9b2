package app.autolayout.attr;

import android.view.View;

/**
 * The layout height; by default it scales by the screen height.
 */
public class HeightAttr extends LayoutAttr {
    public HeightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 2;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        view.getLayoutParams().height = val;
    }
}
