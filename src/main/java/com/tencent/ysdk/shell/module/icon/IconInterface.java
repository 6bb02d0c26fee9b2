package com.tencent.ysdk.shell.module.icon;

import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * Contract for the "icon" module. IconApiImpl gets the module from ModuleManager and casts it to
 * this type.
 */
public interface IconInterface {
    void createGameAssistant();

    void removeGameAssistant();

    String getIconVersion();

    /**
     * A red point's state has changed; the icon shows its own red point again.
     */
    void notifyStateChange(String msgTag, boolean needShowRedPoint);

    void showIconBubble(MsgItem item);

    void showForcePopWindow(int showTiming);

    void onResume();

    void onPause();

    void onDestroy();
}
