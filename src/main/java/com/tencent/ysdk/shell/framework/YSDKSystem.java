/*
 * Keeps the SDK's shared state in one lazily made instance: the game's activity and application
 * context, and reads of settings through Config. init has to run first, because it sets the
 * contexts that the package, version and orientation getters use and loads ConfigManager, which
 * the domain, app ids and debug switch are read from. Later calls to init only replace the
 * activity.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.config.ConfigManager;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.antiaddiction.impl.AntiAddictionModule;
import com.tencent.ysdk.shell.module.cloud.impl.CloudSettingsManager;
import com.tencent.ysdk.shell.module.debug.DebugViewManager;
import com.tencent.ysdk.shell.module.icon.impl.IconModule;
import com.tencent.ysdk.shell.module.share.impl.ShareModule;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserModule;

/**
 * The SDK's core: the game's activity, the settings and the modules.
 */
public class YSDKSystem {
    private static final String TAG = "YSDK";
    private static final String VERSION = "1.0.0";
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance; the second
     * check inside the lock keeps two threads from each making one.
     */
    private static volatile YSDKSystem instance = null;
    private Activity mActivity = null;
    private Context mAppContext = null;
    private boolean mStarted = false;

    public static YSDKSystem getInstance() {
        if (instance == null) {
            synchronized (YSDKSystem.class) {
                if (instance == null) {
                    instance = new YSDKSystem();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the SDK on the game's activity: reads the config and registers the modules under the
     * names their APIs look up. A later call, from a new activity, only takes that activity.
     */
    public synchronized void init(Activity activity) {
        // These are set before the mStarted check, so getActivity and getPluginContext return the
        // latest activity even after a repeated init.
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        if (mStarted) {
            return;
        }
        // The flag is set before any module work, so a call that comes later returns early and
        // never registers the modules twice.
        mStarted = true;
        // This must come before the log line and isTestAndDebug, because both read settings that
        // would otherwise fall back to their defaults.
        ConfigManager.getInstance().init(mAppContext);
        Logger.d(TAG, "start, version " + VERSION + ", domain " + getDomain());
        ModuleManager.getInstance().registerModule("user", new FreeLoginUserModule());
        ModuleManager.getInstance().registerModule("antiAddiction", new AntiAddictionModule());
        ModuleManager.getInstance().registerModule("icon", new IconModule());
        ModuleManager.getInstance().registerModule("share", new ShareModule());
        CloudSettingsManager.getInstance().pullCloudSettings(0);
        if (isTestAndDebug()) {
            DebugViewManager.getInstance().showDebugIconView(activity);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getApplicationContext() {
        return mAppContext;
    }

    /**
     * The context that the SDK's views are made in and its resources come from: the game's activity.
     */
    public Context getPluginContext() {
        return mActivity;
    }

    public GameScreenDir getGameScreenDir() {
        // Any orientation other than portrait maps to LANDSCAPE.
        return GameScreenDir.of(DeviceUtils.getOrientation(mActivity));
    }

    /**
     * Looper 0 is the UI thread's, 1 the SDK's background looper.
     */
    public Looper getLooper(int type) {
        // Any type other than 0, for example 2, also gives the background looper.
        return type == 0 ? Looper.getMainLooper() : YSDKThreadManager.getInstance().getBgLooper();
    }

    /**
     * The service domain: the debug setting key_debug_http_domain when it is set, else the config's.
     */
    public String getDomain() {
        // With no debug value the default "" is returned, so the config's YSDK_DOMAIN is used; if
        // that is unset too, the result is "".
        String debugDomain = (String) AppSharePreferenceMgr.get("key_debug_http_domain", "");
        return TextUtils.isEmpty(debugDomain) ? Config.readConfig("YSDK_DOMAIN", "") : debugDomain;
    }

    public String getAppPkgName() {
        return mAppContext.getPackageName();
    }

    public String getQQAppId() {
        return Config.readConfig("QQ_APP_ID", "");
    }

    public String getWXAppId() {
        return Config.readConfig("WX_APP_ID", "");
    }

    public String getOfferId() {
        return Config.readConfig("OFFER_ID", "");
    }

    public String getChannelId() {
        return Config.readConfig("CHANNEL", "");
    }

    public String getVersion() {
        return VERSION;
    }

    public String getGameVersionName() {
        PackageInfo info = getGamePackageInfo();
        // When the package info cannot be read, the name falls back to "" and the code to 0.
        return info == null ? "" : info.versionName;
    }

    public int getGameVersionCode() {
        PackageInfo info = getGamePackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Reads the info of the app's own package with no extra flags; any failure is logged and gives
     * null.
     */
    private PackageInfo getGamePackageInfo() {
        try {
            return mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * A debug build talks to the test service.
     */
    public boolean isTestAndDebug() {
        // The switch is on only for "1" or "true" in any case, and off when it is unset.
        return Config.isSwitchEnabled("YSDK_DEBUG_SWITCH", false);
    }
}
