/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
