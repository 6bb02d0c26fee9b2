package com.tencent.ysdk.shell.libware.apk;

import android.content.Context;

/**
 * Facts about the game's own package.
 */
public class PackageUtils {
    /**
     * The app's label, as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
