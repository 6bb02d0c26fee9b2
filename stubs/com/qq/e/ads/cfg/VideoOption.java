/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.cfg;

/**
 * How a video plays; the placeholder ads play none, so the choices are taken and not kept.
 */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
