/*
 * Stand-in for the platform SDK's public API, not the real SDK: the game's listener of share
 * results. See README.md.
 */
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
    void onSuccess(ShareRet ret);

    void onError(ShareRet ret);

    void onCancel(ShareRet ret);
}
