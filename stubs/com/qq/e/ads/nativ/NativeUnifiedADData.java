/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * An image ad (pattern 1) titled "ad", without pictures.
 */
public class NativeUnifiedADData {
    private final String posid;
    private NativeADEventListener eventListener = null;
    private boolean destroyed = false;

    NativeUnifiedADData(String posid) {
        this.posid = posid;
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getTitle() {
        return "ad";
    }

    public String getDesc() {
        return "ad " + posid;
    }

    public String getImgUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * A tap on any of the clickable views is a click; the ad is exposed once the container is on
     * the screen.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickableViews, List<View> customClickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && !destroyed) eventListener.onADClicked();
            }
        };
        for (View view : clickableViews) view.setOnClickListener(click);
        for (View view : customClickableViews) view.setOnClickListener(click);
        container.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null && !destroyed) eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void destroy() {
        destroyed = true;
    }
}
