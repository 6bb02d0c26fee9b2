package com.tencent.ysdk.shell.libware.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNUtil {

    /**
     * The name of the network the device is on: "wifi", the mobile network's access point (or
     * "mobile"), or "none".
     */
    public static String getApnName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getExtraInfo() == null ? "mobile" : info.getExtraInfo().toLowerCase();
    }
}
