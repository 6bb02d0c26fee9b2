/*
 * Keeps the SDK's key-value settings in one private preferences file, "ysdk_preferences", in the
 * application context. A read chooses its getter from the runtime type of the default value. A
 * write chooses its setter from the type of the value.
 */
package com.tencent.ysdk.shell.libware.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.YSDKSystem;

/**
 * The SDK's own preferences in the app's context. A value is read as the type of its default.
 */
public class AppSharePreferenceMgr {
    public static final String PREFERENCE_NAME = "ysdk_preferences";

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getPreferences();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any default other than Integer or Long, null included, is read as a String.
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every value other than an Integer or a Long is stored as its text, and null becomes
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply commits to memory at once and writes to disk in the background.
        editor.apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    private static SharedPreferences getPreferences() {
        return YSDKSystem.getInstance().getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
