package com.tencent.ysdk.shell.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.shell.framework.YSDKSystem;

/**
 * The SDK's resources by name, from the plug-in context's package; 0 for a name that is not there.
 */
public class Res {
    public static int layout(String name) {
        return get(name, "layout");
    }

    public static int id(String name) {
        return get(name, "id");
    }

    public static int drawable(String name) {
        return get(name, "drawable");
    }

    private static int get(String name, String type) {
        Context context = YSDKSystem.getInstance().getPluginContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
