/*
 * Stand-in for the platform SDK's public API, not the real SDK: a wake-up of the game by
 * another app. See README.md.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
