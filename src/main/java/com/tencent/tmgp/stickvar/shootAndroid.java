package com.tencent.tmgp.stickvar;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.ysdk.api.YSDKApi;
import com.umeng.commsdk.srtx.datas.appdata;

/**
 * The game's activity. The game engine that draws into it is not part of this project; the
 * welcome layer lies over its content view until the start is over.
 */
public class shootAndroid extends Activity {
	private static final String TAG = "shootAndroid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appdata.mainActivity = this;
		appdata.mainClassloader = getClassLoader();
		appdata.classloader = getClassLoader();
		new WelcomeLayer(this, (ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	protected void onResume() {
		super.onResume();
		YSDKApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YSDKApi.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YSDKApi.onDestroy(this);
	}

	/**
	 * Starts the platform SDK once the privacy consent is given, registers the game's callbacks
	 * and signs in with the login the cloud-game host handed over.
	 */
	public static void InitChannelSdk() {
		appdata.ShowLog(8, TAG + " InitChannelSdk", false);
		QQYSDKCallback callback = new QQYSDKCallback();
		YSDKApi.init(appdata.mainActivity);
		YSDKApi.setUserListener(callback);
		YSDKApi.setBuglyListener(callback);
		YSDKApi.setAntiAddictListener(callback);
		YSDKApi.setAntiRegisterWindowCloseListener(callback);
		YSDKApi.login();
	}
}
