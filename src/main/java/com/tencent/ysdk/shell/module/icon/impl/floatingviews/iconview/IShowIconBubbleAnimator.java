package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

/**
 * Shows and hides the message bubble of an icon view that is an IconViewBubbleWrapper.
 */
public interface IShowIconBubbleAnimator {
}
