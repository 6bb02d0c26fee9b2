/*
 * Stand-in for the platform SDK's public API, not the real SDK: the floating icon's API, which this
 * project's IconApiImpl implements. See README.md.
 */
package com.tencent.ysdk.module.icon;

import com.tencent.ysdk.module.msgbox.MsgItem;

public interface IIconApi {
    void loadIcon();

    void hideIcon();

    void showIconBubble(MsgItem item);
}
