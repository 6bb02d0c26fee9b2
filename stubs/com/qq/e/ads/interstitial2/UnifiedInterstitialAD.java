/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posid;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded = false;
    private FrameLayout view = null;

    public UnifiedInterstitialAD(Activity activity, String posid, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posid = posid;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appid, String posid, UnifiedInterstitialADListener listener) {
        this(activity, posid, listener);
    }

    /**
     * This stub drops the option and the duration limits below, while the SDK's class applies them
     * to video ads; the media listener is never called here either.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    /**
     * 1: an image ad; the placeholder plays no video.
     */
    public int getAdPatternType() {
        return 1;
    }

    public boolean isValid() {
        return loaded && view == null;
    }

    public void loadAD() {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTAdSdk.checkLoad(posid);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void show() {
        if (!isValid()) return;
        view = GDTAdSdk.overlay(activity, Color.rgb(21, 101, 192), new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
