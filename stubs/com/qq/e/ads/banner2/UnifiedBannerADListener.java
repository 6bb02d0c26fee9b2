/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
