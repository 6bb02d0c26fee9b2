/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * A shown video plays through at once: it reports its end and its reward, then closes.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posid;
    private final RewardVideoADListener listener;
    private boolean loaded = false;
    private boolean shown = false;

    public RewardVideoAD(Context context, String posid, RewardVideoADListener listener) {
        this.context = context;
        this.posid = posid;
        this.listener = listener;
    }

    /**
     * Unlike the SDK, where a loaded ad also goes invalid once it expires, this stub counts only a
     * finished load and a first show, so a loaded ad stays valid until shown.
     */
    public boolean isValid() {
        return loaded && !shown;
    }

    public void loadAD() {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTAdSdk.checkLoad(posid);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!isValid()) return;
        shown = true;
        // The SDK plays the video in a full-screen activity of its own; this stub lays a coloured
        // overlay over the given activity's content, so the context passed at construction must be
        // an Activity.
        final FrameLayout view = GDTAdSdk.overlay((Activity) context, Color.rgb(106, 27, 154), new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        listener.onADShow();
        listener.onADExpose();
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) return;
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<String, Object>();
                // The SDK passes a transaction id for server-side checks; this stub makes one up
                // from the position id and the current time, so posid "1234" gives "1234_"
                // followed by the milliseconds.
                reward.put("transId", posid + "_" + System.currentTimeMillis());
                listener.onReward(reward);
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onADClose();
            }
        });
    }
}
