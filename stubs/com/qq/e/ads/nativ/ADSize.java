/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.nativ;

/**
 * The size asked for; the placeholder takes the size of the views it is put in.
 */
public class ADSize {
    public ADSize(int width, int height) {
    }
}
