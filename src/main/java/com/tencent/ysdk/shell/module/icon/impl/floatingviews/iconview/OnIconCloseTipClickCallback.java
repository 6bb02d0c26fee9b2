package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

/**
 * The answer to IconCloseDialog's question whether to hide the icon.
 */
public interface OnIconCloseTipClickCallback {
    void onCloseClick();

    void onNoCloseClick();
}
