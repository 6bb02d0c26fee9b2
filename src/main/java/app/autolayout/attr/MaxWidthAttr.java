package app.autolayout.attr;

import android.view.View;

/**
 * A maximum width such as a TextView's or an ImageView's; by default it scales by the screen
 * width.
 */
public class MaxWidthAttr extends LayoutAttr {
    public MaxWidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 16384;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        try {
            // Views without a public setMaxWidth(int) keep theirs.
            view.getClass().getMethod("setMaxWidth", int.class).invoke(view, val);
        } catch (Exception e) {

        }
    }
}
