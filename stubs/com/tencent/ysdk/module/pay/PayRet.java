/*
 * Stand-in for the platform SDK's public API, not the real SDK: a payment result. See
 * README.md.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
}
