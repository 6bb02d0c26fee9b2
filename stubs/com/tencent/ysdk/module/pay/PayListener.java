/*
 * Stand-in for the platform SDK's public API, not the real SDK: what the game hears of a
 * payment. See README.md.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
