package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.bubble;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IShowIconBubbleAnimator;

/**
 * An icon view that can show a message in a bubble beside the icon.
 */
public interface IconViewBubbleWrapper {
    void setShowIconBubbleAnimator(IShowIconBubbleAnimator showIconBubbleAnimator);

    void showBubble(MsgItem item);
}
