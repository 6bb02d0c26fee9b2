package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import android.view.WindowManager;

/**
 * The bubble animator of an icon view that is an IconViewBubbleWrapper; it holds the icon window's
 * layout params, which it shares with the icon.
 */
public class ShowHideIconBubbleAnimatorImpl implements IShowIconBubbleAnimator {
    private final WindowManager.LayoutParams mLayoutParams;

    public ShowHideIconBubbleAnimatorImpl(WindowManager.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }
}
