/*
 * Entry point for the ad SDK. initSdk runs the SDK init once behind a static flag. LoadFs builds a
 * fresh ThirdCallbackGdt per request, plus a ThirdInterface that forwards events to ibooster and
 * saves the showidx state. load and show each pick the per-type method from
 * appdata.GetFsType(showidx). show runs from onLoadSuccess on the same ThirdCallbackGdt that
 * loaded, which is how it finds the stored ad object. Teardown goes through ThirdCallbackGdt's
 * static maps, keyed by groupserialid.
 */
package com.welvolin.tools;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;

import java.util.List;

import org.json.JSONObject;

public class ThirdGdtFs {
    /**
     * Set once initSdk returns, so an init that failed and was only logged still counts as done.
     */
    private static boolean initflag=false;
    public static void initSdk(Application application,String appid, boolean IsDebug){
        if(!initflag){
            ThirdCallbackGdt sdkcallback=new ThirdCallbackGdt();//中间类，用来记录fs相关的对象
            sdkcallback.initSdk(application,appid,"",IsDebug);
            initflag=true;
        }
    }
    /**
     * Only banners (type 3) and native data (type 4) are released. See DestoryFsData.
     */
    public static void DestoryCFs(int showidx,int groupserialid){
        int fstype = appdata.GetFsType(showidx);
        ThirdCallbackGdt.DestoryFsData(fstype,groupserialid);

    }
    public static void LoadFs(int showidx,int showtype,int groupserialid, int serialid,Activity activity,boolean iscache){
        // Cached loads return at once, with no callback at all.
        if(iscache){
            return;
        }
        // The ImageLoader singleton is initialised with a default configuration on every
        // non-cached load.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        ThirdCallbackGdt sdkcallback=new ThirdCallbackGdt();//中间类，用来记录fs相关的对象
        LoadCommon(sdkcallback,showidx,showtype,groupserialid,serialid,activity);
    }

    public static void LoadCommon(final ThirdCallbackGdt sdkcallback,final int showidx,int showtype,final int groupserialid, final int serialid, Activity activity){
        ThirdInterface rdInterface = new ThirdInterface() {
            @Override
            public void onClose() {
                // The loaders also call this on exceptions, so load failures end in the ONClOSE
                // state.
                ibooster.DoEndEventCallback(groupserialid,serialid,FsEvent.ONClOSE);
                basedata.SaveShowidxState(showidx,FsEvent.ONClOSE);//广告关闭状态
            }

            @Override
            public void onShow() {
                ibooster.DoEndEventCallback(groupserialid,serialid,FsEvent.BEGINSHOW);
                basedata.SaveShowidxState(showidx,FsEvent.BEGINSHOW);
            }

            @Override
            public void onLoadSuccess() {
                // A load success saves no showidx state; it triggers the type's show method on the
                // same instance instead.
                ibooster.DoEndEventCallback(groupserialid,serialid,FsEvent.RECEIVEDATA);
                show(sdkcallback,showidx);
            }

            @Override
            public void onClick() {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONCLICK);
                basedata.SaveShowidxState(showidx, FsEvent.ONCLICK);
            }

            @Override
            public void rdView(JSONObject jsonobj) {

            }

            @Override
            public void onError(String errstr) {
                ibooster.DoEndEventCallback(groupserialid,serialid,FsEvent.ERROR);
                basedata.SaveShowidxState(showidx,FsEvent.ERROR);
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onNativeList(List<Object> list) {
                // Native lists go back to the loading instance, which renders the first item into
                // the group's container.
                sdkcallback.showNativeList(list,showidx,groupserialid,serialid);
            }

        };

        load(sdkcallback,showidx,showtype,groupserialid,serialid,activity,rdInterface);

    }

    public  static void load(ThirdCallbackGdt sdkcallback, int showidx,int showtype,int groupserialid, int serialid, Activity activity, ThirdInterface rdInterface){
        // Type codes: 0 splash, 1 interstitial or full screen, 2 rewarded video, 3 banner, 4
        // native feed; any other code loads nothing.
        int fstye= appdata.GetFsType(showidx);
        if(fstye==0){
            sdkcallback.loadSplash(showidx, groupserialid, serialid,activity,rdInterface);
        }else if(fstye==1){
            sdkcallback.loadInter(showidx, groupserialid, serialid,activity,rdInterface);
        }else if(fstye==2){
            sdkcallback.loadVideo(showidx,  groupserialid,  serialid,  activity,  rdInterface);
        }else if(fstye==3){
            sdkcallback.loadBanner(showidx, groupserialid, serialid, activity,rdInterface);
        }else if(fstye==4){
            sdkcallback.loadNative(showidx,showtype, groupserialid, serialid, activity, rdInterface);
        }
    }
    public static void show(ThirdCallbackGdt sdkcallback, int showidx){
        // The type code must match what load saw, so the show reaches the object that load stored.
        int fstye= appdata.GetFsType(showidx);
        if(fstye==0){
            sdkcallback.showSplash();
        }else if(fstye==1){
            sdkcallback.showInter();
        }else if(fstye==2){
            sdkcallback.showVideo();
        }else if(fstye==3){
            sdkcallback.showBanner();
        }else if(fstye==4){
            sdkcallback.showNative();
        }
    }



}
