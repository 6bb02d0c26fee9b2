/*
 * Stand-in for the platform SDK's public API, not the real SDK: an anti-addiction
 * instruction. See README.md.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    // 1 when the game is to log out
    public int modal;
    public String ruleFamily = "";
}
