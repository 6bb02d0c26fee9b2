/*
 * Implements the floating icon module behind IconApiImpl, gated on the "YSDK_ICON_SWITCH" config
 * switch. When the switch is on, init builds one handler on the looper YSDKSystem returns for 0
 * and one on the looper for 1, and registers a login listener. A successful login posts
 * MSG_ICON_GET_SETTINGS to the background handler, which sends a menu request. The first good
 * response fills the FloatMenu singleton and posts MSG_ICON_SHOW_ICON to the UI handler, which
 * queues a floating-window command that shows the icon through IconManager. A failed login or
 * removeGameAssistant posts MSG_ICON_REMOVE_ICON, which closes the views and clears mIconHasStart
 * so a later response shows the icon again.
 */
package com.tencent.ysdk.shell.module.icon.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.floatingwindow.AbstractFloatingWindowCommand;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.floatingwindow.IShowFloatingWindowCommand;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.icon.IconInterface;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenu;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.MenuItem;
import com.tencent.ysdk.shell.module.icon.impl.request.GetMenuRequest;
import com.tencent.ysdk.shell.module.icon.impl.request.GetMenuResponse;
import com.tencent.ysdk.shell.module.stat.StatConstants;
import com.tencent.ysdk.shell.module.stat.StatInterface;
import com.tencent.ysdk.shell.module.user.UserApi;
import com.tencent.ysdk.shell.module.user.UserInnerLoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconModule extends Module implements IconInterface {

    public static final String TAG = "YSDK ICON";

    /**
     * Code 1 is handled only by the background handler; codes 2 and 3 only by the UI handler.
     */
    private static final int MSG_ICON_GET_SETTINGS = 1;
    private static final int MSG_ICON_SHOW_ICON = 2;
    private static final int MSG_ICON_REMOVE_ICON = 3;

    /**
     * Both handlers are created only when the switch is on during init; the methods that post to
     * them rely on init having run that way first.
     */
    private Handler mUiHandler = null;
    private Handler mBgHandler = null;

    /**
     * Set after the first icon show from a response and cleared on removal or onDestroy; it keeps
     * later responses from showing the icon again and decides whether a failed login removes it.
     */
    private boolean mIconHasStart = false;

    private static final String ICON_DEFAULT_VERSION = "YSDK_2";

    /**
     * Stays empty if the switch was off during init.
     */
    private String mIconVersion = "";

    public IconModule() {
        this.name = "icon";
    }

    @Override
    public void init() {
        super.init();
        if (Config.isSwitchEnabled("YSDK_ICON_SWITCH", true)) {

            mIconVersion = Config.readConfig("YSDK_ICON_VERSION", ICON_DEFAULT_VERSION);

            Looper mainLooper = YSDKSystem.getInstance().getLooper(0);
            mUiHandler = new HandlerInUI(mainLooper);

            Looper bgLooper = YSDKSystem.getInstance().getLooper(1);
            mBgHandler = new HandlerInBG(bgLooper);

            // This listener is what starts the icon after login; it is registered only when the
            // switch is on.
            UserApi.setUserInnerLoginListener(new UserInnerLoginListenerImp());
        } else {
            Logger.w(TAG, "icon is closed_init");
        }
    }

    @Override
    public void createGameAssistant() {
        if (Config.isSwitchEnabled("YSDK_ICON_SWITCH", true)) {
            Logger.d(TAG, "createGameAssistant");
            // The network request runs on the background looper's thread, not the caller's.
            mBgHandler.sendEmptyMessage(MSG_ICON_GET_SETTINGS);
        } else {
            Logger.w("createGameAssistant icon module is closed");
        }
    }

    @Override
    public String getIconVersion() {
        if (Config.isSwitchEnabled("YSDK_ICON_SWITCH", true)) {
            Logger.d(TAG, "getIconVersion");
            return mIconVersion;
        } else {
            Logger.w("createGameAssistant icon module is closed");
            return "";
        }
    }

    @Override
    public void notifyStateChange(String msgTag, boolean needShowRedPoint) {
        // Both arguments are only logged; every call makes IconManager refresh the red point.
        Log.d(IconRedPointManager.TAG, "Icon notifyStateChange need Show RedPoint:" + needShowRedPoint);
        IconManager iconManager = IconManager.getInstance();
        iconManager.updateIconViewRedPoint();
    }

    @Override
    public void showIconBubble(MsgItem item) {
        Logger.d(IconRedPointManager.TAG, "showIconBubble");
        IconManager iconManager = IconManager.getInstance();
        iconManager.showIconBubble(item);
    }

    private void createGameAssistantAsync() {
        GetMenuResponseHandle responseHandle = new GetMenuResponseHandle();

        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        String token = "";
        // 平台 7 使用 payToken，其他平台使用 accessToken
        if (7 == ret.platform) {
            token = ret.getPayToken();
        } else {
            token = ret.getAccessToken();
        }
        // The request carries the platform enum, openid, chosen token and FloatMenu's current menu
        // tag; its answer arrives in GetMenuResponseHandle.
        GetMenuRequest iconCheckRequest = new GetMenuRequest(ePlatform.getEnum(ret.platform), ret.open_id, token, FloatMenu.getMenuInstance().getMenuTag(), responseHandle);
        YSDKServer.getInstance().doRequest(iconCheckRequest);
        // The request event is reported as soon as the request is handed off, whatever its
        // outcome.
        reportIconRequest();
    }

    private void reportIconRequest() {
        IconModuleStat.reportIconEvent("YSDK_Icon_Request", 0, "createGameAssistantAsync", null,
                StatConstants.EventType.Default, "icon");
    }

    private void reportIconResponse(GetMenuResponse response) {
        Map<String, String> params = new HashMap<String, String>();

        if (response == null) {
            // A null response is reported with only the ICON_CONFIG_RESPONSE_NULL code.
            params.put("error_code", String.valueOf(StatInterface.ErrorCode.ICON_CONFIG_RESPONSE_NULL));
            IconModuleStat.reportIconEvent("YSDK_Icon_Request_Receive", 0, "reportGetMenuResponse", params,
                    StatConstants.EventType.Default, "icon");
            return;
        }

        // onResponse calls this before storing the new menu, so is_tab_valid and
        // icon_can_be_showed describe the menu held before this response.
        List<MenuItem> items = FloatMenu.getMenuInstance().getMenuItems();
        // "1" only for a non-null, non-empty list; null or empty gives "0".
        boolean isTabVavild = items == null || items.isEmpty() ? false : true;

        params.put("is_tab_valid", isTabVavild ? "1" : "0");
        params.put("icon_can_be_showed", FloatMenu.getMenuInstance().isIconCanBeShowed() ? "1" : "0");
        // request_status is fixed at "0"; the server's ret goes into error_code.
        params.put("request_status", String.valueOf(0));
        params.put("error_code", String.valueOf(response.ret));
        params.put("icon_source", String.valueOf(response.getIconPicSource()));
        params.put("tab_status", MenuItem.SimpleMenuItem.printMenuItemList(response.mItems));
        IconModuleStat.reportIconEvent("YSDK_Icon_Request_Receive", 0, "reportGetMenuResponse", params
                , StatConstants.EventType.Default, "icon");
    }

    private void showGameAssistant(String iconUrl) {
        Logger.d(TAG, "showGameAssistant");
        Message msg = new Message();
        msg.what = MSG_ICON_SHOW_ICON;
        // The URL travels to the UI thread as the message object and is read back in
        // showGameAssistantAsync.
        msg.obj = iconUrl;
        mUiHandler.sendMessage(msg);
    }

    private void showGameAssistantAsync(Object obj) {
        Logger.d(TAG, "showGameAssistantAsync " + (obj == null));

        try {
            final String iconUrl;
            // A null or non-String object yields an empty URL that is still passed on to
            // showIconWindow.
            if (obj instanceof String) {
                iconUrl = (String) obj;
            } else {
                iconUrl = "";
            }

            // The show is queued to FloatingWindowManager as a command, not run here; IconManager
            // shows the window when that command executes.
            IShowFloatingWindowCommand cmd2Show = new AbstractFloatingWindowCommand(1) {

                @Override
                protected void executeWithTryCatch() {
                    IconManager iconManager = IconManager.getInstance();
                    iconManager.showIconWindow(iconUrl);
                }
            };
            FloatingWindowManager.getInstance().addCommand(cmd2Show);

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void removeGameAssistant() {
        if (Config.isSwitchEnabled("YSDK_ICON_SWITCH", true)) {
            Logger.d(TAG, "removeGameAssistant");
            mUiHandler.sendEmptyMessage(MSG_ICON_REMOVE_ICON);
        } else {
            Logger.w("createGameAssistant icon module is closed");
        }
    }

    private void removeGameAssistantAsync() {
        IconManager iconManager = IconManager.getInstance();
        iconManager.closeAllView();

        // Clearing the flag lets the next successful response show the icon again.
        mIconHasStart = false;

        Map<String, String> params = new HashMap<String, String>();
        // The icon source is read from FloatMenu as it stands at removal time.
        params.put("icon_source", String.valueOf(FloatMenu.getMenuInstance().getIconPicSource()));
        IconModuleStat.reportIconEvent("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync", params, StatConstants.EventType.Click, "icon");
    }

    @Override
    public void onResume() {
        if (Config.isSwitchEnabled("YSDK_ICON_SWITCH", true)) {
            Logger.d(TAG, "onResume");
            IconManager iconManager = IconManager.getInstance();
            iconManager.onResume();
        } else {
            Logger.w("onResume icon module is closed");
        }
    }

    @Override
    public void onPause() {
        if (Config.isSwitchEnabled("YSDK_ICON_SWITCH", true)) {
            Logger.d(TAG, "onPause");
            IconManager iconManager = IconManager.getInstance();
            iconManager.onPause();
        } else {
            Logger.w("onPause icon module is closed");
        }
    }

    @Override
    public void onDestroy() {
        if (Config.isSwitchEnabled("YSDK_ICON_SWITCH", true)) {
            Logger.d(TAG, "onDestroy");
            IconManager iconManager = IconManager.getInstance();
            // Unlike removeGameAssistant, this closes the views on the calling thread right away
            // and reports no event.
            iconManager.closeAllView();
            mIconHasStart = false;
        } else {
            Logger.w("onDestroy icon module is closed");
        }
    }

    // 弹窗接口 废弃
    @Override
    public void showForcePopWindow(int showTiming) {

    }

    private class GetMenuResponseHandle implements HttpResponseHandler<GetMenuResponse> {

        @Override
        public void onResponse(GetMenuResponse response) {
            Logger.d(TAG, response.toString());

            reportIconResponse(response);

            // Only ret 0 updates FloatMenu; any other value leaves the menu from an earlier
            // response in place.
            if (response.ret == 0) {
                FloatMenu.getMenuInstance().setIconIsNew(response.iconIsNew);
                FloatMenu.getMenuInstance().setIconCanBeShowed(response.iconCanBeShowed);
                FloatMenu.getMenuInstance().setMsgNum(response.msg_num);
                FloatMenu.getMenuInstance().setMenuUrl(response.mMenuMsgUrl);
                FloatMenu.getMenuInstance().setMenuItems(response.mItems);
                FloatMenu.getMenuInstance().parseFloatMenuData(response);

                // An empty item list forces the icon hidden even when the server allowed it:
                // iconCanBeShowed true with 0 items ends as false.
                if (response.mItems.size() == 0) {
                    FloatMenu.getMenuInstance().setIconCanBeShowed(false);
                }

                // Only the first good response after a start or removal shows the icon; later ones
                // just refresh the menu data.
                if (!mIconHasStart) {
                    showGameAssistant(response.mIconUrl);
                    showForcePopWindow(IconApiImpl.ALERT_SCENE_INIT);
                    mIconHasStart = true;
                }

            } else {
                Logger.d(TAG, "load icon get bad response, don't show icon");
            }
        }
    }

    private class UserInnerLoginListenerImp implements UserInnerLoginListener {
        private String openid = null;

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret != null) {

                // A login needs both ret and flag equal to 0; any other result removes the icon,
                // but only if it has been shown.
                if (ret.ret == 0 && ret.flag == 0) {
                    // 登录类型 0 或 1 时加载 icon
                    if (ret.getLoginType() == 0 || 1 == ret.getLoginType()) {
                        openid = ret.open_id;
                        // Each qualifying login sends a fresh request; if the icon is already up,
                        // the response only updates the menu.
                        createGameAssistant();
                    }
                } else {
                    if (mIconHasStart) {
                        removeGameAssistant();
                    }
                }
            }
        }
    }

    private class HandlerInUI extends Handler {

        public HandlerInUI(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper YSDKSystem returns for 0; codes it does not know are ignored.
            switch (msg.what) {
                case MSG_ICON_SHOW_ICON:
                    showGameAssistantAsync(msg.obj);

                    break;
                case MSG_ICON_REMOVE_ICON:
                    removeGameAssistantAsync();
                    break;
                default:
                    break;
            }
        }
    }

    private class HandlerInBG extends Handler {
        public HandlerInBG(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper YSDKSystem returns for 1, so the menu request is built and sent
            // off that other thread.
            switch (msg.what) {
                case MSG_ICON_GET_SETTINGS:
                    createGameAssistantAsync();
                    break;
                default:
                    break;
            }
        }
    }
}
