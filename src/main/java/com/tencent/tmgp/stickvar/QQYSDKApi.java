package com.tencent.tmgp.stickvar;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.umeng.commsdk.srtx.datas.appdata;

/**
 * The game's side of the platform login: who is signed in.
 */
public class QQYSDKApi {
	private static final String TAG = "QQYSDKApi";
	/** Open id of the signed-in user, null while nobody is signed in. */
	public static String loginOpenId = null;

	public static void userLoginSuc() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		loginOpenId = ret.open_id;
		appdata.ShowLog(8, TAG + " userLoginSuc open_id=" + ret.open_id + " pf=" + ret.pf, false);
	}

	public static void userLogout() {
		YSDKApi.logout();
		loginOpenId = null;
		appdata.ShowLog(8, TAG + " userLogout", false);
	}

	/**
	 * The account is chosen again: the user is logged out and the login starts anew.
	 */
	public static void choseUserToLogin() {
		userLogout();
		YSDKApi.login();
	}
}
