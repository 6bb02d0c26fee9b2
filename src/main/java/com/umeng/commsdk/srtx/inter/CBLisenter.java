package com.umeng.commsdk.srtx.inter;

/**
 * What a caller of the ad mediation hears about one show. onShow and onBegin are optional hooks.
 */
public abstract class CBLisenter {

    public void onShow() {
    }

    public void onBegin() {
    }

    public abstract void onError();

    public abstract void onComplete();

    public abstract void onUnComplete();

}
