/*
 * Drives an external ad SDK purely through reflection. Each loader loads the SDK class by name,
 * wraps the caller's ThirdInterface in a ThirdInterfaceAdjust proxy listener, constructs the ad
 * object, tags the listener with context JSON and calls the SDK's load method. The matching show
 * method uses the object that this same instance stored. Banners and shown native items go into
 * static maps keyed by groupserialid, so DestoryFsData can release them from any instance. In the
 * banner, interstitial, video and native loaders, any exception is reported to the caller as
 * onClose.
 */
package com.welvolin.tools;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;
import com.umeng.commsdk.srtx.utils.Uview;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

//广点通的联运 fs包，则全部采用下面的
public class ThirdCallbackGdt implements ThirdCallback {
/**
 * Keeps the native item last shown per groupserialid for DestoryFsData; a second show for the same
 * id replaces the entry without destroying the old item.
 */
private static HashMap<Integer,Object> nativedataMap=new HashMap<>();//用来销毁已展示的信息流对象
/**
 * Banners that were attached and loaded, keyed by groupserialid; CloseBanner destroys and removes
 * them.
 */
private static HashMap<Integer,Object> Bannermap=new HashMap<>();
/**
 * Static and filled by the constructor while empty; keys are event names, values list SDK callback
 * method names.
 */
public static HashMap<String,String> FsEventMap=new HashMap<>();//0=开屏,1=插屏or全屏,2=激励视频,3=横幅广告,4=信息流

    /**
     * Per-instance ad objects: each show method sees only what this instance's load stored, so
     * load and show must go through one instance.
     */
    private Object splashObj;
    private Object nativeObj;
    private Object videoObj;
    private Object interObj2=null;
    private Object bannerObj2=null;


    /**
     * The SDK ad and listener classes come from this loader, while VideoOption and the init
     * classes come from appdata.mainClassloader.
     */
    private ClassLoader loader= appdata.getClassloader();

    public ThirdCallbackGdt(){
        // The shared map is filled only while empty, so later instances reuse it.
        if(FsEventMap.size()<1){
            InitFseventMap();
        }
    }
    @Override
    public void initSdk(Context context,String appid, String appname, boolean IsDebug) {
        try {
            // When SdkManager.IsNewGdt is below 1, the older path runs: construct the manager,
            // call getInstance on it, then initWith(context, appid); otherwise a fresh instance of
            // the newer class gets init(context, appid).
            if (SdkManager.IsNewGdt<1) {
                Class clazz = appdata.mainClassloader.loadClass("com.qq.e.comm.managers.GDTADManager");
                Constructor<?> con = clazz.getDeclaredConstructor();
                con.setAccessible(true);//特别注意，要可以访问
                Object classobj = con.newInstance();//newInstance就得到对象了

                Method getInstanceMethod = classobj.getClass().getMethod("getInstance");
                Object instanceobj = getInstanceMethod.invoke(classobj);//用新new的类作为调用对象，进行获取实例方法
                Method initWithMethod = instanceobj.getClass().getMethod("initWith", Context.class, String.class);
                initWithMethod.invoke(instanceobj, context, appid);

            }else{
                Class clazz = appdata.mainClassloader.loadClass("com.qq.e.comm.managers.GDTAdSdk");
                Constructor<?> con = clazz.getDeclaredConstructor();
                con.setAccessible(true);
                Object classobj = con.newInstance();//newInstance就得到对象了
                Method initsdk = classobj.getClass().getMethod("init", Context.class, String.class);
                initsdk.invoke(classobj,context,appid);
            }
        } catch (IllegalAccessException e) {
            appdata.ShowLog(8,"init gdt IllegalAccessException err="+e.getMessage(),false);
        } catch (InstantiationException e) {
            appdata.ShowLog(8,"init gdt InstantiationException err="+e.getMessage(),false);
        } catch (InvocationTargetException e) {
            appdata.ShowLog(8,"init gdt InvocationTargetException err="+e.getMessage(),false);
        } catch (NoSuchMethodException e) {
            appdata.ShowLog(8,"init gdt NoSuchMethodException err="+e.getMessage(),false);
        } catch (ClassNotFoundException e) {
            appdata.ShowLog(8,"init gdt ClassNotFoundException err="+e.getMessage(),false);
        }

    }

    @Override
    public void loadBanner(int showidx,int groupserialid, int serialid, Activity activity,ThirdInterface rdinterface) {
        try {
            // The listener interface is loaded by name, and that same Class is the third
            // constructor parameter type, so both must come from one loader.
            ThirdInterfaceAdjust banner2agentmanager=new ThirdInterfaceAdjust(loader,"com.qq.e.ads.banner2.UnifiedBannerADListener",rdinterface);
            bannerObj2=loader.loadClass("com.qq.e.ads.banner2.UnifiedBannerView")//unifiedbanner View
                    .getConstructor(Activity.class, String.class, banner2agentmanager.getMintegalClass())
                    .newInstance(activity,appdata.GetPosid(showidx),
                            banner2agentmanager.getListener());
            // Context is attached after construction because it includes the banner object itself;
            // 3 is the banner type code.
            banner2agentmanager.setJsondata(showidx,3,groupserialid,serialid,bannerObj2,0);

            ViewGroup fathervg=ibooster.GetFatherVg(groupserialid,serialid);
            RelativeLayout.LayoutParams vgpara=ibooster.GetFatherVgParas(groupserialid,serialid);
            RelativeLayout mBannerView = new RelativeLayout(activity);

            // The banner is attached only when ibooster has a parent. A wrapper RelativeLayout
            // goes into the parent, using stored layout params if there are any, the banner goes
            // into the wrapper, then loadAD runs and the banner is recorded for CloseBanner.
            if(fathervg!=null){

                if(vgpara!=null) {
                    fathervg.addView(mBannerView, vgpara);
                }else {
                    fathervg.addView(mBannerView);
                }
                // The SDK banner is cast to FrameLayout to add it as a view; another type would
                // throw ClassCastException, which is caught below and reported as onClose.
                mBannerView.addView((FrameLayout)bannerObj2);
                bannerObj2.getClass().getMethod("loadAD").invoke(bannerObj2);
                Bannermap.put(groupserialid,bannerObj2);
            }else{
               //没有父容器，按失败处理
                ibooster.DoEndEventCallback(groupserialid,serialid,FsEvent.ERROR);
                basedata.SaveShowidxState(showidx,FsEvent.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (rdinterface != null) {
                rdinterface.onClose();
            }
        }
    }

    @Override
    public void showBanner() {
        showBanner2();
    }
    private void showBanner2(){

    }
    /**
     * A null entry is only removed, and the entry is removed even when destroy throws.
     */
    private static void CloseBanner(int groupserialid){
        if(Bannermap.containsKey(groupserialid)){
            try {
                if (Bannermap.get(groupserialid) != null) {
                    Object bannerobj=Bannermap.get(groupserialid);
                    Method destroymethod = bannerobj.getClass().getMethod("destroy");
                    destroymethod.invoke(bannerobj);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            Bannermap.remove(groupserialid);
        }

    }
    @Override
    public void loadInter(int showidx,int groupserialid, int serialid, Activity activity,ThirdInterface rdinterface) {
        try {
            // The interstitial takes the app id from appdata.GetAppid(1) plus the placement id for
            // showidx.
            ThirdInterfaceAdjust inter2agentmanager = new ThirdInterfaceAdjust(loader,"com.qq.e.ads.interstitial2.UnifiedInterstitialADListener", rdinterface);
            interObj2 = loader.loadClass("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")
                    .getConstructor(Activity.class, String.class, String.class, inter2agentmanager.getMintegalClass())
                    .newInstance(activity, appdata.GetAppid(1),
                            appdata.GetPosid(showidx), inter2agentmanager.getListener());
            inter2agentmanager.setJsondata(showidx,1,groupserialid,serialid,interObj2,0);

            // Builds a video option with autoplay muted and autoplay policy 1, then applies it
            // with minimum 5 and maximum 20 video duration before loadAD.
            Class<?> videooption = appdata.mainClassloader.loadClass("com.qq.e.ads.cfg.VideoOption$Builder");
            Object optionbj = videooption.getConstructor().newInstance();

            Method setsoundmethod = optionbj.getClass().getMethod("setAutoPlayMuted", boolean.class);
            setsoundmethod.invoke(optionbj, true);

            Method setAutoPlayPolicy = optionbj.getClass().getMethod("setAutoPlayPolicy", int.class);
            setAutoPlayPolicy.invoke(optionbj, 1);

            Method buildmethod = optionbj.getClass().getMethod("build");
            Object optionfianlobj = buildmethod.invoke(optionbj);

            // The parameter type is the built option's runtime class, so getMethod matches only if
            // that class is exactly the declared type.
            Method setVideoOption = interObj2.getClass().getMethod("setVideoOption",optionfianlobj.getClass());
            setVideoOption.invoke(interObj2, optionfianlobj);

            Method setMinVideoDuration = interObj2.getClass().getMethod("setMinVideoDuration", int.class);
            setMinVideoDuration.invoke(interObj2, 5);

            Method setMaxVideoDuration = interObj2.getClass().getMethod("setMaxVideoDuration", int.class);
            setMaxVideoDuration.invoke(interObj2, 20);

            Method loadADmethod = interObj2.getClass().getMethod("loadAD");
            loadADmethod.invoke(interObj2);

        } catch (Exception e) {
            appdata.ShowLog(8," gdtrd loadInter errinfo="+e.toString(),false);
            e.printStackTrace();
            if (rdinterface != null) {
                rdinterface.onClose();
            }
        }
    }


    @Override
    public void showInter() {
        // Does nothing until loadInter on this instance has set interObj2; errors from show are
        // dropped silently.
        if(interObj2!=null){
            try {
                Method showmethod=interObj2.getClass().getMethod("show");
                showmethod.invoke(interObj2);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void loadVideo(int showidx,int groupserialid, int serialid, Activity activity,ThirdInterface rdinterface) {
        try {
            appdata.ShowLog(8,"loadVideo  posid="+appdata.GetPosid(showidx),false);
            ThirdInterfaceAdjust videoagentmanager=new ThirdInterfaceAdjust(loader,"com.qq.e.ads.rewardvideo.RewardVideoADListener",rdinterface);
            // The Activity serves as the Context; showVideo later calls showAD on this object.
            videoObj=loader.loadClass("com.qq.e.ads.rewardvideo.RewardVideoAD")
                    .getConstructor(Context.class,String.class,videoagentmanager.getMintegalClass())
                    .newInstance(activity,appdata.GetPosid(showidx),videoagentmanager.getListener());
            videoagentmanager.setJsondata(showidx,2,groupserialid,serialid,videoObj,0);

            Method loadmethod=videoObj.getClass().getMethod("loadAD");
            loadmethod.invoke(videoObj);
        } catch (Exception e) {
            e.printStackTrace();
            if (rdinterface != null) {
                rdinterface.onClose();
            }
        }
    }

    @Override
    public void showVideo() {
        try {
            // Skips quietly if loadVideo on this instance has not set videoObj.
            if(videoObj!=null ) {
                Method showmethod = videoObj.getClass().getMethod("showAD");
                showmethod.invoke(videoObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSplash(int showidx,int groupserialid, int serialid, Activity activity,ThirdInterface rdinterface) {

    }

    @Override
    public void showSplash() {

    }

    @Override
    public void loadNative(int showidx, int showtype,int groupserialid, int serialid, Activity activity,ThirdInterface rdinterface) {
        // The container's layout params size the native ad: width and height are converted by
        // Uview.getViewdp into the ADSize. Null params throw inside the try and end as onClose.
        RelativeLayout.LayoutParams vgpara=ibooster.GetFatherVgParas(groupserialid,serialid);

        try {
            ThirdInterfaceAdjust nativeagentmanager = new ThirdInterfaceAdjust(loader,
                    "com.qq.e.ads.nativ.NativeExpressAD$NativeExpressADListener",
                    rdinterface);
            Object adsizeobj = loader.loadClass("com.qq.e.ads.nativ.ADSize").getConstructor(int.class,int.class)
                    .newInstance(Uview.getViewdp(activity,vgpara.width), Uview.getViewdp(activity,vgpara.height));

            nativeObj = loader.loadClass("com.qq.e.ads.nativ.NativeExpressAD")
                    .getConstructor(Context.class, adsizeobj.getClass(), String.class, nativeagentmanager.getMintegalClass())
                    .newInstance(activity, adsizeobj,
                            appdata.GetPosid(showidx), nativeagentmanager.getListener());
            // Tags the caller's showtype rather than a fixed code, unlike the other loaders.
            nativeagentmanager.setJsondata(showidx,showtype,groupserialid,serialid,nativeObj,0);

            Class<?> videooption = appdata.mainClassloader.loadClass("com.qq.e.ads.cfg.VideoOption$Builder");
            Object optionbj = videooption.getConstructor().newInstance();

            Method setsoundmethod = optionbj.getClass().getMethod("setAutoPlayMuted", boolean.class);
            setsoundmethod.invoke(optionbj, true);

            Method setAutoPlayPolicy = optionbj.getClass().getMethod("setAutoPlayPolicy", int.class);
            setAutoPlayPolicy.invoke(optionbj, 1);

            Method buildmethod = optionbj.getClass().getMethod("build");
            Object optionfianlobj = buildmethod.invoke(optionbj);

            Method setVideoOption = nativeObj.getClass().getMethod("setVideoOption",optionfianlobj.getClass());
            setVideoOption.invoke(nativeObj, optionfianlobj);

            Method loadADmethod = nativeObj.getClass().getMethod("loadAD",int.class);
            loadADmethod.invoke(nativeObj,1);
        } catch (Exception e) {
            e.printStackTrace();
            if (rdinterface != null) {
                rdinterface.onClose();
            }
        }
    }

    @Override
    public void showNative() {

    }

    @Override
    public void showNativeList(List<Object> list,int showidx,int groupserialid, int serialid) {

        // Only the first item is used, and a null or empty list ends as ERROR. The item is
        // recorded before render, so DestoryFsData can destroy it even if rendering or attaching
        // fails.
        if(list!=null && list.size()>0){
            Object displayobj=list.get(0);
            nativedataMap.put(groupserialid,displayobj);
            try {
                Method rendermethod=displayobj.getClass().getMethod("render");
                rendermethod.invoke(displayobj);

                ViewGroup rlproFather=ibooster.GetFatherVg(groupserialid,serialid);
                if(rlproFather!=null) {
                    RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas(groupserialid, serialid);
                    // The rendered item is cast to FrameLayout and added to the parent with the
                    // stored layout params.
                    rlproFather.addView((FrameLayout) displayobj, vgpara);
                }else{
                    //没有父容器，按失败处理
                    ibooster.DoEndEventCallback(groupserialid,serialid,FsEvent.ERROR);
                    basedata.SaveShowidxState(showidx,FsEvent.ERROR);
                }
            } catch (IllegalAccessException e) {
                // Reflective failures here are only printed; no ERROR event is sent for them.
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }else{
            //没有数据，按失败处理
            ibooster.DoEndEventCallback(groupserialid,serialid,FsEvent.ERROR);
            basedata.SaveShowidxState(showidx,FsEvent.ERROR);
        }
    }


    /**
     * Only types 3 and 4 release anything. The other types are no-ops. The key is groupserialid.
     */
    public static void DestoryFsData(int fstype, int groupserialid){

        // 0=开屏,1=插屏or全屏,2=激励视频,3=横幅广告,4=信息流
        try {
            if(fstype==0){
                //开屏不销毁，不需要处理

            }else if(fstype==1){//插屏

            }else if(fstype==2){//激励视频

            }else if(fstype==3){//banner
                CloseBanner(groupserialid);
            }else if(fstype==4){//信息流
                //关闭信息流
                if (nativedataMap.containsKey(groupserialid)) {
                    Method destroymethod=nativedataMap.get(groupserialid).getClass().getMethod("destroy");
                    destroymethod.invoke(nativedataMap.get(groupserialid));
                    // Removal follows a successful destroy only; if destroy throws, the entry
                    // stays in the map.
                    nativedataMap.remove(groupserialid);
                }

            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is a '|'-separated list of number#callbackName entries; "close", for example,
     * lists onADClosed under 4 and onADClose under 2. Repeat calls put the same pairs again.
     */
    public static void InitFseventMap(){
        FsEventMap.put("click","4#onADClicked|2#onReward");
        FsEventMap.put("close","4#onADClosed|2#onADClose");
        FsEventMap.put("beginshow","4#onADExposure|4#onRenderSuccess|4#onADExposed|2#onADShow");
        FsEventMap.put("receivedata","4#onADLoaded|2#onADLoad");
        FsEventMap.put("error","4#onRenderFail|4#onNoAD|4#onADError|2#onError");
    }

}
