/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posid;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posid, UnifiedBannerADListener listener) {
        super(activity);
        this.posid = posid;
        this.listener = listener;
        // fills the place it is put in, as a banner does
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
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
                GDTAdSdk.placeholder(UnifiedBannerView.this, Color.rgb(46, 125, 50));
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                listener.onADReceive();
                // runs once the banner is on the screen
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                });
            }
        });
    }

    public void destroy() {
        removeAllViews();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
