package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import android.view.View;

public interface IHideIconViewAnimator {

    /**
     * 根据iconview的停留边缘而做出相应位置移动的动画
     * @param edge 停留的边缘
     * @param target 目标帮顶的view
     */
    void startValueAnimatorByEdge(int edge, IconViewInterface target);

    /**
     * Moves the view back to where it was before the last slide.
     */
    void clearAnimator(View view);

    /**
     * 是否有动画在执行
     */
    boolean isAnimatorRunning();

    /**
     * 取消动画
     */
    void cancel();
}
