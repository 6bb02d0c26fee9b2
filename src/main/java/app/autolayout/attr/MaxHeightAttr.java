package app.autolayout.attr;

import android.view.View;

/**
 * A maximum height such as a TextView's or an ImageView's; by default it scales by the screen
 * height.
 */
public class MaxHeightAttr extends LayoutAttr {
    public MaxHeightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 65536;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        try {
            // Views without a public setMaxHeight(int) keep theirs.
            view.getClass().getMethod("setMaxHeight", int.class).invoke(view, val);
        } catch (Exception e) {

        }
    }
}
