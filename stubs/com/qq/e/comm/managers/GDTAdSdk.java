/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.comm.managers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    private static String appId = null;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appid) {
        appId = appid;
    }

    /**
     * null when an ad can be had for posid: the SDK is started with an app id and posid is a
     * position id (digits only); else the error to answer with.
     */
    public static AdError checkLoad(String posid) {
        if (appId == null || appId.length() == 0) return new AdError(2003, "SDK not started");
        if (posid == null || !posid.matches("\\d+")) return new AdError(5004, "unknown position id: " + posid);
        return null;
    }

    /**
     * Answers come later on the main thread, as they would from the network.
     */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static FrameLayout placeholder(FrameLayout view, int color) {
        TextView text = new TextView(view.getContext());
        text.setText("ad");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * A full-screen ad over the activity's content; a tap on its corner mark closes it.
     */
    public static FrameLayout overlay(Activity activity, int color, final Runnable onclose) {
        final FrameLayout view = placeholder(new FrameLayout(activity), color);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                onclose.run();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
