/*
 * Stand-in for the platform SDK's public API, not the real SDK: what the game adds to a crash
 * report. See README.md.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
