package com.tencent.ysdk.shell.libware.device;

import android.content.Context;
import android.os.Build;

import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;

import java.util.UUID;

public class DeviceUtils {
    private static final String KEY_QIMEI = "key_qimei";

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, as the context's resources are.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The id of this install: made at random once and kept in the SDK's preferences.
     */
    public static synchronized String getQImei() {
        String qimei = (String) AppSharePreferenceMgr.get(KEY_QIMEI, "");
        if (qimei.length() == 0) {
            qimei = UUID.randomUUID().toString().replace("-", "");
            AppSharePreferenceMgr.put(KEY_QIMEI, qimei);
        }
        return qimei;
    }

    /**
     * The id in its 36-character form, with dashes.
     */
    public static String getQImei36() {
        return getQImei().replaceFirst("(.{8})(.{4})(.{4})(.{4})", "$1-$2-$3-$4-");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 1: Android.
     */
    public static int getOS() {
        return 1;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
