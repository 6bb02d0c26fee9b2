/*
 * Stand-in for the QQ share SDK, not the real SDK: the listener of a share's answer. See README.md.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);
}
