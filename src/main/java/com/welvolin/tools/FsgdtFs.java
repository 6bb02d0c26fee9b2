/*
 * Loads ads and tears them down for a set of integer ids through one ad SDK. LoadFs reads the ad
 * type for a show index and hands off to a loader for that type. Each loader builds an SDK ad
 * object whose listener forwards load, show, click, close and error events to
 * ibooster.DoEndEventCallback for the group and serial id, and to basedata.SaveShowidxState for
 * the show index. Live ads sit in static maps keyed by group serial id, except the interstitial,
 * which is one shared field. Reward videos can also be preloaded into a capped, time-limited list,
 * and a later direct video request uses that list before loading anew.
 */
package com.welvolin.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.utils.Uview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state. Its maps and list are changed by direct calls and also from SDK
 * listener callbacks, so every caller shares one set of live ads.
 */
public class FsgdtFs {

    /**
     * Preloaded reward videos, oldest first. Each entry is a JSONObject made by AddVideoObj with
     * keys obj (the RewardVideoAD), id (its group serial id), time (load time in ms) and showidx
     * (always 120). loadVideoCache starts no new load while five or more entries remain after
     * pruning.
     */
    private static List<JSONObject> CacheList = new ArrayList<>();
    /**
     * Banner views by group serial id. loadBanner adds them, and closeBanner destroys and removes
     * them.
     */
    private static HashMap<Integer, UnifiedBannerView> bannermap = new HashMap<Integer, UnifiedBannerView>();
    /**
     * The single interstitial. loadInter destroys the previous one before replacing it, so a
     * second interstitial load ends the first whatever its ids.
     */
    private static UnifiedInterstitialAD iad = null;
    /**
     * Native express views by group serial id. onADLoaded in loadNative fills it, and closeNative
     * destroys and removes the entries.
     */
    private static HashMap<Integer, NativeExpressADView> Nativemap = new HashMap<Integer, NativeExpressADView>();
    /**
     * Reward video ads by group serial id, from both direct and cache loads. onADLoad looks the ad
     * up here to check that it is valid before it is shown or cached.
     */
    private static HashMap<Integer, RewardVideoAD> viddeomap = new HashMap<Integer, RewardVideoAD>();
    /**
     * Self-rendered native ad data by group serial id, stored when loadNativeAu gets a result.
     * closeBanner, closeNative, closeNativeAu and DestoryNativeAu all destroy and remove the entry
     * for their id.
     */
    private static HashMap<Integer, NativeUnifiedADData> NativeAuDatamap = new HashMap<Integer, NativeUnifiedADData>();


    public static void initSdk( Application application, String appid, boolean IsDebug)
    {
        // The SDK is given the application context taken from the Application, together with the
        // app id.
        GDTAdSdk.init(application.getApplicationContext(), appid);
    }


    /**
     * Tears down by type: 3 is banner, 4 is native express, 1 is interstitial. Type 1 destroys the
     * shared interstitial whatever the serial id, and also drops any self-rendered native data
     * stored under groupserialid.
     */
    public static void DestoryCFs(  int showidx, int groupserialid )
    {
        // The type codes match those LoadFs dispatches on. Types 0 and 2 release nothing here, so
        // reward videos leave viddeomap only through their own listeners calling closeVideo.
        int fstype = appdata.GetFsType( showidx );
        if( fstype == 3 )
        {
            closeBanner( groupserialid );
        }
        else if( fstype == 4 )
        {
            closeNative( groupserialid );
        }
        else if( fstype == 1 )
        {
            // Guarded because iad stays null until loadInter has run once.
            if( iad != null )
            {
                iad.destroy();
            }
            DestoryNativeAu( groupserialid );
        }
    }

    /**
     * Handles one show request. It resolves the parent view group for the ids before dispatching,
     * so each loader gets the same container, and it sets up the global image loader that
     * ShowNativeSingle uses for pictures. Type 2 goes to loadVideoCache when iscache is set and to
     * loadVideo otherwise. Type 4 uses native express templates when appdata.GdtNativeIsModel is
     * true and self-rendered native otherwise. Any type other than 0 to 4 does nothing beyond the
     * image loader setup.
     */
    public static void LoadFs( int showidx, int showtype, int groupserialid, int serialid, Activity activity, boolean iscache  )
    {
        int fstype = appdata.GetFsType( showidx );
        // The parent may be null. Each loader checks for that at its own point and ends the
        // request with ERROR.
        ViewGroup fathervg = ibooster.GetFatherVg( groupserialid, serialid);
        // ImageLoader is given a default configuration built from this activity on every call.
        // showImage needs it, so this step must come before any self-rendered native ad is drawn.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(activity);
        ImageLoader.getInstance().init(config);
        if( fstype == 0 )
        {
            loadSplash(   showidx,   groupserialid,   serialid,    activity,  fathervg );
        }
        else if( fstype == 1 )
        {
            loadInter(  showidx,   groupserialid,   serialid,    activity,  fathervg  );
        }
        else if( fstype == 2 )
        {
            if( iscache )
            {
                loadVideoCache( showidx,   groupserialid,   serialid,    activity,  fathervg  );
            }
            else
            {
                loadVideo( showidx,   groupserialid,   serialid,    activity,  fathervg  );
            }
        }
        else if( fstype == 3 )
        {
            loadBanner( showidx,   groupserialid,   serialid,    activity,  fathervg  );
        }
        else if( fstype == 4 )
        {
            if( appdata.GdtNativeIsModel )
            {
                loadNative( showidx,   groupserialid,   serialid,    activity,  fathervg  );
            }
            else
            {
                loadNativeAu( showidx,   groupserialid,   serialid,    activity,  fathervg  );
            }
        }

    }

    /**
     * Builds a banner for the show index's position id and wraps it in a new RelativeLayout added
     * to the parent. The banner is recorded under groupserialid for closeBanner, and only then
     * does loading start. Exposure, click and close events are both forwarded and saved, receive
     * is only forwarded, and leaving the app is ignored.
     */
    private static void loadBanner( final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg ) {

        UnifiedBannerView bv = new UnifiedBannerView(activity,
                appdata.GetPosid(   showidx  ),
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                        basedata.SaveShowidxState(showidx, FsEvent.ERROR);
                    }

                    @Override
                    public void onADReceive() {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.RECEIVEDATA);
                    }

                    @Override
                    public void onADExposure() {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.BEGINSHOW);
                        basedata.SaveShowidxState(showidx, FsEvent.BEGINSHOW);
                    }

                    @Override
                    public void onADClosed() {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONClOSE);
                        basedata.SaveShowidxState(showidx, FsEvent.ONClOSE);
                    }

                    @Override
                    public void onADClicked() {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONCLICK);
                        basedata.SaveShowidxState(showidx, FsEvent.ONCLICK);
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                });
        RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas(groupserialid, serialid);
        RelativeLayout mBannerView = new RelativeLayout(activity);
        // The parent is checked only after the banner view is built. With no parent, that view is
        // neither stored nor loaded, and the request ends with ERROR at once.
        if (fathervg == null) {
            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
            basedata.SaveShowidxState(showidx, FsEvent.ERROR);
            return;
        }
        // Without stored params, the wrapper is added with the parent's default layout params.
        if (vgpara != null) {
            fathervg.addView(mBannerView, vgpara);
        } else {
            fathervg.addView(mBannerView);
        }
        mBannerView.addView(bv);
        // Stored before loadAD, so DestoryCFs can reach and destroy it while the load is still
        // pending.
        bannermap.put(groupserialid, bv);
        bv.loadAD();
    }

    /**
     * Requests one native express ad sized from the stored layout params for the ids. The width
     * and height go through Uview.getViewdp to build the ADSize, so missing params end the request
     * with ERROR before any SDK call. The loaded view is rendered, added to the parent with those
     * same params, and kept in Nativemap for closeNative.
     */
    private static void loadNative( final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg ) {
        RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas( groupserialid, serialid);
        if (vgpara == null) {
            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
            basedata.SaveShowidxState(showidx, FsEvent.ERROR);
            return;
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize( Uview.getViewdp(activity, vgpara.width ),Uview.getViewdp(activity, vgpara.height )),
                appdata.GetPosid(   showidx  ), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                basedata.SaveShowidxState(showidx, FsEvent.ERROR);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.RECEIVEDATA);
                // Only the first view is used, which matches the count of one passed to loadAD
                // below.
                NativeExpressADView nativeExpressADView = views.get(0);
                // Stored before the parent check, so closeNative can still destroy a view that was
                // never attached.
                Nativemap.put( groupserialid, nativeExpressADView );
                // Only views whose bound data has pattern type 2 get a media listener, and its one
                // reporting callback is the video error.
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                    // 视频广告
                    nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView,
                                                 AdError errorMsg) {
                            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                            basedata.SaveShowidxState(showidx, FsEvent.ERROR);
                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                        }
                    });

                }
                // render is called before the view is attached. Its outcome arrives later in
                // onRenderSuccess or onRenderFail.
                nativeExpressADView.render();
                // fathervg comes from LoadFs and is captured here. Its null check happens only
                // after the ad has loaded, so a missing parent costs a full load before ERROR is
                // reported.
                if( fathervg != null )
                {
                    fathervg.addView( nativeExpressADView, vgpara );
                }
                else
                {
                    ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                    basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Render success and exposure both report BEGINSHOW, so the callback can receive
                // that event twice for one ad.
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.BEGINSHOW);
                basedata.SaveShowidxState(  showidx, FsEvent.BEGINSHOW );
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.BEGINSHOW);
                basedata.SaveShowidxState(  showidx, FsEvent.BEGINSHOW );
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONCLICK);
                basedata.SaveShowidxState(  showidx, FsEvent.ONCLICK );
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONClOSE);
                basedata.SaveShowidxState(  showidx, FsEvent.ONClOSE );
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
// 广告离开应用回调
            }

        });
        // Video templates are set to auto-play muted under policy 1 before the single-ad load
        // starts.
        VideoOption vop = new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build();
        nativeExpressAD.setVideoOption( vop );
        nativeExpressAD.loadAD(1);

    }

    private static void loadSplash( final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg ) {

    }

    /**
     * Serves a direct reward video request, first from the preload list and otherwise by loading a
     * new ad that is shown as soon as it arrives. A cached ad keeps the listener loadVideoCache
     * built for the id it was loaded under. This method cross-links the two serial objects through
     * realid and copies showid and serialid onto the cached one. That listener then reads these
     * values to report show, reward, close and error against the requesting group.
     */
    private static void loadVideo( final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg  )
    {
        boolean loadfromcache = false;
        // i serves only as a non-empty check. The cache is always read from index 0, the oldest
        // entry.
        int i = CacheList.size() - 1;
        if( i > -1 )
        {
            // drop stale cached ads, then show the oldest remaining one
            try {
                int oldestage = GetDifftime( 0 );
                // Drops entries older than base.VideoInterval * 10 ms; a VideoInterval of 6000
                // gives a 60000 ms limit. With all of them dropped, the method falls through to a
                // fresh load.
                while( CacheList.size() > 0 && oldestage >= base.VideoInterval * 10 )
                {
                    CacheList.remove( 0 );
                    oldestage = GetDifftime( 0 );
                }
                // Pruning may have emptied the list, and an entry without an id cannot be linked.
                // Either case falls through to a fresh load.
                if( CacheList.size() > 0 &&  CacheList.get(  0 ) != null && CacheList.get(  0 ).has( "id" ) )
                {
                    JSONObject curobj = CacheList.get(  0 );

                    int id = curobj.getInt( "id" );
                    // Example: group 7 asks, and the cached ad was loaded under id 3. Group 7 gets
                    // realid 3, and entry 3 gets realid 7, group 7's showid and this serialid, so
                    // the cached listener reports to group 7.
                    base.GetSerialObj( groupserialid ).put( "realid", id );
                    base.GetSerialObj( id ).put( "realid", groupserialid );
                    base.GetSerialObj( id ).put( "showid", base.GetSerialObj( groupserialid ).getInt( "showid" ) );
                    base.GetSerialObj( id ).put( "serialid", serialid );
                    // loadfromcache is set before showAD, so an exception thrown while showing
                    // still returns without a fresh load, and the catch below swallows it.
                    loadfromcache = true;
                    // RECEIVEDATA and BEGINSHOW are sent here for the cached path. The cached
                    // listener's onADShow then reports BEGINSHOW again through realid.
                    ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.RECEIVEDATA);
                    ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.BEGINSHOW);
                    ( (RewardVideoAD)( curobj.get( "obj" ) ) ).showAD();
                    // Removed by the cached ad's id, so the same entry cannot be served twice. Its
                    // RewardVideoAD stays in viddeomap until its listener calls closeVideo.
                    RemoveVideoObj(  id );
                }
            } catch (Exception e) {
            }
        }
        if( loadfromcache )
        {
            return ;
        }
        // Fresh load. The ad is put into viddeomap before loadAD so that onADLoad can find it
        // there and show it.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, appdata.GetPosid(   showidx  ),
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.RECEIVEDATA);
                        // Records the load time under key 120 in the shared base map, the same
                        // number AddVideoObj stores as showidx.
                        base.VedeioLoadtimeMap.put( 120, System.currentTimeMillis() );
                        // Shows only an ad still in the map and still valid. Otherwise the request
                        // ends with ERROR and nothing is shown.
                        if( viddeomap.get( groupserialid ) != null && (viddeomap.get( groupserialid )).isValid() )
                        {
                            (viddeomap.get( groupserialid )).showAD();
                        }
                        else
                        {
                            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                            basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
                        }
                    }
                    @Override
                    public void onVideoCached() {
// 视频素材加载完成，可以在此回调后进行广告展示
                    }
                    @Override
                    public void onADShow() {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.BEGINSHOW);
                        basedata.SaveShowidxState(  showidx, FsEvent.BEGINSHOW );
// 激励视频广告页面展示
                    }
                    @Override
                    public void onADExpose() {

                    }
                    @Override
                    public void onReward(Map<String, Object> map) {
                        // A reward is reported as ONCLICK, the event used for clicks elsewhere.
                        // onADClick itself reports nothing.
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONCLICK);
                        basedata.SaveShowidxState(  showidx, FsEvent.ONCLICK );
                    }
                    @Override
                    public void onADClick() {
                    }
                    @Override
                    public void onVideoComplete() {

                    }
                    @Override
                    public void onADClose() {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONClOSE);
                        basedata.SaveShowidxState(  showidx, FsEvent.ONClOSE );
                    }
                    @Override
                    public void onError(AdError error) {
                        ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                        basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
                    }
                });
        viddeomap.put( groupserialid, rewardVideoAD );
        rewardVideoAD.loadAD();
    }

    /**
     * Preloads one reward video into CacheList without showing it. Stale entries are pruned only
     * once the list has reached five, and if five or more remain, no load starts. The listener
     * looks up ids when each callback fires, from base.GetSerialObj(groupserialid), where
     * loadVideo writes realid and serialid once the entry is served. Events are reported only when
     * that serialid is above -1, and when the keys are missing, getInt throws and the catch
     * reports nothing.
     */
    private static void loadVideoCache( final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg  )
    {
        int cacheLen = CacheList.size();
        // Example: with five entries and a VideoInterval of 6000, entries 60000 ms old or more are
        // removed from the front. Pruning stops at the first younger entry, since only index 0 is
        // checked.
        if( cacheLen >= 5 )
        {
            int oldestage = GetDifftime( 0 );
            while (CacheList.size() > 0 && oldestage >= base.VideoInterval * 10) {
                CacheList.remove(0);
                oldestage = GetDifftime(0);
            }
        }
        if( CacheList.size() >= 5 )
        {

            return ;
        }
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, appdata.GetPosid(   showidx  ),
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        // Only an ad still held in viddeomap and still valid enters the cache.
                        // Otherwise the load is dropped without any event.
                        if( viddeomap.get( groupserialid ) != null && (viddeomap.get( groupserialid )).isValid() )
                        {
                            AddVideoObj( groupserialid );
                            base.VedeioLoadtimeMap.put( 120, System.currentTimeMillis() );
                            // When base.CacheInterval is below 3100, caching is restarted with
                            // 31000 for both arguments to base.BeginCacheVideo.
                            if( base.CacheInterval < 3100 )
                            {
                                base.BeginCacheVideo( 31000, 31000 );
                            }
                        }

                    }
                    @Override
                    public void onVideoCached() {
// 视频素材加载完成，可以在此回调后进行广告展示
                    }
                    @Override
                    public void onADShow() {

                        try {
                            int realid =
                            base.GetSerialObj(  groupserialid ).getInt(  "realid" );
                            // This local serialid hides the method parameter. It holds the value
                            // loadVideo copied in for the requesting group.
                            int serialid = base.GetSerialObj(  groupserialid ).getInt(  "serialid" );
                            if( serialid > -1 )
                            {
                                ibooster.DoEndEventCallback(realid, serialid, FsEvent.BEGINSHOW);
                                basedata.SaveShowidxState(  showidx, FsEvent.BEGINSHOW );
                            }

                        } catch (Exception e) {

                        }
// 激励视频广告页面展示
                    }
                    @Override
                    public void onADExpose() {

                    }
                    @Override
                    public void onReward(Map<String, Object> map) {

                        try {
                            int realid =
                            base.GetSerialObj(  groupserialid ).getInt(  "realid" );
                            int serialid = base.GetSerialObj(  groupserialid ).getInt(  "serialid" );
                            if( serialid > -1 )
                            {
                                ibooster.DoEndEventCallback(realid, serialid, FsEvent.ONCLICK);
                                basedata.SaveShowidxState(  showidx, FsEvent.ONCLICK );
                            }
                            // After a reward, the entry leaves both CacheList and viddeomap, so
                            // the ad cannot be served again. onADClose below does the same.
                            RemoveVideoObj( groupserialid );
                            closeVideo( groupserialid );
                        } catch (Exception e) {

                        }
                    }
                    @Override
                    public void onADClick() {

                    }
                    @Override
                    public void onVideoComplete() {
// 视频播放完毕
                    }
                    @Override
                    public void onADClose() {
                        try {
                            int realid =
                            base.GetSerialObj(  groupserialid ).getInt(  "realid" );
                            int serialid = base.GetSerialObj(  groupserialid ).getInt(  "serialid" );
                            if( serialid > -1 )
                            {
                                ibooster.DoEndEventCallback(realid, serialid, FsEvent.ONClOSE);
                                basedata.SaveShowidxState(  showidx, FsEvent.ONClOSE );
                            }
                            RemoveVideoObj( groupserialid );
                            closeVideo( groupserialid );
                        } catch (Exception e) {

                        }
                    }
                    @Override
                    public void onError(AdError error) {
                        try {
                            int realid =
                            base.GetSerialObj(  groupserialid ).getInt(  "realid" );
                            int serialid = base.GetSerialObj(  groupserialid ).getInt(  "serialid" );
                            if( serialid > -1 )
                            {
                                ibooster.DoEndEventCallback(realid, serialid, FsEvent.ERROR);
                                basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
                            }
                            // On error, the ad leaves both stores. If the cache interval is above
                            // 10000, caching is restarted at 10000.
                            closeVideo( groupserialid  );
                            RemoveVideoObj( groupserialid );
                            if( base.CacheInterval > 10000 )
                            {
                                base.BeginCacheVideo( 10000, 10000 );
                            }

                        } catch (Exception e) {

                        }

                    }
                });
        viddeomap.put( groupserialid, rewardVideoAD );
        rewardVideoAD.loadAD();

    }

    /**
     * Returns the age in ms of the cache entry at idx. It returns 120000 when the index is out of
     * range, the entry is null, the time key is missing, or time fails to parse. Example: a time
     * stored 45000 ms ago gives 45000. The long is narrowed to int, which holds ages up to about
     * 24.8 days.
     */
    private static int GetDifftime( int idx  )
    {
        long resint = 1000 * 60 * 2;
        if( CacheList.size() > idx )
        {
            // A null entry or one without time keeps the 120000 default, so pruning treats it as
            // old once the limit is at or below two minutes.
            if( CacheList.get( idx ) == null || (!( CacheList.get( idx ).has( "time" ) ) ) )
            {

            }
            else
            {
                try {
                    resint = System.currentTimeMillis() - CacheList.get( idx ).getLong( "time" );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ( int )resint;
    }

    /**
     * Scans from the newest entry backwards and removes only the first match, so with duplicate
     * ids the newest one goes. An entry without an id makes getInt throw, which ends the scan in
     * the empty catch. Entries made by AddVideoObj always have an id.
     */
    private static void RemoveVideoObj( int groupserialid )
    {
        try {
            for( int i = CacheList.size() - 1; i > -1; i -- )
            {
                if( CacheList.get( i ).getInt( "id" ) == groupserialid )
                {
                    CacheList.remove( i );
                    break;
                }
            }

        }catch ( Exception e )
        {

        }

    }

    /**
     * Appends the ad held in viddeomap for groupserialid, stamped with the current time, which
     * keeps the list oldest first as the pruning loops expect. The RewardVideoAD object itself is
     * stored as the obj value, which loadVideo casts back before showing. Nothing is added when
     * the map has no entry or holds null.
     */
    private static void AddVideoObj( int groupserialid )
    {
        try {

            if( viddeomap.containsKey(   groupserialid ) )
            {
                if( viddeomap.get( groupserialid ) != null )
                {
                    JSONObject obj = new JSONObject();
                    obj.put( "obj", viddeomap.get( groupserialid ) );
                    obj.put( "id", groupserialid );
                    obj.put( "time", System.currentTimeMillis() );
                    obj.put( "showidx", 120 );
                    CacheList.add(   obj );
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shared interstitial. The previous one is destroyed first, and a new one is
     * created with a listener that shows it as soon as it is received and valid. Video limits are
     * then applied and loading starts. The listener reads the static field iad rather than a
     * local, so if loadInter runs again, this listener then acts on the newer interstitial.
     */
    private static void loadInter( final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg  )
    {
        if( iad != null )
        {
            iad.destroy();
        }
        iad = new UnifiedInterstitialAD(activity,
                appdata.GetPosid(   showidx  ), new UnifiedInterstitialADListener() {

            @Override
            public void onVideoCached() {
// 视频素材加载完成，在此时进行广告展示更加流畅
            }
            @Override
            public void onADReceive() {
                // Receiving an ad that is no longer valid ends the request with ERROR instead of
                // showing it.
                if( iad != null && iad.isValid() )
                {
                    ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.RECEIVEDATA);
                    // Video-pattern ads get a media listener whose only reported event is a video
                    // error.
                    if (iad.getAdPatternType() == 2) {
                        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                            @Override
                            public void onVideoInit() {

                            }

                            @Override
                            public void onVideoLoading() {

                            }

                            @Override
                            public void onVideoReady(long duration) {

                            }

                            @Override
                            public void onVideoStart() {

                            }

                            @Override
                            public void onVideoPause() {

                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError(AdError error) {

                                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                                basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
                            }

                            @Override
                            public void onVideoPageOpen() {

                            }

                            @Override
                            public void onVideoPageClose() {

                            }
                        });
                    }
                    iad.show();
                }
                else
                {

                    ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                    basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
                }
            }
            @Override
            public void onNoAD(AdError error) {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
            }
            @Override
            public void onADOpened() {

            }
            @Override
            public void onADExposure() {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.BEGINSHOW);
                basedata.SaveShowidxState(  showidx, FsEvent.BEGINSHOW );
            }
            @Override
            public void onADClicked() {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONCLICK);
                basedata.SaveShowidxState(  showidx, FsEvent.ONCLICK );
            }
            @Override
            public void onADLeftApplication() {

            }
            @Override
            public void onADClosed() {
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ONClOSE);
                basedata.SaveShowidxState(  showidx, FsEvent.ONClOSE );
            }

            @Override
            public void onRenderSuccess() {

            }
            @Override
            public void onRenderFail() {

            }
        });
        // setVideoOption reads iad, so it must run after the assignment above and before loadAD.
        setVideoOption();
        iad.loadAD();

    }

    /**
     * Applies muted auto-play under policy 1 to the shared interstitial, with minimum and maximum
     * video durations of 5 and 61 passed to the SDK.
     */
    private static void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption v = builder.build();
        v = builder.setAutoPlayMuted(true).setAutoPlayPolicy(1).build();
        iad.setVideoOption(v);
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(61);
    }

    private static void GetSplashBuilder(Activity activity, String posid )
    {

    }

    /**
     * Only forgets the reward video for the id. The ad object is not destroyed here.
     */
    private static void closeVideo( int groupserialid )
    {
        if( viddeomap.containsKey( groupserialid ) )
        {
            viddeomap.remove( groupserialid );
        }
    }
    /**
     * Destroys and forgets the banner for the id, then also releases any self-rendered native data
     * stored under the same id. A null map entry is removed without a destroy call.
     */
    private static void closeBanner( int groupserialid )
    {
        if( bannermap.containsKey( groupserialid ) )
        {
            if( bannermap.get( groupserialid ) != null )
            {
                UnifiedBannerView tmpbv = bannermap.get( groupserialid );
                tmpbv.destroy();
            }
            bannermap.remove( groupserialid );
        }
        closeNativeAu( groupserialid );
    }

    private static void closeInner( int groupserialid )
    {
        closeNativeAu( groupserialid );

    }


    /**
     * Same pattern as closeBanner, for native express views, and it also clears the self-rendered
     * native data for the id.
     */
    private static void closeNative( int groupserialid )
    {
        if( Nativemap.containsKey( groupserialid ) )
        {
            if( Nativemap.get( groupserialid ) != null )
            {
                NativeExpressADView tmpbv = Nativemap.get( groupserialid );
                tmpbv.destroy();
            }
            Nativemap.remove( groupserialid );
        }
        closeNativeAu( groupserialid );
    }

    /**
     * Destroys and removes self-rendered native data for the id. A null entry is still removed,
     * and a missing id does nothing.
     */
    private static void closeNativeAu( int groupserialid )
    {
        if( NativeAuDatamap.containsKey( groupserialid ) )
        {
            if( NativeAuDatamap.get( groupserialid ) != null )
            {
               NativeUnifiedADData tmpbv = NativeAuDatamap.get( groupserialid );
                tmpbv.destroy();
            }
            NativeAuDatamap.remove( groupserialid );
        }
    }

    private static void closeSplash(  )
    {

    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero. Example: 10 dp at
     * a density of 2.75 is 27.5, returned as 27.
     */
    private static int dp2px(Context context, float dpVal)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Requests one self-rendered native ad with video durations bounded by 5 and 61. The first
     * result is stored in NativeAuDatamap for later destroy calls and handed to ShowNativeAu,
     * together with the parent that LoadFs resolved.
     */
    private static void loadNativeAu(final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg  )
    {
        RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas(groupserialid, serialid );
        String posid = appdata.GetPosid(  showidx  );

        NativeUnifiedAD nativeau = new NativeUnifiedAD( activity, posid, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // RECEIVEDATA is sent before the list is checked, so an empty result produces
                // RECEIVEDATA followed by ERROR.
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.RECEIVEDATA);
                if( list == null || list.size() < 1 || list.get(0) == null )
                {
                    ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                    basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
                }
                else
                {
                    NativeAuDatamap.put( groupserialid, list.get(0) );
                    ShowNativeAu( showidx, list.get(0), groupserialid, serialid, activity, fathervg );
                }
            }

            @Override
            public void onNoAD(AdError error) {
                appdata.ShowLog(  8,  "loadNativeAu err=" + error.getErrorMsg() +
                        " code=" + error.getErrorCode(), false );
                ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
                basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
            }
        });
        nativeau.setMinVideoDuration(5);
        nativeau.setMaxVideoDuration(61);
        nativeau.loadData(1);

    }

    /**
     * Routes by the ad's pattern type. Types 1, 2 and 4 are drawn by ShowNativeSingle, with 2
     * marked as video, while 3 and any other value end with ERROR. The data is already in
     * NativeAuDatamap, so after an ERROR here it is still there for closeNativeAu or
     * DestoryNativeAu to destroy.
     */
    private static void ShowNativeAu(final int showidx, NativeUnifiedADData mINativeAdData, int groupserialid, int serialid, Activity activity, ViewGroup fathervg )
    {
        if( mINativeAdData == null || fathervg == null )
        {
            appdata.ShowLog(  8,  "gdt ShowNative  ShowNativeAu err  mINativeAdData_nul_isAdValid_false ", false );
            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
            basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
            return;
        }
        int adtype = mINativeAdData.getAdPatternType();
        if (adtype == 3) {
            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
            basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
        } else if ((adtype == 4) || (adtype == 1) || (adtype == 2)) {
            ShowNativeSingle(showidx, mINativeAdData, groupserialid, serialid, activity, fathervg, adtype == 2);
        } else {
            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
            basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
        }

    }

    /**
     * Inflates the layout for ResInfo index 0, attaches it to the parent, and finds children by
     * other indices. These are 6 for the container, 10 for the media frame, 11 for the media view,
     * 1 for the main image, 2 for the icon, 3 for the title, 4 for the description, 5 for the
     * close image and 7 for the button. Click targets are collected first, then bindAdToView ties
     * them to the container, then media, close handling and ad events are wired.
     */
    private static void ShowNativeSingle(final int showidx, final NativeUnifiedADData mINativeAdData, int groupserialid, final int serialid, Activity activity, ViewGroup fathervg, boolean IsVideo )
    {
        int curshowtype = ibooster.GetShowtype( groupserialid );
        RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas(groupserialid, serialid );

        RelativeLayout nativeroot = ( RelativeLayout )LayoutInflater.from(   activity ).inflate(ResInfo.GetNativeLargeImageResIdOfGdt(0), null);
        // All three values are needed, because the params are what place the root in the parent.
        // Without any one of them nothing is attached and the request ends with ERROR.
        if( fathervg != null && nativeroot != null && vgpara != null )
        {
            fathervg.addView( nativeroot, vgpara );
        }
        else
        {
            ibooster.DoEndEventCallback(groupserialid, serialid, FsEvent.ERROR);
            basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
            return;
        }

        nativeroot.setVisibility( View.VISIBLE );
        NativeAdContainer container = (NativeAdContainer) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(6) );
        RelativeLayout mediafater = ( RelativeLayout ) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(10) );
        List<View> clickableViews = new ArrayList<>();
        List<View> customClickableViews = new ArrayList<>();
        ImageView mainimgview = ( ImageView ) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(1) );
        showImage( mINativeAdData.getImgUrl(), mainimgview );
        clickableViews.add(mainimgview);
        // Only pattern type 1 shows the icon image and registers it as clickable. Other types
        // leave that view as it was inflated.
        if( mINativeAdData.getAdPatternType() == 1 )
        {
            ImageView logoimgview = ( ImageView ) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(2) );
            showImage( mINativeAdData.getIconUrl(), logoimgview );
            clickableViews.add(logoimgview);
        }
        TextView titletext = ( TextView ) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(3) );
        TextView desctext = ( TextView ) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(4) );
        titletext.setText( mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "" );
        desctext.setText(  mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "" );
        // Show type 3 hides the title and description, and further down it also gets the smaller
        // close image.
        if( curshowtype == 3 )
        {
            titletext.setVisibility( View.GONE );
            desctext.setVisibility( View.GONE );
        }
        Button clickbtn = ( Button ) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(7) );
        customClickableViews.add( clickbtn );
        // The button is registered as a custom clickable view but hidden, so only the images are
        // visible click targets.
        clickbtn.setVisibility( View.GONE );
        // Binding comes after both click lists are filled, since the lists are handed over at this
        // point.
        mINativeAdData.bindAdToView( activity, container, null, clickableViews, customClickableViews);

        if( IsVideo )
        {
            MediaView mediaview = ( MediaView )nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(11) );
            BindMedia( showidx, groupserialid, serialid, mINativeAdData, mediaview );
        }
        else
        {
            // For non-video ads, the whole media frame is hidden, so its media view is never
            // bound.
            mediafater.setVisibility( View.GONE );
        }

        ImageView closeimgview = ( ImageView ) nativeroot.findViewById( ResInfo.GetNativeLargeImageResIdOfGdt(5) );

        // Example: show type 3 gives a size of 15, any other type 17. Both go through
        // Uview.getViewpix, as does the 2 used for the top and right margins, which puts the close
        // image in the top-right corner.
        int ssize = ( curshowtype == 3  ) ? 15 : 17;
        int closeimagesize =  Uview.getViewpix( activity, ssize );
        int closeimagemarginsize =  Uview.getViewpix( activity, 2 );
        RelativeLayout.LayoutParams newcloseimgviewparams = new RelativeLayout.LayoutParams( closeimagesize,closeimagesize );
        newcloseimgviewparams.setMargins( 0, closeimagemarginsize, closeimagemarginsize, 0 );
        newcloseimgviewparams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        newcloseimgviewparams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        newcloseimgviewparams.addRule( RelativeLayout.CENTER_VERTICAL );
        closeimgview.setLayoutParams( newcloseimgviewparams );

        // The close handler is installed only when appdata.GdtCanUseImageClostbtn returns false.
        // Otherwise the close image gets no click handler here.
        if( !appdata.GdtCanUseImageClostbtn() )
        {
            closeimgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appdata.ShowLog(  8,  "ShowNativeAu  closeimgview  onClose ", false );
                    ibooster.DoEndEventCallback( groupserialid, serialid, FsEvent.ONClOSE );
                    basedata.SaveShowidxState(  showidx, FsEvent.ONClOSE );
                }
            });
        }

        mINativeAdData.setNativeAdEventListener( new NativeADEventListener() {

            @Override
            public void onADExposed() {
                appdata.ShowLog(   8,  "ShowNativeAu  onADExposed succ ", false );
                ibooster.DoEndEventCallback( groupserialid, serialid, FsEvent.BEGINSHOW );
                basedata.SaveShowidxState(  showidx, FsEvent.BEGINSHOW );
            }

            @Override
            public void onADClicked() {

                // Clicks on video ads are not reported here. BindMedia reports ONCLICK on video
                // completion instead.
                if( !IsVideo )
                {
                    ibooster.DoEndEventCallback( groupserialid, serialid, FsEvent.ONCLICK );
                    basedata.SaveShowidxState(  showidx, FsEvent.ONCLICK );
                }
            }

            @Override
            public void onADError(AdError adError) {
                appdata.ShowLog(   8,  "ShowNativeAu  onADError err=" + adError.getErrorMsg(), false );
                ibooster.DoEndEventCallback( groupserialid, serialid, FsEvent.ERROR );
                basedata.SaveShowidxState(  showidx, FsEvent.ERROR );
            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

    /**
     * Binds the video to the media view, muted, with user controls enabled and auto-play policy 0.
     * A pause is reported as ONClOSE, completion as ONCLICK, and errors as ERROR, and the other
     * media callbacks report nothing.
     */
    private static void BindMedia( final int showidx, final int groupserialid, final int serialid, NativeUnifiedADData mINativeAdData, MediaView mediaview  )
    {
        mINativeAdData.bindMediaView( mediaview, new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .setEnableUserControl(true)
                .build(), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady() {

            }

            @Override
            public void onVideoLoaded(int i) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {
                appdata.ShowLog(  8,  "ShowNativeAu  onVideoPause do close ", false );
                ibooster.DoEndEventCallback( groupserialid, serialid, FsEvent.ONClOSE );
                basedata.SaveShowidxState(  showidx, FsEvent.ONClOSE );
            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoCompleted() {
                ibooster.DoEndEventCallback( groupserialid, serialid, FsEvent.ONCLICK );
                basedata.SaveShowidxState(  showidx, FsEvent.ONCLICK );
            }

            @Override
            public void onVideoError(AdError adError) {
                appdata.ShowLog(   8, "ShowNativeAu  onVideoError err=" + adError.getErrorMsg(), false );
                ibooster.DoEndEventCallback( groupserialid, serialid, FsEvent.ERROR );
                basedata.SaveShowidxState(  showidx, FsEvent.ERROR );

            }

            @Override
            public void onVideoStop() {

            }

            @Override
            public void onVideoClicked() {

            }
        });
    }

    /**
     * 加载图片
     *
     * @param url
     * @param imageView
     */
    private static void showImage( String url,   ImageView imageView) {
        // Needs the ImageLoader that LoadFs sets up on each call, and the url is passed on
        // unchanged.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Performs the same release as closeNativeAu. DestoryCFs uses it when tearing down the
     * interstitial type.
     */
    private static void DestoryNativeAu( int groupserialid )
    {
        if( NativeAuDatamap.containsKey( groupserialid ) )
        {
            if( NativeAuDatamap.get( groupserialid ) != null )
            {
                NativeAuDatamap.get( groupserialid ).destroy();
            }

            NativeAuDatamap.remove( groupserialid );
        }
    }

}
