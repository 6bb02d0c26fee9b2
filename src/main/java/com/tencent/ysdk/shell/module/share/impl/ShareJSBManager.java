/*
 * Lets an H5 page trigger URL shares through the JS bridge and returns the outcome to the page. A
 * request stores the reply target (bridge, function, method, seqid) and reads the share fields
 * from the request uri. It then registers its own callback with ShareApiImpl and starts the share.
 * When the share reports success, error or cancel, the result is turned into JSON and sent once
 * through the stored bridge, after which the reply target is cleared. Everything depends on the
 * YSDK_H5SHARE_SWITCH config switch, read once when the singleton is built.
 */
package com.tencent.ysdk.shell.module.share.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridge;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.share.ShareApiImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJSBManager {

	private static final String TAG = "ShareJSBManager";
	/**
	 * Read only in the constructor, so a later change to the switch does not affect the existing
	 * singleton.
	 */
	public boolean isConfigEnable = false;

	private JsBridge jsBridge;
	private String shareFunction;
	private String shareMethod;
	private int shareSeqid;

	private String thumbURL;

	private String pageURL;

	private String title;

	private String description;

	private String extInfo;

	private ShareApiImpl shareApiImpl;

	private ShareJSBManagerShareCallBackImpl shareJSBManagerShareCallBack;

	private ShareJSBManager() {
		isConfigEnable = Config.isSwitchEnabled("YSDK_H5SHARE_SWITCH", true);
		if (isConfigEnable) {
			Logger.w(TAG, "ShareJSBManager is enable");
			// The API handle and the callback are created only while the switch is on. Each share
			// entry point checks the switch first, so these fields are never used while null.
			shareApiImpl = ShareApiImpl.getInstance();
			shareJSBManagerShareCallBack = new ShareJSBManagerShareCallBackImpl();
		} else {
			Logger.w(TAG, "ShareJSBManager is closed");
		}
	}

	private static ShareJSBManager instance;

	/**
	 * The whole method is synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized ShareJSBManager getInstance() {
		if (instance == null) {
			instance = new ShareJSBManager();
		}
		return instance;
	}


	/**
	 * Shares its name with the field. Unlike reading the field directly, it logs an error every
	 * time the switch is off.
	 */
	private boolean isConfigEnable() {
		if (!isConfigEnable) {
			Logger.e("ShareJSBManager is closed ,set Config Enable first.");
		}
		return isConfigEnable;
	}


	/**
	 * Synchronized on the same instance as shareCallBackToJSBridge, so a result cannot be sent
	 * while a new request is overwriting the stored target and fields.
	 */
	public synchronized void shareURLToQQFriend(JsBridge jsBridge, Uri uri, int seqid, String method, String function) {
		if (initShareFunctionParames(function, method, seqid, uri, jsBridge)) {
			shareApiImpl.shareURLToQQFriend(thumbURL, pageURL, title, description, extInfo);
		}
	}

	public synchronized void shareURLToQZone(JsBridge jsBridge, Uri uri, int seqid, String method, String function) {
		if (initShareFunctionParames(function, method, seqid, uri, jsBridge)) {
			shareApiImpl.shareURLToQZone(thumbURL, pageURL, title, description, extInfo);
		}
	}

	public synchronized void shareURLToWXFriend(JsBridge jsBridge, Uri uri, int seqid, String method, String function) {
		if (initShareFunctionParames(function, method, seqid, uri, jsBridge)) {
			shareApiImpl.shareURLToWXFriend(thumbURL, pageURL, title, description, extInfo);
		}
	}

	public synchronized void shareURLToWXTimeline(JsBridge jsBridge, Uri uri, int seqid, String method, String function) {
		if (initShareFunctionParames(function, method, seqid, uri, jsBridge)) {
			shareApiImpl.shareURLToWXTimeline(thumbURL, pageURL, title, description, extInfo);
		}
	}


	/**
	 * Stores the reply target of the latest request. A second request before the first result
	 * overwrites it, so only the latest caller gets a response. Query parameters missing from the
	 * uri are passed on as null. False, with nothing stored, while the switch is off.
	 */
	private boolean initShareFunctionParames(String shareFunction, String shareMethod,
										  int shareSeqid, Uri uri, JsBridge jsBridge) {
		if (!isConfigEnable()) {
			return false;
		}
		this.shareFunction = shareFunction;
		this.shareSeqid = shareSeqid;
		this.shareMethod = shareMethod;
		this.jsBridge = jsBridge;

		// getQueryParameter returns decoded values; for example, title=Hi%20there gives "Hi
		// there".
		thumbURL = uri.getQueryParameter("thumbURL");
		pageURL = uri.getQueryParameter("pageURL");
		title = uri.getQueryParameter("title");
		description = uri.getQueryParameter("description");
		extInfo = uri.getQueryParameter("extInfo");
		// Registered on every request so that this share's result comes back to
		// shareCallBackToJSBridge.
		shareApiImpl.regShareCallBack(shareJSBManagerShareCallBack);
		return true;
	}

	private synchronized void shareCallBackToJSBridge(ShareRet shareRet) {
		if (jsBridge != null) {
			// An empty function or method means the pending request was already answered or never
			// made. A later result is then dropped rather than sent twice.
			if (!TextUtils.isEmpty(shareFunction) && !TextUtils.isEmpty(shareMethod)) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("shareType",shareRet.shareType.name());
					jsonObject.put("isFromCap",shareRet.isFromCap);
					jsonObject.put("retCode",shareRet.retCode);
					jsonObject.put("extInfo",shareRet.extInfo);
					jsonObject.put("retMsg",shareRet.retMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				jsBridge.response(shareFunction, shareSeqid, shareMethod,
						jsonObject.toString());
				// Clearing these makes the response one-shot per request. jsBridge is kept, and
				// the next request's values re-arm the reply.
				shareFunction = null;
				shareSeqid = 0;
				shareMethod = null;
			}

		}
	}

	/**
	 * All three outcomes take the same path. The page can tell them apart only from the JSON
	 * fields, such as retCode.
	 */
	private class ShareJSBManagerShareCallBackImpl implements ShareCallBack {

		@Override
		public void onSuccess(ShareRet shareRet) {
			shareCallBackToJSBridge(shareRet);
		}

		@Override
		public void onError(ShareRet shareRet) {
			shareCallBackToJSBridge(shareRet);
		}

		@Override
		public void onCancel(ShareRet shareRet) {
			shareCallBackToJSBridge(shareRet);
		}

	}
}
