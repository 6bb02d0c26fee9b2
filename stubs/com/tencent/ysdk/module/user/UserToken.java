/*
 * Stand-in for the platform SDK's public API, not the real SDK: one token of a login. See
 * README.md.
 */
package com.tencent.ysdk.module.user;

public class UserToken {
    public int type;
    public String value = "";
}
