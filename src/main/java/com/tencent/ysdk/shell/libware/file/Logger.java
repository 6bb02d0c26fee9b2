/*
 * Writes the SDK's log lines to android.util.Log, either under the fixed "YSDK" tag or under a tag
 * the caller gives. Any object message is turned into text first.
 */
package com.tencent.ysdk.shell.libware.file;

import android.util.Log;

/**
 * The SDK's log: each line goes to android.util.Log under the given tag.
 */
public class Logger {
    private static final String DEFAULT_TAG = "YSDK";

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        // A Throwable is passed as the third argument so that its stack trace is logged, under an
        // empty message.
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
