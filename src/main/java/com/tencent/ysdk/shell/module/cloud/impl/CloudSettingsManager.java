/*
 * Pulls cloud configuration from the server in two scenes. Scene 0 runs at startup and sends
 * device, app and native library details; scene 1 runs after a successful login and sends the
 * logged-in account. Creating the singleton registers a login listener that triggers scene 1, so
 * getInstance must run before logins for that pull to happen. Each request goes through YSDKServer
 * with a PullConfigResponesHandler that keeps its request parameters, loads a successful non-empty
 * config into ConfigManager and reports statistics for both request and response. Scene 0 also
 * passes stored wake-up settings and history to WakeUpManager.
 */
package com.tencent.ysdk.shell.module.cloud.impl;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.config.ConfigManager;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.apk.APKListUtils;
import com.tencent.ysdk.shell.libware.device.APNUtil;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.encrypt.MD5;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.libware.util.CommonUtils;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.module.cloud.impl.request.PullConfigRequest;
import com.tencent.ysdk.shell.module.cloud.impl.request.PullConfigRequestPara;
import com.tencent.ysdk.shell.module.cloud.impl.request.PullConfigResponse;
import com.tencent.ysdk.shell.module.cloud.tasks.wakeup.LastWakeUpInfo;
import com.tencent.ysdk.shell.module.cloud.tasks.wakeup.WakeUpManager;
import com.tencent.ysdk.shell.module.cloud.tasks.wakeup.WakeUpTaskParameter;
import com.tencent.ysdk.shell.module.stat.StatApi;
import com.tencent.ysdk.shell.module.stat.StatConstants;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.stat.StatInterface;
import com.tencent.ysdk.shell.module.user.UserApi;
import com.tencent.ysdk.shell.module.user.UserInnerLoginListener;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudSettingsManager {
	private static volatile CloudSettingsManager instance = null;
	private static final String TAG = "YSDK Settings";
	private static final String YSDK_SO_NAME = "YSDK";
	/**
	 * Directories from java.library.path, each ending in "/", searched by getSoMd5 when the
	 * library is not in the app's native library directory.
	 */
	private final String[] mLibPaths;

	private CloudSettingsManager() {
		// The listener is registered here, so scene 1 pulls only follow logins that happen after
		// the first getInstance call.
		mLibPaths = initLibPaths();
		UserApi.setUserInnerLoginListener(new UserInnerLoginListenerImp());
	}

	public static CloudSettingsManager getInstance() {
		if (instance == null) {
			synchronized (CloudSettingsManager.class) {
				if (instance == null) {
					instance = new CloudSettingsManager();
				}
			}
		}
		return instance;
	}

	public void pullCloudSettings(int nSence) {
		Logger.d(TAG, "pullCloudSettings：" + nSence);
		PullConfigRequestPara para = new PullConfigRequestPara();
		para.appid = YSDKSystem.getInstance().getQQAppId();
		// Any scene other than 0 or 1 sends nothing.
		switch (nSence) {
			case 0:
				para.scene = 0;
				// The MD5 of the native library file, or "" when no copy is found, lets the server
				// see which native build is running.
				para.soMd5 = getSoMd5();
				para.channel = YSDKSystem.getInstance().getChannelId();
				para.productModel = DeviceUtils.getModel();
				para.qimei = StatApi.getQImei();
				para.qimei36 = DeviceUtils.getQImei36();
				para.os = String.valueOf(DeviceUtils.getOS());
				para.osVersion = DeviceUtils.getSystemVersion();
				para.sdkVersion = YSDKSystem.getInstance().getVersion();
				para.appVersionName = YSDKSystem.getInstance().getGameVersionName();
				para.appVersionCode = YSDKSystem.getInstance().getGameVersionCode();
				para.apn = APNUtil.getApnName(YSDKSystem.getInstance().getApplicationContext());
				PullConfigResponesHandler handler = new PullConfigResponesHandler(para);
				PullConfigRequest request = new PullConfigRequest(para, handler);
				YSDKServer.getInstance().doRequest(request);

				// Started right after the scene 0 request is queued, so the wake-up check does not
				// wait for the config response and uses whatever config values are already stored.
				pullCloudSettingsAfterStart();

				// 主动上报拉取YSDK开关请求事件
				reportPullSwitchRequest();
				break;

			case 1:
				para.scene = 1;
				UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
				// A flag of 0 means a usable login record. Otherwise there is no account to send,
				// so the scene 1 pull and its request event are skipped.
				if (loginRet.flag == 0) {
					para.openid = loginRet.open_id;
					para.platform = loginRet.platform;
					para.regChannel = loginRet.getRegChannel();
					handler = new PullConfigResponesHandler(para);
					request = new PullConfigRequest(para, handler);
					YSDKServer.getInstance().doRequest(request);

					// 主动上报拉取YSDK开关请求事件
					reportPullSwitchRequest();
				}
				break;

			default:
				break;
		}
	}

	private void pullCloudSettingsAfterStart() {
		Logger.d(TAG, "pullCloudSettingsAfterStart");
		boolean isSwitchOpen = Config.readConfig("YSDK_WAKE_SWITCH", 0) == 1;
		// Missing config keys fall back to these defaults: the switch is off, with 3 wake times
		// and 3 retries.
		int wakeTimes = Config.readConfig("YSDK_WAKE_TIMES", 3);
		int wakeRetryTimes = Config.readConfig("YSDK_WAKE_RETRY_TIMES", 3);
		// The default minimum version is Long.MAX_VALUE, which no installed version can reach.
		// Long.MAX_VALUE is also passed as the fallback when the stored text does not parse.
		String tempYybMinVer = Config.readConfig("YSDK_WAKE_YYB_MIN_VER", Long.toString(Long.MAX_VALUE));
		long yybMinVer = CommonUtils.parseLong(tempYybMinVer, Long.MAX_VALUE);
		long lastWakeTimeStamp = (long) AppSharePreferenceMgr.get("KEY_LAST_WAKE_TIME_STAMP", 0L);
		int lastWakeCount = (int) AppSharePreferenceMgr.get("KEY_LAST_WAKE_COUNT", 0);
		// Checks whether one specific app package is installed; its PackageInfo, or whatever the
		// helper returns when it is absent, goes into the wake-up parameters.
		PackageInfo myAppPackageInfo = APKListUtils.checkAppInstalled(YSDKSystem.getInstance().getApplicationContext(), "com.tencent.android.qqdownloader");
		LastWakeUpInfo lastWakeUpInfo = new LastWakeUpInfo(lastWakeTimeStamp, lastWakeCount);
		WakeUpTaskParameter parameter = new WakeUpTaskParameter(isSwitchOpen, wakeTimes, wakeRetryTimes, yybMinVer, myAppPackageInfo, lastWakeUpInfo);
		WakeUpManager.getInstance().wakeUp(parameter);
	}

	private void parseSwitchAndFillReport(Map<String, String> params, String configInfo) {
		// An empty config string adds no switch fields, and the response event then carries only
		// request_status.
		if (TextUtils.isEmpty(configInfo)) {
			return;
		}
		// When params is null the fields are written into a new local map that the caller never
		// sees.
		Map<String, String> eventParams = params;
		if (eventParams == null) {
			eventParams = new HashMap<String, String>();
		}
		try {
			Logger.d(TAG, "configInfo = " + configInfo);

			eventParams.put("switch_status", configInfo);
			// The icon switch is read from the config after it has been parsed, and "1" or "0" is
			// recorded; the default when unset is "0".
			eventParams.put("icon_switch_status", Config.isSwitchEnabled("YSDK_ICON_SWITCH", false) ? "1" : "0");
		} catch (Exception e) {
			Logger.e(TAG, e.getLocalizedMessage());
		}
	}

	public String getSoMd5() {
		Logger.d(TAG, "getSoMd5");
		String nativeLibraryDir = "";
		try {
			// nativeLibraryDir only exists from Gingerbread on. On older systems the path stays
			// empty and the class loader lookup below is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				nativeLibraryDir = YSDKSystem.getInstance().getApplicationContext().getApplicationInfo().nativeLibraryDir;
			}
		} catch (Exception e) {
			e.printStackTrace();
			nativeLibraryDir = "";
		}
		File soFile;
		String filepath = "";
		if (nativeLibraryDir != null && !nativeLibraryDir.equals("")) {
			// System.mapLibraryName turns "YSDK" into the platform file name, such as "libYSDK.so"
			// on Android.
			filepath = nativeLibraryDir + "/" + System.mapLibraryName(YSDK_SO_NAME);
		} else {
			PathClassLoader pathClassLoader = (PathClassLoader) YSDKSystem.getInstance().getActivity().getClassLoader();
			filepath = pathClassLoader.findLibrary(YSDK_SO_NAME);
		}
		soFile = new File(filepath);
		Logger.d(TAG, soFile.exists());
		// Fallback search: with paths "/system/lib/" and "/vendor/lib/", it tries
		// "/system/lib/libYSDK.so" and then "/vendor/lib/libYSDK.so", and keeps the first that
		// exists.
		if (!soFile.exists()) {
			String filename = System.mapLibraryName(YSDK_SO_NAME);
			Logger.d(TAG, filename);
			List<String> candidates = new ArrayList<String>();
			for (String directory : mLibPaths) {
				String candidate = directory + filename;
				candidates.add(candidate);
				if (new File(candidate).exists()) {
					soFile = new File(candidate);
					break;
				}
			}
		}
		Logger.d(TAG, soFile.toString());
		// An empty string, not null, is returned when no file is found, so the request field is
		// always a string.
		String retMd5 = soFile.exists() ? MD5.getFileMD5(soFile) : "";
		Logger.d(TAG, retMd5);
		return retMd5;
	}

	private void reportPullSwitchRequest() {
		UserLoginRet userLoginRet = new UserLoginRet();
		UserApi.getInstance().getLoginRecord(userLoginRet);
		// Logged with result 0 and no extra params each time a pull request is sent. The account
		// comes from the current login record, which may be empty in scene 0.
		StatHelper.reportEventData("YSDK_Switch_Request", 0, "pull switch request", userLoginRet.platform, userLoginRet.open_id, null,
				System.currentTimeMillis(), true, StatConstants.EventType.Default, "");
	}

	private void reportPullSwitchResponse(PullConfigResponse response) {
		UserLoginRet userLoginRet = new UserLoginRet();
		UserApi.getInstance().getLoginRecord(userLoginRet);
		Map<String, String> exParams = new HashMap<String, String>();
		// A null response is reported with request_status -1 and a dedicated error code, and
		// returns before ret is read.
		if (response == null) {
			exParams.put("request_status", String.valueOf(-1));
			exParams.put("error_code", String.valueOf(StatInterface.ErrorCode.PULL_CONFIG_RESPONSE_NULL.getErrorCode()));
			StatHelper.reportEventData("YSDK_Switch_Receive", -1, "pull switch response", userLoginRet.platform, userLoginRet.open_id,
					exParams, System.currentTimeMillis(), true, StatConstants.EventType.Default, "");
			return;
		}
		if (response.ret == 0) {
			exParams.put("request_status", String.valueOf(0));
			parseSwitchAndFillReport(exParams, response.mConfigInfo);
			StatHelper.reportEventData("YSDK_Switch_Receive", 0, "pull switch response succ", userLoginRet.platform, userLoginRet.open_id,
					exParams, System.currentTimeMillis(), true, StatConstants.EventType.Default, "");
			return;
		}
		// For a non-zero ret the code itself becomes request_status (for example, ret 5 gives "5")
		// and the event result is -1.
		exParams.put("request_status", String.valueOf(response.ret));
		StatHelper.reportEventData("YSDK_Switch_Receive", -1, "pull switch response fail", userLoginRet.platform, userLoginRet.open_id,
				exParams, System.currentTimeMillis(), true, StatConstants.EventType.Default, "");
	}

	// 取 java.library.path 中的目录，均以 "/" 结尾
	private static String[] initLibPaths() {
		final String javaLibraryPath = System.getProperty("java.library.path");
		if (javaLibraryPath == null) {
			return null;
		}
		// Example: "/system/lib:/vendor/lib/" becomes ["/system/lib/", "/vendor/lib/"]; only the
		// entries missing a trailing slash are changed.
		final String[] paths = javaLibraryPath.split(":");
		for (int i = 0; i < paths.length; ++i) {
			if (!paths[i].endsWith("/")) {
				paths[i] += "/";
			}
		}
		return paths;
	}

	private class UserInnerLoginListenerImp implements UserInnerLoginListener {
		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			// Only a successful login with a usable record (ret 0 and flag 0) triggers the scene 1
			// pull.
			if (ret.ret == 0 && ret.flag == 0) {
				pullCloudSettings(1);
			}
		}
	}

	private class PullConfigResponesHandler implements HttpResponseHandler<PullConfigResponse> {
		/**
		 * Kept so the response handler knows which scene, platform and openid the request was made
		 * with.
		 */
		private PullConfigRequestPara mRequestPara;

		public PullConfigResponesHandler(PullConfigRequestPara requestPara) {
			mRequestPara = requestPara;
		}

		@Override
		public void onResponse(PullConfigResponse response) {
			Logger.d(response.toString());
			if (response.ret == 0) {
				if (!YSDKTextUtils.ckIsEmpty(response.mConfigInfo)) {
					Logger.d(TAG, "parse config");
					// The special config is set up for the request's platform and openid before
					// the cloud config text is parsed.
					ConfigManager.getInstance().initSpecialConfig(mRequestPara.platform, mRequestPara.openid);
					ConfigManager.getInstance().parseCloudConf(response.mConfigInfo);
				}
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("scene", String.valueOf(mRequestPara.scene));
			UserLoginRet userRet = UserApi.getInstance().getLoginRecord();
			// Uses the current login account when there is one. Otherwise it falls back to the
			// platform sent with the request and an empty openid.
			if (0 == userRet.flag) {
				// Sent with the response's flag and msg and the scene number, so startup pulls and
				// post-login pulls can be told apart in statistics.
				StatHelper.reportApiEventWithDeviceInfo("YSDK_CLOUD", response.flag, response.msg, userRet.platform, userRet.open_id, map, System.currentTimeMillis(), false);
			} else {
				StatHelper.reportApiEventWithDeviceInfo("YSDK_CLOUD", response.flag, response.msg, mRequestPara.platform, "", map, System.currentTimeMillis(), false);
			}

			// 主动上报YSDK开关响应事件
			reportPullSwitchResponse(response);
		}
	}
}
