/*
 * Turns a view's current layout values into autolayout attribute objects and applies them, and
 * also holds small shared helpers: a day-hour-minute time code with digit extraction, string
 * storage in the preferences file "SP", and HTTP status range checks. applyAutoLayout reads the
 * view's LayoutParams, padding, min and max sizes and text size as a bit mask selects them. It
 * collects one LayoutAttr per selected value in a LayoutSpecList, then calls apply on each in the
 * order they were added. currentTimeCode packs the clock into an int whose fields extractDigits
 * reads back, which is how GiftRules measures elapsed time from stored codes.
 */
package app.collocation.core;

import app.autolayout.LayoutSpecList;
import app.autolayout.attr.BottomMarginAttr;
import app.autolayout.attr.HeightAttr;
import app.autolayout.attr.LayoutAttr;
import app.autolayout.attr.LeftMarginAttr;
import app.autolayout.attr.MaxHeightAttr;
import app.autolayout.attr.MaxWidthAttr;
import app.autolayout.attr.MinHeightAttr;
import app.autolayout.attr.MinWidthAttr;
import app.autolayout.attr.PaddingBottomAttr;
import app.autolayout.attr.PaddingLeftAttr;
import app.autolayout.attr.PaddingRightAttr;
import app.autolayout.attr.PaddingTopAttr;
import app.autolayout.attr.RightMarginAttr;
import app.autolayout.attr.TextSizeAttr;
import app.autolayout.attr.TopMarginAttr;
import app.autolayout.attr.WidthAttr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class AutoLayoutHelper {//用于兼容对子控件的自动化适配
    /**
     * Runs four separate passes, all with flag 3: width and height (mask 3), all four paddings
     * (8), all four margins (16), then text size (4). Each pass builds and applies its own list,
     * so sizes are applied first and text size last. A view without LayoutParams is left untouched
     * by all four passes.
     */
    public static void applyAutoLayoutDefaults(View view) {
        applyAutoLayout(view, 3, 3);
        applyAutoLayout(view, 8, 3);
        applyAutoLayout(view, 16, 3);
        applyAutoLayout(view, 4, 3);
    }
    /**
     * attrMask is a bit mask: 1 width, 2 height, 4 text size, 8 all padding, 16 all margins,
     * 32 to 256 single margins, 0x2000 to 0x10000 min and max width and height. For every
     * attribute built through a switch, autoLayoutFlag must be 1, 2 or 3; any other value adds a
     * null entry and the apply loop throws. Flag 1 passes the bit as the second constructor
     * argument, flag 2 as the third, and flag 3 passes zeros.
     */
    public static void applyAutoLayout(View view, int attrMask ,int autoLayoutFlag) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        LayoutSpecList itemWraperAttrInfoList = null;
        // Nothing is read or applied when the view has no LayoutParams yet, for example a view
        // inflated without a parent; the list then stays null and the apply loop is skipped.
        // Padding, min and max sizes and text size are skipped too, even though they do not come
        // from the params.
        if (layoutParams != null) {
            // 手动创建属性列表，去生成布局参数
            itemWraperAttrInfoList = new LayoutSpecList();

            if ((attrMask & 1) != 0) {
                int width = layoutParams.width;
                // Only an explicit pixel width is adapted: MATCH_PARENT (-1), WRAP_CONTENT (-2)
                // and 0 fail this test and add nothing.
                if (width > 0) {
                    WidthAttr widthAttr = null;
                    switch (autoLayoutFlag) {
                        case 1:
                            widthAttr = new WidthAttr(width, 1, 0);
                            break;
                        case 2:
                            widthAttr = new WidthAttr(width, 0, 1);
                            break;
                        case 3:
                            widthAttr = new WidthAttr(width, 0, 0);
                            break;
                    }
                    itemWraperAttrInfoList.specs.add(widthAttr);
                }
            }
            if ((attrMask & 2) != 0) {
                int height = layoutParams.height;
                // Same rule as width: only a positive pixel height is adapted.
                if (height > 0) {
                    HeightAttr heightAttr = null;
                    switch (autoLayoutFlag) {
                        case 1:
                            heightAttr = new HeightAttr(height, 2, 0);
                            break;
                        case 2:
                            heightAttr = new HeightAttr(height, 0, 2);
                            break;
                        case 3:
                            heightAttr = new HeightAttr(height, 0, 0);
                            break;
                    }
                    itemWraperAttrInfoList.specs.add(heightAttr);
                }
            }
            // Margin bits are honoured only for MarginLayoutParams; with plain LayoutParams, bits
            // 16 to 256 are ignored. Unlike width and height, margins are added even when they are
            // 0.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                if ((attrMask & 16) != 0) {
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            (ViewGroup.MarginLayoutParams) layoutParams;

                    LeftMarginAttr leftMarginAttr = LeftMarginAttr.create(marginLayoutParams.leftMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(leftMarginAttr);

                    TopMarginAttr topMarginAttr = TopMarginAttr.create(marginLayoutParams.topMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(topMarginAttr);

                    RightMarginAttr rightMarginAttr = RightMarginAttr.create(marginLayoutParams.rightMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(rightMarginAttr);

                    BottomMarginAttr bottomMarginAttr = BottomMarginAttr.create(marginLayoutParams.bottomMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(bottomMarginAttr);
                }
                // Bits 32, 64, 128 and 256 each pick one margin through create(value, flag). If
                // bit 16 is also set, that margin appears twice in the list and is applied twice.
                if ((attrMask & 32) != 0) {

                    LeftMarginAttr leftMarginAttr =
                            LeftMarginAttr.create(((ViewGroup.MarginLayoutParams) layoutParams).leftMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(leftMarginAttr);
                }
                if ((attrMask & 64) != 0) {
                    TopMarginAttr topMarginAttr =
                            TopMarginAttr.create(((ViewGroup.MarginLayoutParams) layoutParams).topMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(topMarginAttr);

                }
                if ((attrMask & 128) != 0) {
                    RightMarginAttr rightMarginAttr =
                            RightMarginAttr.create(((ViewGroup.MarginLayoutParams) layoutParams).rightMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(rightMarginAttr);
                }
                if ((attrMask & 256) != 0) {
                    BottomMarginAttr bottomMarginAttr =
                            BottomMarginAttr.create(((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin, autoLayoutFlag);
                    itemWraperAttrInfoList.specs.add(bottomMarginAttr);
                }
            }
            // Bit 8 adds all four paddings, passing 512, 1024, 2048 and 4096 as the per-side
            // codes, the same bits that select a single side further down. Paddings of 0 are still
            // added.
            if ((attrMask & 8) != 0) {
                int paddingLeft = view.getPaddingLeft();
                PaddingLeftAttr paddingLeftAttr = null;
                switch (autoLayoutFlag) {
                    case 1:
                        paddingLeftAttr = new PaddingLeftAttr(paddingLeft, 512, 0);
                        break;
                    case 2:
                        paddingLeftAttr = new PaddingLeftAttr(paddingLeft, 0, 512);
                        break;
                    case 3:
                        paddingLeftAttr = new PaddingLeftAttr(paddingLeft, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(paddingLeftAttr);

                int paddingTop = view.getPaddingTop();
                PaddingTopAttr paddingTopAttr = null;
                switch (autoLayoutFlag) {
                    case 1:
                        paddingTopAttr = new PaddingTopAttr(paddingTop, 1024, 0);
                        break;
                    case 2:
                        paddingTopAttr = new PaddingTopAttr(paddingTop, 0, 1024);
                        break;
                    case 3:
                        paddingTopAttr = new PaddingTopAttr(paddingTop, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(paddingTopAttr);

                int paddingRight = view.getPaddingRight();
                PaddingRightAttr paddingRightAttr = null;
                switch (autoLayoutFlag) {
                    case 1:
                        paddingRightAttr = new PaddingRightAttr(paddingRight, 2048, 0);
                        break;
                    case 2:
                        paddingRightAttr = new PaddingRightAttr(paddingRight, 0, 2048);
                        break;
                    case 3:
                        paddingRightAttr = new PaddingRightAttr(paddingRight, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(paddingRightAttr);
                int paddingBottom = view.getPaddingBottom();
                PaddingBottomAttr paddingBottomAttr = null;
                switch (autoLayoutFlag) {
                    case 1:
                        paddingBottomAttr = new PaddingBottomAttr(paddingBottom, 4096, 0);
                        break;
                    case 2:
                        paddingBottomAttr = new PaddingBottomAttr(paddingBottom, 0, 4096);
                        break;
                    case 3:
                        paddingBottomAttr = new PaddingBottomAttr(paddingBottom, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(paddingBottomAttr);
            }
            // Bits 512 to 4096 each select one padding side through create(value, flag), read
            // straight from the view. Combined with bit 8, that side is added twice.
            if ((attrMask & 512) != 0) {
                PaddingLeftAttr paddingLeftAttr = PaddingLeftAttr.create(view.getPaddingLeft(), autoLayoutFlag);
                itemWraperAttrInfoList.specs.add(paddingLeftAttr);
            }
            if ((attrMask & 1024) != 0) {
                PaddingTopAttr paddingTopAttr = PaddingTopAttr.create(view.getPaddingTop(), autoLayoutFlag);
                itemWraperAttrInfoList.specs.add(paddingTopAttr);
            }
            if ((attrMask & 2048) != 0) {
                PaddingRightAttr paddingRightAttr = PaddingRightAttr.create(view.getPaddingRight(), autoLayoutFlag);
                itemWraperAttrInfoList.specs.add(paddingRightAttr);
            }
            if ((attrMask & 4096) != 0) {
                PaddingBottomAttr paddingBottomAttr = PaddingBottomAttr.create(view.getPaddingBottom(), autoLayoutFlag);
                itemWraperAttrInfoList.specs.add(paddingBottomAttr);
            }
            // On API 16 and later the public getter is used; on older releases the private View
            // field is read by reflection. Any failure there leaves minWidth at 0, and that 0 is
            // still added.
            if ((attrMask & 8192) != 0) {
                MinWidthAttr minWidthAttr = null;
                int minWidth = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // call api
                    minWidth = view.getMinimumWidth();
                } else {
                    // 反射获取
                    try {
                        Field mMinWidthField = View.class.getDeclaredField("mMinWidth");
                        // 防止访问private等控制符修饰的字段
                        mMinWidthField.setAccessible(true);
                        minWidth = (int) mMinWidthField.get(view);
                    } catch (Exception e) {

                    }
                }
                switch (autoLayoutFlag) {
                    case 1:
                        minWidthAttr = new MinWidthAttr(minWidth, 8192, 0);
                        break;
                    case 2:
                        minWidthAttr = new MinWidthAttr(minWidth, 0, 8192);
                        break;
                    case 3:
                        minWidthAttr = new MinWidthAttr(minWidth, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(minWidthAttr);
            }
            // getMaxWidth is looked up on the runtime class, so it is found only for views that
            // declare it, such as TextView and ImageView. For other views the lookup throws, the
            // exception is swallowed and a max width of 0 is still added.
            if ((attrMask & 0x4000) != 0) {
                MaxWidthAttr maxWidthAttr = null;
                int maxWidth = 0;
                try {
                    Method getMaxWidthMethod = view.getClass().getMethod("getMaxWidth");
                    maxWidth = (int) getMaxWidthMethod.invoke(view);
                } catch (Exception e) {

                }
                switch (autoLayoutFlag) {
                    case 1:
                        maxWidthAttr = new MaxWidthAttr(maxWidth, 16384, 0);
                        break;
                    case 2:
                        maxWidthAttr = new MaxWidthAttr(maxWidth, 0, 16384);
                        break;
                    case 3:
                        maxWidthAttr = new MaxWidthAttr(maxWidth, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(maxWidthAttr);
            }
            // Same API 16 split as min width, reading mMinHeight by reflection on older releases.
            if ((attrMask & 0x8000) != 0) {
                MinHeightAttr minHeightAttr = null;
                int minHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // call api
                    minHeight = view.getMinimumHeight();
                } else {
                    // 反射获取
                    try {
                        Field mMinHeightField = View.class.getDeclaredField("mMinHeight");
                        // 防止访问private等控制符修饰的字段
                        mMinHeightField.setAccessible(true);
                        minHeight = (int) mMinHeightField.get(view);
                    } catch (Exception e) {

                    }
                }
                switch (autoLayoutFlag) {
                    case 1:
                        minHeightAttr = new MinHeightAttr(minHeight, 32768, 0);
                        break;
                    case 2:
                        minHeightAttr = new MinHeightAttr(minHeight, 0, 32768);
                        break;
                    case 3:
                        minHeightAttr = new MinHeightAttr(minHeight, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(minHeightAttr);
            }
            // Same reflective lookup as max width; a view without getMaxHeight gets 0.
            if ((attrMask & 0x10000) != 0) {
                MaxHeightAttr maxHeightAttr = null;
                int maxHeight = 0;
                try {
                    Method getMaxHeightMethod = view.getClass().getMethod("getMaxHeight");
                    maxHeight = (int) getMaxHeightMethod.invoke(view);
                } catch (Exception e) {

                }
                switch (autoLayoutFlag) {
                    case 1:
                        maxHeightAttr = new MaxHeightAttr(maxHeight, 65536, 0);
                        break;
                    case 2:
                        maxHeightAttr = new MaxHeightAttr(maxHeight, 0, 65536);
                        break;
                    case 3:
                        maxHeightAttr = new MaxHeightAttr(maxHeight, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(maxHeightAttr);
            }
            // Text size is read only from TextViews and their subclasses. getTextSize returns
            // pixels as a float and the cast drops the fraction, so 14.7f becomes 14.
            if (view instanceof TextView && (attrMask &4) != 0) {
                int textSize = (int) ((TextView) view).getTextSize();
                TextSizeAttr textSizeAttr = null;
                switch (autoLayoutFlag) {
                    case 1:
                        textSizeAttr = new TextSizeAttr(textSize, 4, 0);
                        break;
                    case 2:
                        textSizeAttr = new TextSizeAttr(textSize, 0, 4);
                        break;
                    case 3:
                        textSizeAttr = new TextSizeAttr(textSize, 0, 0);
                        break;
                }
                itemWraperAttrInfoList.specs.add(textSizeAttr);
            }
        }
        // Attributes run in the order they were added: width, height, margins, paddings, min and
        // max sizes, text size. Any duplicate for the same property therefore runs after the first
        // one.
        if (itemWraperAttrInfoList != null) {
            // 遍历集合
            for (LayoutAttr attr : itemWraperAttrInfoList.specs) {
                // 适配
                attr.apply(view);
            }
        }
    }

    /**
     * Packs day of year, hour and minute into decimal digits DDDHHMM: day 45 at 14:07 gives
     * 45*10000 + 14*100 + 7 = 451407. The day part ranges 1 to 366, so a code has up to seven
     * digits.
     */
    public static int currentTimeCode(){
        Calendar cal1 = Calendar.getInstance();
        final int year = cal1.get(Calendar.DAY_OF_YEAR);
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return (year*10000) + (hour*100) + minute;
    }

    /**
     * Keeps the last totalDigits decimal digits of src, then drops the lowest totalDigits - inX of
     * them, leaving inX digits. With src 451407: (8, 4) gives 451407 / 10000 = 45, the day; (4, 2)
     * gives 1407 / 100 = 14, the hour; (2, 2) gives 7 / 1 = 7, the minute.
     */
    public static int extractDigits(int src, int totalDigits , int inX)
    {
        // Returns -1 for a negative src, a totalDigits below 1, or an inX larger than totalDigits.
        if (src < 0 || totalDigits < 1 || (totalDigits-inX)<0) {
            return -1;
        }
        return src % (int) Math.pow(10,totalDigits) / (int) Math.pow(10,totalDigits-inX);
    }

    /**
     * Reads from the private preferences file "SP" (mode 0). A null context, a missing key and a
     * value that is blank after trimming all come back as "", so callers can test length without a
     * null check.
     */
    public static String readPref(Context context,String inKey){
        if(context==null){
            return "";
        }
        SharedPreferences port = context.getSharedPreferences("SP", 0);
        String ir = port.getString(inKey,"").toString();
        if(ir==null || ir.trim().isEmpty()){
            return "";
        }
        return ir;
    }
    /**
     * A null context makes this a no-op, and any exception while writing is swallowed, so the
     * caller gets no signal of failure.
     */
    public static void writePref(Context context,String inKey,String Value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences settings = context.getSharedPreferences("SP", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(inKey, Value);
            // commit writes the change synchronously, before apply is called on the same editor.
            editor.commit();
            editor.apply();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * True for the 2xx range, 200 through 299.
     */
    public static boolean isSuccessCode(int code) {
        return (code >= 200) && (code < 300);
    }

    /**
     * True for the 1xx range, 100 through 199.
     */
    public static boolean isInformationalCode(int code) {
        return (code >= 100) && (code < 200);
    }
}
