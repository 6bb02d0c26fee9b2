/*
 * Declares the operations that a module must provide before AntiAddictionApi will route calls to
 * it. AntiAddictionApi only accepts a module registered under "antiAddiction" that implements this
 * interface.
 */
package com.tencent.ysdk.shell.module.antiaddiction;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;

import org.json.JSONObject;

public interface AntiAddictionInterface {

	/**
	 * Differs from AntiAddictionApi.LOG_TAG, so implementations and the API log under separate
	 * tags.
	 */
	String LOG_TAG = "YSDK_AntiAddiction";

	// 游戏登录校验
	boolean checkAntiAddictionLoginRules(JSONObject result, JSONObject checkPlatResult, LoginAntiAddictCallBack callBack, boolean isOpenRealName);

	void onRegisterWindowClose();

	/**
	 * AntiAddictionApi passes this boolean straight back to the game as the success of starting
	 * duration reporting.
	 */
	boolean setGameStart();

	boolean setGameEnd();

	void reportExecute(AntiAddictRet antiAddictRet, long instructionSN);

	void setAntiAddictionListener(AntiAddictListener antiAddictionListener);

	void setRegisterWindowClose(AntiRegisterWindowCloseListener registerWindowCloseListener);

	void resetGameStartFromBackground();

	void setGameBackground();

	void setLogEnable(boolean enable);

	boolean isVisitorState();

	void setVisitorState(boolean bOpen);

	void visitorLogin();

	void registerRealName();

	void queryCertification(QueryCertificationCallback callback);

	int getGameDuration();

	void printLogInDebug(String msg);

	/**
	 * Reached only when the module has already been loaded by another call, because
	 * AntiAddictionApi does not trigger a lookup for this method.
	 */
	void antiAddictionInstruct(int type, AntiAddictRet antiAddictRet);
}
