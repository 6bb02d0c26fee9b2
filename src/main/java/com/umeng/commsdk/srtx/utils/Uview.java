package com.umeng.commsdk.srtx.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.umeng.commsdk.srtx.datas.appdata;

import org.json.JSONObject;

public class Uview {

    public static int getViewpix(Context context, int dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getViewdp(Context context, int pix){
        return (int) (pix / context.getResources().getDisplayMetrics().density);
    }

    /**
     * The rect of a banner on the main activity's screen. para gives "x" and "y", the top left as
     * fractions of the screen, "w", the width as a fraction of the screen width, and "zoom"; the
     * width is scaled by scale and zoom around the same centre, and the height is the width / ratio.
     */
    public static Rect GetViewRect(JSONObject para, float scale, float ratio){
        DisplayMetrics dm = appdata.getmainActivity().getResources().getDisplayMetrics();
        int fullwidth = (int) (para.optDouble("w", 1) * dm.widthPixels);
        int width = (int) (fullwidth * scale * para.optDouble("zoom", 1));
        int left = (int) (para.optDouble("x", 0) * dm.widthPixels) + (fullwidth - width) / 2;
        int top = (int) (para.optDouble("y", 0) * dm.heightPixels);
        return new Rect(left, top, left + width, top + (int) (width / ratio));
    }

    public static RelativeLayout.LayoutParams RectToLayoutParas(Rect rect){
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        rp.setMargins(rect.left, rect.top, 0, 0);
        return rp;
    }

    /**
     * Moves rp to marginpix from the left edge, or from the right edge when alignleft is false,
     * and at least mintopdp from the top.
     */
    public static RelativeLayout.LayoutParams GetLeftAlignParams(int marginpix, RelativeLayout.LayoutParams rp, boolean alignleft, int mintopdp){
        Context context = appdata.getmainActivity();
        rp.leftMargin = alignleft ? marginpix
                : context.getResources().getDisplayMetrics().widthPixels - rp.width - marginpix;
        rp.topMargin = Math.max(rp.topMargin, getViewpix(context, mintopdp));
        return rp;
    }
}
