/*
 * Stand-in for the ad SDK (com.qq.e.*), not the real SDK: a load answers its listener from what
 * was asked, and an ad is a placeholder view that says "ad". See README.md.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-rendered ads: the app lays out each ad's data in views of its own.
 */
public class NativeUnifiedAD {
    private final String posid;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posid, NativeADUnifiedListener listener) {
        this.posid = posid;
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        GDTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTAdSdk.checkLoad(posid);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeUnifiedADData> list = new ArrayList<NativeUnifiedADData>();
                for (int i = 0; i < count; i++) list.add(new NativeUnifiedADData(posid));
                listener.onADLoaded(list);
            }
        });
    }
}
