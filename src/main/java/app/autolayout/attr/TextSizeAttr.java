package app.autolayout.attr;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView's text size in pixels; by default it scales by the screen height, so text keeps to
 * the row it sits in.
 */
public class TextSizeAttr extends LayoutAttr {
    public TextSizeAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 4;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, val);
    }
}
