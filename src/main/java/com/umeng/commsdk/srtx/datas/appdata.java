package com.umeng.commsdk.srtx.datas;

import android.app.Activity;
import android.util.Log;

import com.umeng.commsdk.srtx.utils.Udate;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.welvolin.tools.ChannelSdk;
import com.welvolin.tools.SdkManager;

import java.util.List;

import org.json.JSONObject;

/**
 * State of the ad mediation. The defaults below hold until initsdk.InitSdk applies the ad
 * configuration from the app's assets; the user's own state is kept with ChannelSdk's DB values.
 */
public class appdata {
	public static final String TAG = "appdata";

	public static Activity mainActivity = null;
	public static ClassLoader mainClassloader = null;
	/**
	 * Loader of the ad SDK's classes for the class-name path.
	 */
	public static ClassLoader classloader = null;

	public static String Channelid = "qqgame";
	public static String GameCode = "stickmanwar";
	public static String GameShortname = "火柴人战争";
	public static int CheckfinishDateno = SdkManager.DefCheckDateno;
	public static boolean IsInCheckdate = true;
	public static int StrongCheckType = 1;
	public static String LandSpashChannel = "vivo|oppo";
	public static boolean NeedCheckGrant = true;
	public static boolean HaveAuthored = false;

	/**
	 * 0 shows no ads; 1 and 5 pre-cache reward videos; 4 takes the ad SDK by class name.
	 */
	public static int SupportFsMode = 0;
	public static int SupportFsMode_Src = 0;
	/**
	 * 1 leaves out the 2xx show ids, 2 the 1xx ones.
	 */
	public static int TFSMode = 0;
	public static boolean GdtNativeIsModel = true;
	public static int GdtImageClosebtn = 0;
	public static int MidFsMode = 0;
	public static int SpecialFsMode = 0;
	public static int BannerNativeMode = 0;
	public static String FsIconHide = "";
	public static int FsHitRate = 100;
	public static String RateOfNativeInner = "0000000000";
	public static String RateOfNativeBanner = "0000000000";
	public static int CfsRateOfIncheckvideo = 0;
	public static int CfsInnerCanSplash = 0;
	public static int InnerInterval = 0;
	public static int TFsBattlenum = 0;
	public static int Battlenum = 0;

	/**
	 * Show ids per show type (0 splash, 1 inner, 2 video, 3 banner, 4 on native).
	 */
	@SuppressWarnings("unchecked")
	public static List<String>[] FsShowidxOrder = new List[0];
	public static JSONObject Posids = new JSONObject();
	public static JSONObject BannerParas = new JSONObject();
	public static String[] Appids = {};

	public static long InnerPreShowTime = 0;
	public static int Mid_Succ_Showtype = -1;

	public static int FsScoreOfNoShow = 0;
	public static int[] AddedScores = {};
	public static int FsTotalScore = 0;
	/**
	 * What the user has paid for: 0 nothing, 1 shows with a paycode only, 2 no shows.
	 */
	public static int UserFsBilltype = 0;

	private static int SerialID = 0;

	public static void ShowLog(int level, String msg, boolean errflag){
		Log.println(errflag ? Log.ERROR : (level <= 4 ? Log.WARN : Log.DEBUG), TAG, msg);
	}

	public static Activity getmainActivity(){
		return mainActivity;
	}

	public static ClassLoader getmainClassloader(){
		return mainClassloader;
	}

	public static ClassLoader getClassloader(){
		return classloader;
	}

	public static String getchannelid(){
		return Channelid;
	}

	public static synchronized int getSerialID(){
		return ++SerialID;
	}

	public static String GetPosid(int showidx){
		return Posids.optString(String.format("%03d", showidx), "");
	}

	/**
	 * The middle digit of a configured show id; -1 when the id has no position id.
	 */
	public static int GetFsType(int showidx){
		return Ustr.IsEmpty(GetPosid(showidx)) ? -1 : showidx / 10 % 10;
	}

	public static int GetFstypeIdx(int showidx){
		return showidx % 10;
	}

	public static String GetAppid(int sdkidx){
		return (sdkidx >= 0 && sdkidx < Appids.length) ? Appids[sdkidx] : "";
	}

	public static JSONObject GetBannerPara(int bannerplaceid){
		return BannerParas.optJSONObject(String.valueOf(bannerplaceid));
	}

	public static void ModifyBannerSize(int bannerplaceid, float rate){
		try {
			if(GetBannerPara(bannerplaceid) != null) GetBannerPara(bannerplaceid).put("zoom", rate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The units digit of a banner mode picks the banner kind (0, 1 or 2).
	 */
	public static int GetBannerIdx(int bannermode){
		return bannermode % 10;
	}

	public static int GetBannerShowidxlistIdx(int showtype, int bannermode){
		return (showtype >= 3) ? GetBannerIdx(bannermode) : 0;
	}

	public static boolean IsSupportFs(){
		return SupportFsMode > 0;
	}

	/**
	 * A banner mode of 100 or more marks a show that the game places by itself; below 100 the
	 * user asked for it.
	 */
	public static boolean FsNeedHideForChecktime(int bannermode){
		return IsInCheckdate && bannermode >= 100;
	}

	public static boolean FsNeedHideForHitrate(int bannermode){
		return bannermode >= 100 && !Ustr.GetInRandom(FsHitRate);
	}

	public static boolean FsNeedHideIcon(int showtype, int linkshowtype, int bannermode){
		return FsIconHide.indexOf(String.valueOf(showtype)) > -1
				|| (linkshowtype > -1 && FsIconHide.indexOf(String.valueOf(linkshowtype)) > -1);
	}

	public static boolean FsNeedHideForInterval(int fsplaceid, int showtype, int linkshowtype, boolean cache, int bannermode){
		return showtype == 1 && !cache && bannermode >= 100
				&& System.currentTimeMillis() - InnerPreShowTime < InnerInterval;
	}

	/**
	 * A show without a paycode gives no reward to the game, so a click on it earns ad-free points.
	 */
	public static boolean IsFsOfNoReward(int fsplaceid, String defpaycode, int bannermode, boolean cache, int showtype){
		return !cache && Ustr.IsEmpty(defpaycode) && FsScoreOfNoShow > 0;
	}

	public static int GetAddedScore(int showtype){
		return (showtype >= 0 && showtype < AddedScores.length) ? AddedScores[showtype] : 0;
	}

	public static int GetFsTotalScore(){
		return FsTotalScore;
	}

	public static int GetDiffScoreOfNoShow(){
		return FsScoreOfNoShow - FsTotalScore;
	}

	public static void AddFsScore(int score){
		if(score < 1) return;
		FsTotalScore += score;
		ChannelSdk.setDBValue(mainActivity, "fstotalscore", String.valueOf(FsTotalScore));
		ShowLog(8, "AddFsScore " + score + " total=" + FsTotalScore, false);
	}

	public static void LoadUserFsState(){
		FsTotalScore = Ustr.StrToInt(ChannelSdk.getDBValue(mainActivity, "fstotalscore"), 0);
		CheckUserFsFreetype();
	}

	/**
	 * Reads again what the user has paid for, as a purchase may have landed since the last show.
	 */
	public static void CheckUserFsFreetype(){
		UserFsBilltype = Ustr.StrToInt(ChannelSdk.getDBValue(mainActivity, "fsbilltype"), 0);
	}

	public static void SaveFsStatusOfToday(String key, int value){
		ChannelSdk.setDBValue(mainActivity, Udate.GetTodayDateno() + "_" + key, String.valueOf(value));
	}

	public static boolean BattlenumCanUseTFs(){
		return Battlenum >= TFsBattlenum;
	}

	public static boolean CanUseMidFs(){
		return !IsInCheckdate && MidFsMode > 0;
	}

	public static boolean CanUseSpecialFS(){
		return !IsInCheckdate && SpecialFsMode > 0;
	}

	public static boolean CanUseBannerNative(){
		return BannerNativeMode > 0;
	}

	public static boolean GdtCanUseImageClostbtn(){
		return GdtImageClosebtn > 0;
	}
}
