package com.welvolin.tools;

import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;

/**
 * What the game calls of the ad mediation, and the state it shares with the start.
 */
public class SdkManager {
    /**
     * Until the ad configuration gives the channel's check date, the review is taken as not over.
     */
    public static final int DefCheckDateno = 20991231;
    public static int languageid = 0;
    /**
     * 2 once the game no longer needs the welcome layer to wait for it.
     */
    public static int WelcomeState = 0;
    public static boolean SplashOver = false;
    public static boolean SdkInitFinished = false;
    public static boolean PrivacyAgreeed = false;
    /**
     * Below 1 the ad SDK is started through GDTADManager, else through GDTAdSdk.
     */
    public static int IsNewGdt = 1;
    public static int Gameidx = 1;

    public static int GetGameidx(){
        return Gameidx;
    }

    /**
     * The game hears the end of each show in its log.
     */
    private static CBLisenter AdvLisenter(final int fsplaceid){
        return new CBLisenter() {
            @Override
            public void onShow() {
                appdata.ShowLog(8, "ShowAdv " + fsplaceid + " onShow", false);
            }

            @Override
            public void onError() {
                appdata.ShowLog(8, "ShowAdv " + fsplaceid + " onError", false);
            }

            @Override
            public void onComplete() {
                appdata.ShowLog(8, "ShowAdv " + fsplaceid + " onComplete", false);
            }

            @Override
            public void onUnComplete() {
                appdata.ShowLog(8, "ShowAdv " + fsplaceid + " onUnComplete", false);
            }
        };
    }

    public static int ShowAdv(int fsplaceid, int showtype, int nctype, int bannerplaceid, String paycodeinfo, int splaceid,
                              int linkshowtype, int trigertype, int bannermode){
        return base.ShowView(-1, false, appdata.getSerialID(), fsplaceid, showtype, nctype, null, bannerplaceid,
                paycodeinfo, splaceid, AdvLisenter(fsplaceid), linkshowtype, trigertype, bannermode);
    }

    public static void CloseAdv(int groupserialid, int fsevent){
        base.CloseFsView(groupserialid, fsevent, true);
    }

    /**
     * A battle of a level (a level below 0 is not a battle) has reached state.
     */
    public static void ReportBattleState(int level, int result, int state, int score, int usedtime){
        if(level > -1) appdata.Battlenum++;
        appdata.ShowLog(8, "ReportBattleState level=" + level + " result=" + result + " state=" + state
                + " score=" + score + " usedtime=" + usedtime, false);
    }

    public static void ReportFsPosState(String fsplaceid, int state, boolean linkflag, int extra){
        appdata.ShowLog(8, "ReportFsPosState fsplaceid=" + fsplaceid + " state=" + state + " link=" + linkflag + " extra=" + extra, false);
    }
}
