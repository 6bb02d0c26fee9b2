/*
 * Checks AutoLayoutHelper's scaling against views that start at 120 px in size and 60 px in
 * margins, padding and text. By default, horizontal values take the width factor of one half and
 * vertical ones the height factor of two thirds. applyAutoLayout takes a bit mask of attributes
 * and a base: with base 1 every masked value follows the width, with base 2 every masked value
 * follows the height, and unmasked values stay unchanged.
 */
package app.autolayout.attr;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.collocation.core.AutoLayoutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The manifest's design size is 1280x720: this screen is half as wide and two thirds as high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h480dp-mdpi")
public class LayoutAttrTest {

    @Test
    public void defaultsScaleAlongTheirOwnAxis() {
        TextView view = view();
        // Width-type values halve (120 to 60, 60 to 30) and height-type values take two thirds
        // (120 to 80, 60 to 40); the 60 px text follows the height and becomes 40.
        AutoLayoutHelper.applyAutoLayoutDefaults(view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(60, lp.width);
        assertEquals(80, lp.height);
        assertEquals(30, lp.rightMargin);
        assertEquals(40, lp.topMargin);
        assertEquals(30, view.getPaddingLeft());
        assertEquals(40, view.getPaddingBottom());
        assertEquals(40f, view.getTextSize(), 0f);
    }

    @Test
    public void flagsScaleByWidthOrByHeight() {
        TextView view = view();
        // With base 1, even the height, the bottom margin and the text scale by width: 120 becomes
        // 60 and 60 becomes 30.
        AutoLayoutHelper.applyAutoLayout(view, 2 | 4 | 16, 1);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(60, lp.height);
        assertEquals(30, lp.bottomMargin);
        assertEquals(30f, view.getTextSize(), 0f);

        view = view();
        // Base 2 scales the width and the right padding by height (120 to 80, 60 to 40); the
        // height is not in the mask and stays 120.
        AutoLayoutHelper.applyAutoLayout(view, 1 | 8, 2);
        assertEquals(80, view.getLayoutParams().width);
        assertEquals(40, view.getPaddingRight());
        assertEquals(120, view.getLayoutParams().height);
    }

    @Test
    public void singlePaddingBitsScaleThatPaddingAndLeaveTheMargins() {
        TextView view = view();
        // Each of these bits scales one padding side by width (60 to 30); the top padding and all
        // margins keep 60.
        AutoLayoutHelper.applyAutoLayout(view, 512 | 4096, 1);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(30, view.getPaddingLeft());
        assertEquals(30, view.getPaddingBottom());
        assertEquals(60, view.getPaddingTop());
        assertEquals(60, lp.leftMargin);
        assertEquals(60, lp.bottomMargin);
    }

    private static TextView view() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Every value starts at 120 or 60 px, so each expected number shows its factor directly.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(120, 120);
        lp.setMargins(60, 60, 60, 60);
        view.setLayoutParams(lp);
        view.setPadding(60, 60, 60, 60);
        // COMPLEX_UNIT_PX sets exactly 60 px, so getTextSize reads 60 before scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        return view;
    }
}
