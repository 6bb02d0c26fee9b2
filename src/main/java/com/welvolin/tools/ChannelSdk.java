/*
 * Reads and writes string values in the app's private SharedPreferences file named DBNAME; a key
 * never written reads back as the empty string.
 */
package com.welvolin.tools;

import android.content.Context;

/**
 * The channel's local store of small values.
 */
public class ChannelSdk {
    public static final String DBNAME = "channelsdk";

    public static String getDBValue(Context context, String key){
        return context.getSharedPreferences(DBNAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setDBValue(Context context, String key, String value){
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getDBValue right after already sees the new value.
        context.getSharedPreferences(DBNAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
