package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

public interface IPopShowIconViewAnimator {

    /**
     * Brings the icon fully out at the edge it rests on.
     * @param edge the edge, as IconViewUtils gives it
     * @param target the icon view
     */
    void popShow(int edge, IconViewInterface target);

    /**
     * Stops the animation.
     */
    void cancel();
}
