package com.tencent.ysdk.shell.module.debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.debug.view.DebugConfigView;
import com.tencent.ysdk.shell.module.debug.view.DebugIconView;
import com.tencent.ysdk.shell.module.user.UserApi;

public class DebugViewManager {
    private DebugIconView mDebugIconView;
    private DebugConfigView mDebugConfigView;
    private static DebugViewManager mInstance;
    private static WindowManager mWindowManager;

    private DebugViewManager(Context context) {
        mDebugIconView = new DebugIconView(context);
        mDebugConfigView = new DebugConfigView(context);
    }

    public static DebugViewManager getInstance() {
        if (mInstance == null) {
            synchronized (DebugViewManager.class) {
                if (mInstance == null) {
                    mInstance = new DebugViewManager(YSDKSystem.getInstance().getPluginContext());
                }
            }
        }
        return mInstance;
    }

    public void switchToFormalDomain() {
        AppSharePreferenceMgr.put("key_debug_http_domain", "https://api.example");
    }

    public void switchToTestDomain() {
        AppSharePreferenceMgr.put("key_debug_http_domain", "https://api-test.example");
    }

    public void clearConfig() {
        AppSharePreferenceMgr.remove("key_debug_http_domain");
    }


    public void showDebugIconView(Activity activity) {
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        //延时3S显示悬浮图标
        YSDKThreadManager.getInstance().postDelayOnUIThread(new Runnable() {
            @Override
            public void run() {
                mDebugIconView.showDebugIconView();
            }
        }, 3000);

    }

    public void showDebugConfigView() {
        mDebugConfigView.showDebugConfigView();
    }

    public void closeDebugIconView() {
        mDebugIconView.closeDebugIconView();
    }

    public WindowManager getWindowManager() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) YSDKSystem.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public String getDomain() {
        return YSDKSystem.getInstance().getDomain();
    }

    public String getDebugInfo() {
        UserLoginRet ret = getLoginRecord();
        return "pkgName: " + YSDKSystem.getInstance().getAppPkgName() + "\n" +
                "appid: " + YSDKSystem.getInstance().getQQAppId() + "\n" +
                "ysdk_version: " + YSDKSystem.getInstance().getVersion() + "\n" +
                "wx_appkey: " + YSDKSystem.getInstance().getWXAppId() + "\n" +
                "qimei: " + YSDKApi.getQImei() + "\n" +
                "qimei36: " + YSDKApi.getQImei36() + "\n" +
                "openid: " + ret.open_id + "\n" +
                "pf: " + ret.pf + "\n" +
                "pfkey: " + ret.pf_key + "\n" +
                "防沉迷时长(秒，每5分钟刷新一次)：" + AntiAddictionApi.getInstance().getGameDuration();
    }

    UserLoginRet getLoginRecord() {
        return UserApi.getInstance().getLoginRecord();
    }

    public void setClipBoard(String msg) {
        ClipboardManager cm = (ClipboardManager) YSDKSystem.getInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", msg);
        cm.setPrimaryClip(mClipData);
    }
}
