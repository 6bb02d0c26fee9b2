/*
 * Stand-in for the platform SDK's public API, not the real SDK: its log, handed to this
 * project's com.tencent.ysdk.shell log. See README.md.
 */
package com.tencent.ysdk.libware.file;

public class Logger {
    public static void d(String tag, String msg) {
        com.tencent.ysdk.shell.libware.file.Logger.d(tag, msg);
    }
}
