/*
 * Routes an ad request to a per-type private handler, chosen by the type code appdata.GetFsType
 * returns for showidx, and routes teardown by the same code to a per-type close method. The parent
 * ViewGroup comes from ibooster by group and serial id. A static CacheList of JSON entries,
 * matched by "id" and timed by "time", is shared by the removal and age helpers.
 */
package com.welvolin.tools;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.umeng.commsdk.srtx.datas.appdata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MzFs {
    /**
     * Static, so it is shared across all calls; entries are read through their "id" and "time"
     * keys.
     */
    private static List<JSONObject> CacheList = new ArrayList<>();
    public static void initSdk(Application application,String appid, boolean IsDebug){

    }

    public static void LoadFs(int showidx, int showtype, int groupserialid, int serialid, Activity activity, boolean videocache){
        int fstype=appdata.GetFsType(showidx);
        ViewGroup fathervg=ibooster.GetFatherVg(groupserialid,serialid);

        // Codes 1 to 4 reach a handler; code 0 and any other value do nothing.
        if(fstype==0){

        }else if(fstype==1){
            loadInter( showidx,  groupserialid,  serialid,  activity,fathervg);
        }else if(fstype==2){
            // Only for code 2 does the videocache flag choose between the cached and the direct
            // video loader.
            if(videocache) {
                loadVideoCache(showidx, groupserialid, serialid, activity, fathervg);
            }else{
                loadVideo(showidx, groupserialid, serialid, activity, fathervg);
            }
        }else if(fstype==3){
            loadBanner(showidx, groupserialid, serialid, activity,fathervg);
        }else if(fstype==4){
                loadNative(showidx, groupserialid, serialid, activity, fathervg);

        }
    }

    private static void loadVideo(int showidx, int groupserialid, int serialid, Activity activity, ViewGroup fathervg) {

    }

    private static void loadVideoCache(int showidx, int groupserialid, int serialid, Activity activity, ViewGroup fathervg) {

    }

    /**
     * The type is read again from showidx, so teardown reaches the matching close method only when
     * given the showidx used for LoadFs.
     */
    public static void DestoryCFs(int showidx,int groupserialid){
        int fstype = appdata.GetFsType(showidx);

        if (fstype == 3) {
            closeBanner(groupserialid);
        }else if(fstype == 2){
            closeVideo(groupserialid);
        } else if (fstype == 4) {
            closeNative(groupserialid);
        }else if(fstype == 1){
            closeInner(groupserialid);
        }
    }

    private static void AddVideoObj(int groupserialid){

    }
    private static void RemoveVideoObj(int groupserialid){
        try {
            // Walks from the end and returns after the first match, so only one entry per id is
            // removed; a JSONException, such as an entry with no "id", is swallowed and ends the
            // scan.
            for(int i=CacheList.size()-1;i>-1;i--){
                if(CacheList.get(i).getInt("id")==groupserialid){
                    CacheList.remove(i);
                    return;
                }
            }
        }catch (Exception e){

        }

    }
    /**
     * Gives the milliseconds since entry idx's "time", or 120000 when idx is out of range or the
     * entry is null or has no "time"; an entry stamped 3000 ms ago gives 3000.
     */
    private static int GetDifftime(int idx){
        int resint=120000;
        if(CacheList.size()>idx){
            if(CacheList.get(idx)!=null && CacheList.get(idx).has("time")){
                long curtime=System.currentTimeMillis();
                try {
                    // The long difference is cast to int and wraps once it passes
                    // Integer.MAX_VALUE.
                    resint=(int)(curtime-CacheList.get(idx).getLong("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return resint;
    }

    private static void closeNative(int groupserialid) {

    }

    private static void loadBanner(int showidx,int groupserialid, int serialid, Activity activity,ViewGroup fathervg){

    }
    private static void closeBanner(int groupserialid){

    }
    private static void loadInter(int showidx,int groupserialid, int serialid, Activity activity,ViewGroup fathervg){

    }
    private static void closeInner(int groupserialid){

    }
    private static void loadNative(int showidx, int groupserialid, int serialid, Activity activity, ViewGroup fathervg) {

    }
    private static void closeVideo(int groupserialid){

    }

}
