package com.umeng.commsdk.srtx.service;

import android.app.Activity;

import com.tencent.tmgp.stickvar.BuildConfig;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.sdkconf;
import com.umeng.commsdk.srtx.utils.Udate;
import com.welvolin.tools.FsgdtFs;
import com.welvolin.tools.SdkManager;
import com.welvolin.tools.ThirdGdtFs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class initsdk {
	public static final String TAG = "initsdk";
	/**
	 * The ad configuration in the app's assets; it takes the place of the ad back end's answer.
	 */
	public static final String CONF_FILE = "fsconf.json";

	/**
	 * Starts the ad mediation after the privacy consent. The channel, check date and mode given
	 * here hold where the configuration does not say otherwise.
	 */
	public static void InitSdk(Activity activity, String gameid, String channelid, int checkdateno, int fsmode)
	{
		appdata.Channelid = channelid;
		appdata.CheckfinishDateno = checkdateno;
		appdata.SupportFsMode = appdata.SupportFsMode_Src = fsmode;
		try {
			LoadConf(activity);
		} catch (Exception e) {
			appdata.ShowLog(4, "InitSdk " + gameid + " conf error=" + e, true);
			appdata.SupportFsMode = 0;
		}
		appdata.IsInCheckdate = Udate.BetweenTimeOfDD(appdata.CheckfinishDateno) < 0;
		appdata.LoadUserFsState();

		sdkconf.UpdateFsSupportConf();
		if( sdkconf.GetSdkDexLoadType(0) == 1 )
		{
			FsgdtFs.initSdk(activity.getApplication(), appdata.GetAppid(1), BuildConfig.DEBUG);
		}
		if( sdkconf.GetSdkDexLoadType(1) == 1 && sdkconf.Fs01DexExist() )
		{
			ThirdGdtFs.initSdk(activity.getApplication(), appdata.GetAppid(1), BuildConfig.DEBUG);
		}
		SdkManager.SdkInitFinished = true;
		appdata.ShowLog(8, "InitSdk " + gameid + " channel=" + appdata.Channelid + " mode=" + appdata.SupportFsMode
				+ " incheck=" + appdata.IsInCheckdate, false);

		if( appdata.SupportFsMode == 1 || appdata.SupportFsMode == 5 )
		{
			base.BeginCacheVideo(base.CacheInterval, base.CacheInterval);
		}
	}

	private static void LoadConf(Activity activity) throws Exception
	{
		InputStream in = activity.getAssets().open(CONF_FILE);
		JSONObject conf = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();

		appdata.Channelid = conf.optString("Channelid", appdata.Channelid);
		appdata.CheckfinishDateno = conf.optInt("CheckfinishDateno", appdata.CheckfinishDateno);
		appdata.SupportFsMode = conf.optInt("SupportFsMode", appdata.SupportFsMode);
		appdata.StrongCheckType = conf.optInt("StrongCheckType", appdata.StrongCheckType);
		appdata.LandSpashChannel = conf.optString("LandSpashChannel", appdata.LandSpashChannel);

		JSONArray orders = conf.getJSONArray("FsShowidxOrder");
		@SuppressWarnings("unchecked")
		List<String>[] showidxorder = new List[orders.length()];
		for (int i = 0; i < orders.length(); i++) {
			showidxorder[i] = new ArrayList<String>();
			for (int j = 0; j < orders.getJSONArray(i).length(); j++) {
				showidxorder[i].add(orders.getJSONArray(i).getString(j));
			}
		}
		appdata.FsShowidxOrder = showidxorder;
		appdata.Posids = conf.getJSONObject("Posids");
		appdata.BannerParas = conf.getJSONObject("BannerParas");
		JSONArray appids = conf.getJSONArray("Appids");
		appdata.Appids = new String[appids.length()];
		for (int i = 0; i < appids.length(); i++) appdata.Appids[i] = appids.getString(i);

		appdata.TFSMode = conf.optInt("TFSMode");
		appdata.GdtNativeIsModel = conf.optBoolean("GdtNativeIsModel", true);
		appdata.GdtImageClosebtn = conf.optInt("GdtImageClosebtn");
		appdata.MidFsMode = conf.optInt("MidFsMode");
		appdata.SpecialFsMode = conf.optInt("SpecialFsMode");
		appdata.BannerNativeMode = conf.optInt("BannerNativeMode");
		appdata.FsIconHide = conf.optString("FsIconHide");
		appdata.FsHitRate = conf.optInt("FsHitRate", 100);
		appdata.RateOfNativeInner = conf.optString("RateOfNativeInner", appdata.RateOfNativeInner);
		appdata.RateOfNativeBanner = conf.optString("RateOfNativeBanner", appdata.RateOfNativeBanner);
		appdata.CfsRateOfIncheckvideo = conf.optInt("CfsRateOfIncheckvideo");
		appdata.CfsInnerCanSplash = conf.optInt("CfsInnerCanSplash");
		appdata.InnerInterval = conf.optInt("InnerInterval");
		appdata.TFsBattlenum = conf.optInt("TFsBattlenum");
		base.VideoInterval = conf.optInt("VideoInterval", base.VideoInterval);
		base.CacheInterval = conf.optInt("CacheInterval", base.CacheInterval);
		base.CacheVideointerval = conf.optInt("CacheVideointerval", base.CacheVideointerval);

		appdata.FsScoreOfNoShow = conf.optInt("FsScoreOfNoShow");
		JSONArray scores = conf.getJSONArray("AddedScores");
		appdata.AddedScores = new int[scores.length()];
		for (int i = 0; i < scores.length(); i++) appdata.AddedScores[i] = scores.getInt(i);
	}
}
