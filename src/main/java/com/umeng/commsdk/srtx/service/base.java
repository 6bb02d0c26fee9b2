/*
 * Keeps a static map from group serial ids to JSONObject parameter records and sends most show
 * requests through ShowView. ShowView runs a chain of checks against appdata, settles the show
 * type and an optional linked second view, fills the record, and hands the id to
 * refutils.ShowView. The entry points ShowVideo, ShowSplash, ShowInner and ShowBanner mostly fix
 * the showtype, nctype and bannermode arguments. ShowNFsBanner instead builds its own layout of
 * tip texts and buttons from a parsed '#'/'|' paycode string. A repeating Timer started by
 * BeginCacheVideo calls DoCacheVideo to request cached showtype-2 views, while CloseFsView either
 * clears self-built layouts or delegates to refutils; the static fields are shared between that
 * timer thread and the UI thread.
 */
package com.umeng.commsdk.srtx.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.cbddatas;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.Uview;
import com.umeng.commsdk.srtx.utils.refutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class base {
	public static final String TAG = "base";
	
	/**
	 * One parameter record per serial id. AddSimpleGroupInfo, ShowNFsBanner and ShowView create
	 * records, and each replaces any record already under that id; the only removal here is in
	 * CloseFsView, for records with gtype above 0.
	 */
	public static HashMap<Integer,JSONObject> SerialParaMap = new HashMap<Integer,JSONObject>();

	
	public static List<JSONObject> CacheList = new ArrayList<JSONObject>();
	/**
	 * Keyed by fsidx * 100 + 20, so fsidx 1 uses key 120. CanCacheVideo treats each value as a
	 * millisecond timestamp and compares it with System.currentTimeMillis().
	 */
	public static HashMap<Integer,Long> VedeioLoadtimeMap = new HashMap<Integer,Long>();
		
	//--缓存视频的间隔，最少10s，此处为默认值
	public static int CacheInterval = 5 * 1000;  
	//--视频的间隔
	public static int VideoInterval = 90 * 1000;
	//--视频缓存间隔
	public static int CacheVideointerval = 30 * 1000;
		
	/**
	 * The single repeating cache timer. BeginCacheVideo replaces it, and StopCacheVideo or the
	 * timer task itself cancels it and resets it to null.
	 */
	public static Timer cachetimer = null;

	
	/**
	 * Registers a minimal record for a freshly allocated serial id, holding the activity, parent
	 * view group, layout params and a no-op listener. It returns that id so callers can find the
	 * record again through GetSerialObj.
	 */
	public static int AddSimpleGroupInfo(Activity activity,ViewGroup fathervg,RelativeLayout.LayoutParams rp)
	{
		int groupserialid = appdata.getSerialID();
		JSONObject tempobj = null;
		if (SerialParaMap == null) {
			SerialParaMap = new HashMap<Integer,JSONObject>();
		}
		tempobj = new JSONObject();
		SerialParaMap.put(groupserialid, tempobj);
		
		try {
			tempobj.put("groupserialid", groupserialid);
			tempobj.put("activity", activity);
			tempobj.put("fathervg",fathervg);
			tempobj.put("rlpara", rp);
			tempobj.put("userlistener", cbddatas.NullCBLisenter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return groupserialid;
	}
	
	/**
	 * Returns null when the id has no record. FsgroupHaveOver treats that case as a finished
	 * group.
	 */
	public static JSONObject GetSerialObj(int groupserialid)
	{
		if ( SerialParaMap.containsKey(groupserialid) )
		{
			return SerialParaMap.get(groupserialid);
		}
		
		return null;
	}
	
	/**
	 * Returns -1 when CanCacheVideo refuses. Otherwise it posts a cached showtype-2 request for
	 * fsidx with bannermode 10 to the UI thread and returns the new id at once, so ShowView's own
	 * checks may still reject that id after it has been handed back.
	 */
	public static int DoCacheVideo(final int fsidx)
	{
		if( CanCacheVideo(fsidx,-1) == false  )
		{
			return -1;
		}
				
		// The id is allocated before posting so the runnable and the returned value refer to the
		// same record.
		final int nextgroupserialid = appdata.getSerialID();
		//--在UI线程中显示
		appdata.getmainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				base.ShowView(-1,true,nextgroupserialid,fsidx, 
						2 ,0,null,-1,"",-1,cbddatas.NullCBLisenter,-1,-1,10);
			}
		});
				
		return nextgroupserialid;
	}
	
	/**
	 * A group counts as over when it has no record, or when its fsstate equals FsEvent.ONClOSE and
	 * either childid is negative or the child record's fsstate also equals ONClOSE. The value -1
	 * is passed as the fallback for both fields.
	 */
	public static boolean FsgroupHaveOver(int groupserialid)
	{
		if ( GetSerialObj(groupserialid) == null )
			return true;
		
		int fsstate = (int)Ustr.GetJsonValue(GetSerialObj(groupserialid), "fsstate", -1, 0);
		if( fsstate != FsEvent.ONClOSE  )
		{
			return false;
		}
		
		int childid = (int)Ustr.GetJsonValue(GetSerialObj(groupserialid), "childid", -1, 0);
		if(childid < 0 ){
			return true;
		}
		
		fsstate = (int)Ustr.GetJsonValue(GetSerialObj(childid), "fsstate", -1, 0);
		return  (fsstate == FsEvent.ONClOSE);
	}
	
	/**
	 * Caching is allowed unless the last load time for this fsidx is less than CacheVideointerval
	 * (30000 ms) old. For example, a load 12000 ms ago gives 12000 < 30000, so the method returns
	 * false and restarts the cache timer with a 10000 ms delay and period.
	 */
	public static boolean CanCacheVideo(int fsidx,int intervaltime)
	{
		
		// fsidx 0 maps to key 20 and fsidx 1 maps to key 120.
		int key = fsidx * 100 + 20;
		if ( VedeioLoadtimeMap.containsKey(key) ) 
		{ 
			if ( (System.currentTimeMillis() - VedeioLoadtimeMap.get(key)) < CacheVideointerval   ) 
			{
				appdata.ShowLog(8, "CanCacheVideo false time is betweentime  =" + (System.currentTimeMillis() - VedeioLoadtimeMap.get(key)), false);
				//--重新开始缓存定时
				base.BeginCacheVideo(10000,10000);
				
				return false;
			}
		}

		return true;
	}
	
	//--缓存视频task
	public static int BeginCacheVideo(int cachetime,int delaytime)
	{
		// The period is clamped to at least 10000 ms. A request of 5000 becomes 10000 and a
		// request of 15000 stays 15000; the clamped value is then the period passed to schedule
		// below.
		CacheInterval = (cachetime < 10*1000)?10*1000:cachetime;
		 
		//--取消已有的定时器
		if ( cachetimer != null )
		{
			// Cancelling first keeps at most one cache timer alive when this is called repeatedly,
			// for example from CanCacheVideo.
			cachetimer.cancel();
			cachetimer = null;
		}
		
		cachetimer= new Timer();
		cachetimer.schedule(new TimerTask() {
			public void run() {
				
				// When support or authorization is off, the task stops its own timer. Caching then
				// resumes only after another BeginCacheVideo call.
				if( appdata.IsSupportFs() == false || appdata.HaveAuthored == false )
				{
					//--关闭所有的定时器
					if( cachetimer != null ) {
						cachetimer.cancel();
						cachetimer = null;
					}

					return;
				}
				
				// SupportFsMode 1 caches fsidx 0 and mode 5 caches fsidx 1. With any other mode
				// the timer keeps firing but requests nothing.
				int SupportFsMode = appdata.SupportFsMode;
				if( SupportFsMode == 1 ) {
					DoCacheVideo(0);
				} else if( SupportFsMode == 5 ) {
					DoCacheVideo(1);
				}

			}
		}, delaytime , CacheInterval );
		 
		return 0;
	}

	/**
	 * Does nothing when no timer exists and always returns 0.
	 */
	public static int StopCacheVideo()
	{
		if ( cachetimer != null )
		{
			cachetimer.cancel();
			cachetimer = null;
		}
		
		return 0;
	}
	
	/**
	 * Requests showtype 2 with nctype 1 and bannermode 0 under a fresh serial id, with fs_id as
	 * the place id.
	 */
	public static int ShowVideo(int fs_id,int fsidx,CBLisenter listener,boolean V2flag )
	{
		return ShowView(-1,false,appdata.getSerialID(),fs_id, 2 ,1,
				null,-1,"",-1,listener,-1,-1,0);
	}
	
	/**
	 * Requests showtype 0 with nctype 1 and bannermode 110, with placeid as the place id.
	 */
	public static int ShowSplash(int placeid,int splaceid,CBLisenter listener,boolean V2flag,int extrafsidx )
	{
		return ShowView(-1,false,appdata.getSerialID(),placeid,0,1,
				null,-1,"",-1,listener,-1,-1,110);
	}
	
	
	
	/**
	 * Requests showtype 1 with nctype 1 and bannermode 100 in activity a.
	 */
	public static int ShowInner(int fs_id,Activity a,int nctype,CBLisenter listener,boolean V2flag )
	{
		return ShowView(-1,false,appdata.getSerialID(),fs_id, 1 ,1,
				a,-1,"",-1,listener,-1,-1,100);
	}
	
	/**
	 * Requests showtype 3 with nctype 0 and bannermode 110 in the given activity. Failing early on
	 * a null activity stops ShowView from falling back to the main activity for the banner.
	 */
	public static int ShowBanner(int placeid,Activity activity,int bannerplaceid,int nctype,int splaceid,CBLisenter listener,boolean V2flag)
	{
		//--activity为空时直接返回失败
		if ( activity == null )
		{
			if( listener != null )
			{
				listener.onError();
			}
			return -1;
		}
		
		return ShowView(-1,false,appdata.getSerialID(),placeid,3, 0 ,
				activity,bannerplaceid,"",splaceid,listener,-1,-1,110);
	}
	

	
	/**
	 * Builds a banner-shaped layout directly instead of going through ShowView. Entries with
	 * bindtype 1 are dropped by the non-link parse. The method calls onError when no entry has a
	 * non-empty paycode or when the banner params are missing, and otherwise returns groupserialid
	 * before the UI work below runs.
	 */
	public static int ShowNFsBanner(int groupserialid,Activity activity,int bannerplaceid,int splaceid,String paycodeinfo,CBLisenter userlisenter)
	{
		JSONObject payinfojson = ParsePaycodeInfo(paycodeinfo,false);
		
		// num counts entries with a non-empty paycode. An input such as "-1|0|0|tip" yields num 0
		// because "-1" is turned into an empty paycode.
		int needshownum = (int)Ustr.GetJsonValue(payinfojson, "num", 0, 0);
	
		if( needshownum == 0 )
		{
			userlisenter.onError();
			return  -1;
		}
		
		if ( appdata.GetBannerPara(bannerplaceid) == null )
		{
			appdata.ShowLog(4, "ShowNFsBanner  bannerpara not exist", false);
			userlisenter.onError();
			return  -1;
		}

		
		final int finalgroupserialid = groupserialid;
		final int finalbannplaceid = bannerplaceid;
		final CBLisenter finalUserlisenter = userlisenter;
		final JSONObject finalpayinfo = payinfojson;
		// Any non-zero splaceid collapses to 1, and that flag picks the alignment side in
		// GetLeftAlignParams.
		final int finalsplaceid = (splaceid == 0)?0:1;
		final int finalneedshownum = needshownum;
		final Activity finalactivity = activity;
		
		appdata.getmainActivity().runOnUiThread(new Runnable() 
		{
	
			@Override
			public void run() 
			{
				ViewGroup contentView = (ViewGroup)finalactivity.findViewById(android.R.id.content);
				LayoutInflater mInflater=LayoutInflater.from(finalactivity);
				final RelativeLayout layout = (RelativeLayout)mInflater.inflate(ResInfo.GetNofsBannerLayout(), null);
				
				// rp.width and rp.height then serve as the pixel base for every child's x offset
				// and width.
				RelativeLayout.LayoutParams rp =  Uview.RectToLayoutParas( Uview.GetViewRect(appdata.GetBannerPara(finalbannplaceid),1.0f,6.7f));
				rp = Uview.GetLeftAlignParams(Uview.getViewpix(finalactivity,30), rp, finalsplaceid==0,10);

				((ViewGroup)finalactivity.findViewById(android.R.id.content)).addView(layout,rp);
				// Alpha 0 makes the inflated layout's own background fully transparent, leaving
				// only its children visible.
				layout.getBackground().setAlpha(0);
				
				JSONObject rdcbpara = new JSONObject();
				// A fresh record with gtype 1 is stored so CloseFsView later clears this layout
				// itself instead of calling refutils.
				SerialParaMap.put(finalgroupserialid, rdcbpara);
				try {
					GetSerialObj(finalgroupserialid).put("gtype", 1);
					GetSerialObj(finalgroupserialid).put("fathervg", layout);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//--没有可用的付费按钮时自动关闭
				boolean hideflag = true;
				
				// The index 0 keys refer to the first kept entry, which may have an empty paycode
				// even when num is 1. For example, "-1|0|0|a#F1|0|0|b" gives paycode0 "" and
				// paycode1 "F1", so only a tip is drawn.
				String paycode = (String) Ustr.GetJsonValue(finalpayinfo, "paycode0", "", 1);
				String tipinfo = (String) Ustr.GetJsonValue(finalpayinfo, "tipinfo0", "", 1);
				int paycodetype = (int) Ustr.GetJsonValue(finalpayinfo, "paycodetype0", -1, 0);
				int interval = (int) Ustr.GetJsonValue(finalpayinfo, "interval0", 0, 0);

				// With one entry, the tip spans 0 to 0.83 of the width and the button spans 0.831
				// to 1.0. With a width of 600 the button starts at 498 px and is 101 px wide.
				if( finalneedshownum == 1  ) 
				{
					if ( Ustr.IsEmpty(paycode) == true )
					{
						AddTipText(appdata.getmainActivity(),layout,
								rp.width,rp.height,0.0f,1.0f,tipinfo);
					}
					else
					{
						// Only 'F' or 'Z' codes (types 1 and 0) keep the layout open; a type-2
						// button lets it close itself.
						hideflag = (paycodetype < 2)?false:true;
						
						AddTipText(appdata.getmainActivity(),layout,
								rp.width,rp.height,0f,0.83f,tipinfo);
						
						AddVideobtn(finalgroupserialid,finalUserlisenter,
								layout,rp.width,rp.height,0.831f,0.169f,paycode,paycodetype,interval);
					}
				}
				else
				{
					if ( Ustr.IsEmpty(paycode) == true )
					{
						// With two entries and no first paycode, the first tip fills the left 49
						// percent of the width.
						AddTipText(appdata.getmainActivity(),layout,
								rp.width,rp.height,0f,0.49f,tipinfo);
						hideflag = true;
					}
					else
					{
						hideflag = (paycodetype < 2)?false:true;
						
						// Two entries are laid out as button0 at 0 to 0.169, tip0 at 0.171 to
						// 0.499, tip1 at 0.51 to 0.838, and button1 at 0.831 to 1.0.
						AddVideobtn(finalgroupserialid,finalUserlisenter,
								layout,rp.width,rp.height,0f,0.169f,paycode,paycodetype,interval);
						
						AddTipText(appdata.getmainActivity(),layout,
								rp.width,rp.height,0.171f,0.328f,tipinfo);
					}
					
					paycode = (String) Ustr.GetJsonValue(finalpayinfo, "paycode1", "", 1);
					tipinfo = (String) Ustr.GetJsonValue(finalpayinfo, "tipinfo1", "", 1);
					paycodetype = (int) Ustr.GetJsonValue(finalpayinfo, "paycodetype1", -1, 0);
					interval = (int) Ustr.GetJsonValue(finalpayinfo, "interval1", 0, 0);
					
					if ( Ustr.IsEmpty(paycode) == true )
					{
						AddTipText(appdata.getmainActivity(),layout,
								rp.width,rp.height,0.51f,1.0f,tipinfo);
					}
					else
					{
						// The earlier value is kept here, so a type-0 or type-1 button in either
						// slot is enough to keep the layout open.
						hideflag = (paycodetype < 2)?false:hideflag;
						AddTipText(appdata.getmainActivity(),layout,
								rp.width,rp.height,0.51f,0.328f,tipinfo);
						
						AddVideobtn(finalgroupserialid,finalUserlisenter,
								layout,rp.width,rp.height,0.831f,0.169f,paycode,paycodetype,interval);
					}
				}
				
				if ( hideflag )
				{
					//--关闭时间
					final Timer closetime = new Timer();
					// Calls CloseFsView with event 3 after 50 ms; the timer then ends.
					closetime.schedule(new TimerTask() {
						public void run() {
							// Because the record has gtype 1, this close removes the layout's
							// children and the record itself.
							base.CloseFsView(finalgroupserialid, FsEvent.ONClOSE, true);
							closetime.cancel();
						}
					}, 50, 7 * 1000);
				}

				
			}//end run
			
		});
		
		return groupserialid;
	}
	
	/**
	 * Places a centered TextView at x = floor(imgwidth * xpercent) with width floor(imgwidth *
	 * wpercent) and the full height. For example, 600, 0.171 and 0.328 give a 102 px margin and a
	 * 196 px width. A null layout is ignored.
	 */
	public static void AddTipText(final Activity activity,RelativeLayout layout,
			int imgwidth,int height,
			float xpercent,float wpercent,String tipinfo)
	{
		if( layout == null)
		{
			return;
		}
		
		final TextView ptiptextview = new TextView(activity);
		ptiptextview.setBackgroundResource( ResInfo.GetFslaylayoutRid(1705) );
		
		ptiptextview.setGravity(Gravity.CENTER);
		ptiptextview.setText(tipinfo);
		
		int tipxpix = (int)Math.floor(imgwidth * xpercent);
		int tipwidthpix = (int)Math.floor(imgwidth * wpercent);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(tipwidthpix,height);
		rlp.setMargins(tipxpix, 0, 0, 0);

		layout.addView(ptiptextview, rlp );
	
	}
	
	/**
	 * Adds a button sized in the same way as AddTipText, with its background resource chosen by
	 * paycodetype. A click stores paycode as the record's rewardcode and then calls
	 * userlisenter.onComplete.
	 */
	public static void AddVideobtn(final int groupserialid,final CBLisenter userlisenter,
			RelativeLayout layout,int imgwidth,int height,
			float xpercent,float wpercent,final String paycode,final int paycodetype,int interval)
	{
		if( layout == null)
		{
			return;
		}
		
		Activity mainactivity = appdata.getmainActivity();
		Button vbtn = new   Button(mainactivity);
		vbtn.setBackgroundResource( ResInfo.GetFslaylayoutRid(1801 + paycodetype) );
		
		int btnxpix = (int)Math.floor(imgwidth * xpercent);
		int btnwidthpix = (int)Math.floor(imgwidth * wpercent);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(btnwidthpix,height);
		rlp.setMargins(btnxpix, 0, 0, 0);

		vbtn.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View view)
			{
				
				appdata.getmainActivity().runOnUiThread( new Runnable() 
				{	@Override
					public void run() 
					{
						try {
							// rewardcode is written before onComplete so code reading the record
							// during the callback sees this paycode.
							GetSerialObj(groupserialid).put("rewardcode",paycode);
							userlisenter.onComplete();
							// Type-2 codes, meaning codes that start with neither F nor Z, leave
							// the layout on screen after the click.
							if( paycodetype != 2 )
							{
								CloseFsView(groupserialid, FsEvent.ONClOSE, true);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			}
		});
		
		layout.addView(vbtn, rlp );
		
	}
	
	
	//所有广告的入口
	public static int ShowView( int fatherid,boolean cache,final int groupserialid,int fsplaceid,int showtype,
			int nctype,Activity activity,int bannerplaceid,String paycodeinfo,int splaceid,final CBLisenter listener,
			int linkshowtype,int trigertype,int bannermode)
	{
		// Each rejection below calls listener.onError when it is non-null, logs, and returns -1.
		// Only when every check passes is the record built and handed to refutils.ShowView, and
		// the method then returns groupserialid.
		if( appdata.getmainActivity() == null || appdata.IsSupportFs()==false || appdata.HaveAuthored == false)
		{
			if( listener != null  ){
				listener.onError();
			}
			appdata.ShowLog(8," ShowView cancle  activity_null|IsSupportFs_false ", false);
			return -1;
		}
		
		//--检测时间
		if ( appdata.FsNeedHideForChecktime(bannermode) )
		{
			if( listener != null  ){
				listener.onError();
			}
			
			appdata.ShowLog(8," ShowView_NoShow_Showid_NeedHide_Checktime", false);
			
			return -1;
		}
		
		//--命中率
		if ( appdata.FsNeedHideForHitrate(bannermode) )
		{
			if( listener != null  ){
				listener.onError();
			}
			
			appdata.ShowLog(8," ShowView_NoShow_Showid_NeedHide_hitrate", false);
			
			return -1;
		}
			
		//--控制图标的判断
		if ( appdata.FsNeedHideIcon(showtype,linkshowtype,bannermode) )
		{
			if( listener != null  ){
				listener.onError();
			}
			
			appdata.ShowLog(8," ShowView_NoShow_Showid_NeedHide_Icon", false);
			
			return -1;
		}
		
		appdata.CheckUserFsFreetype();
		Activity oldmainactivity = null;
		if ( activity == null )
		{
			oldmainactivity = appdata.getmainActivity();
		}
		else
		{
			oldmainactivity = activity;
		}
		
		//--屏幕旋转角度
		oldmainactivity.getRequestedOrientation();
		
		// Parsed as a link request, so entries with bindtype 2 are dropped and an interval
		// survives only for 'Z' codes.
		final JSONObject payinfo = ParsePaycodeInfo(paycodeinfo,true);
		
		//--默认的广告付费点
		final String defpaycode = (String) Ustr.GetJsonValue(payinfo, "defpaycode", "", 1);
		
		// A billtype above 1 always blocks the request, and billtype 1 blocks it only when no
		// default paycode was parsed. For example, billtype 1 with paycodeinfo "" has no
		// defpaycode, so it is rejected.
		if (appdata.UserFsBilltype > 1 || (appdata.UserFsBilltype > 0 && Ustr.IsEmpty(defpaycode) ))
		{
			if( listener != null  ){
				listener.onError();
			}
			
			appdata.ShowLog(8," ShowView cancle  User is billed  =" + appdata.UserFsBilltype, false);
			
			return -1;
		}
		
		//--免广告积分已用完则不显示
		if ( appdata.IsFsOfNoReward(fsplaceid,defpaycode,bannermode,cache,showtype) && appdata.GetDiffScoreOfNoShow() <= 0 )
		{
			if( listener != null  ){
				listener.onError();
			}
			appdata.ShowLog(8," ShowView SCORE_FINISHED_RETURN ", false);
			return -1;
		}
		
		// The value is 3 when BattlenumCanUseTFs is false and 4 otherwise, and it is stored as
		// fsfreetype in the record.
		final int fsfreetype = (appdata.BattlenumCanUseTFs() == false)?3:4;
		
		//--不能使用二跳时，直接显示二跳的类型
		if( !appdata.CanUseMidFs() )
		{
			if( trigertype > 0 && linkshowtype > -1 )
			{
				showtype = linkshowtype;
				nctype = 1;
				bannerplaceid = 5;
			}
			trigertype = -1;
			linkshowtype = -1;
		}
			
		//--return  {srcshowtype,linkshowtype}
		int[] tshowtype = GetCanShowShowtype(showtype,bannermode,linkshowtype,trigertype);
		//--两端都不存在
		if( tshowtype[0] < 0 &&  tshowtype[1] < 0 )
		{
			if( listener != null  ){
				listener.onError();
			}
			
			appdata.ShowLog(8," ShowView cancle  showtype unuse srcshowtype=" + showtype + " linshowtype="+linkshowtype, false);
			return -1;
		}

		//--srctype不存在时，开屏和视频改为中插
		if ( tshowtype[0] < 0 )
		{
			// Only showtypes 0 and 2 fall back to showtype 3 with banner place 5. Other types keep
			// their value while the link side alone remains available.
			if( showtype == 0 || showtype == 2 ){
				bannerplaceid = 5;
				nctype = 1;
				showtype = 3;
			}
		}
		else if ( tshowtype[0] != showtype )
		{
			// A substituted source type, such as 1 replaced by 3 in GetCanShowShowtype, always
			// gets nctype 1, and type 3 also gets banner place 5.
			showtype = tshowtype[0];
			if( showtype == 3 )
			{
				bannerplaceid = 5;
			}
			nctype = 1;
		}

		//--二跳的类型
		final int finallinkshowtype = tshowtype[1];
		
		if ( showtype == 3 && appdata.GetBannerPara(bannerplaceid) == null )
		{
			appdata.ShowLog(4, "ShowView  bannerpara not exist bannerplaceid=" + bannerplaceid, false);
			if( listener != null  ){
				listener.onError();
			}
			return -1;
		}
		
		// The banner size is rescaled with a factor that can be below 1 for showtype 3, before the
		// interval check decides whether anything shows.
		appdata.ModifyBannerSize(bannerplaceid,GetZoomedRateOfBanner(showtype,bannerplaceid,bannermode,finallinkshowtype));
		
		//--检测间隔
		if ( appdata.FsNeedHideForInterval(fsplaceid,showtype,finallinkshowtype,cache,bannermode) )
		{
			if( listener != null  ){
				listener.onError();
			}
			
			appdata.ShowLog(8," ShowView cancle  Innertime_NotEngouh", false);

			return -1;
		}
		
		//--记录中间插页广告的时间
		if ( showtype == 1 )
		{
			// The timestamp is written only for showtype 1, and only after the interval check has
			// passed.
			appdata.InnerPreShowTime = System.currentTimeMillis(); 
		}
		
		// The activity is null when a new activity is needed. For example, showtype 0 gives null,
		// while showtype 3 with nctype 0 gives the passed activity or else the main one.
		final Activity finalmainactivity = 
				( IsneedNewActivity(showtype,nctype) == true )?
						null:( (activity==null)?appdata.getmainActivity():activity );
		
		// Only showtype-2 requests keep the cache flag; a cached request of any other type is
		// shown uncached.
		final boolean cacheflag =  
				( showtype == 2 && cache )?true:false;
		final int finalshowtype = showtype;
		//--二跳的触发类型
		final int finaltrigertype = (trigertype < 0)?0:trigertype;

		try 
		{
			if ( SerialParaMap == null )
			{
				SerialParaMap = new HashMap<Integer,JSONObject>();
			}
			JSONObject rdcbpara = new JSONObject();
			SerialParaMap.put(groupserialid, rdcbpara);
			
			rdcbpara.put("realid", groupserialid);
			rdcbpara.put("fatherid", fatherid);
			// A linked child registers itself on its parent, which lets FsgroupHaveOver follow the
			// chain.
			if( fatherid > -1 ){
				if ( SerialParaMap.containsKey(fatherid) && SerialParaMap.get(fatherid) != null) {
					SerialParaMap.get(fatherid).put("childid", groupserialid); 
				}
			}
			
			// The childid is reset to -1 and replaced with a reserved id only when a link type
			// exists.
			rdcbpara.put("childid", -1);
			rdcbpara.put("cache", cacheflag?1:0);
			
			CBLisenter userlistener = listener;
			
			//--有了二跳
			if( finallinkshowtype > -1 )
			{
				// Listener for the linked child view. On any outcome it closes the child's group
				// and forwards the same outcome to the caller's listener.
				final CBLisenter SecondCBLisenter = new CBLisenter()
				{
					@Override
					public void onError() {
						CloseFsView(groupserialid, FsEvent.ERROR, false);
						listener.onError();
					}

					@Override
					public void onComplete() {
						CloseFsView(groupserialid, FsEvent.ONClOSE, false);
						listener.onComplete();
						
					}

					@Override
					public void onUnComplete() {
						CloseFsView(groupserialid, FsEvent.ONClOSE, false);
						listener.onUnComplete();
					}
				};
				
				// The child's id is reserved now and stored as childid, so the parent already
				// points at it before the child is shown.
				final int nextgroupserialid = appdata.getSerialID();
				rdcbpara.put("childid", nextgroupserialid);
				//--二跳的广告位id
				final int nextshowid = fsplaceid + 100000;
				
				// Replaces the caller's listener for the first view. Completion always opens the
				// linked view, while error or incomplete results open it only when the trigger
				// type is positive and otherwise pass straight to the caller.
				userlistener = new CBLisenter() 
				{
					@Override
					public void onError() 
					{
						CloseFsView(groupserialid, FsEvent.ERROR, false);
						if( finaltrigertype > 0 )
						{
							base.ShowViewOfLink(nextshowid,groupserialid,nextgroupserialid,finallinkshowtype,defpaycode,SecondCBLisenter) ;
						}
						else
						{
							listener.onError();
						}
					}

					@Override
					public void onComplete() 
					{
						// linkbtnclick is read before CloseFsView runs, and the mid-success status
						// is saved only when the value is 0.
						final int finalLinkclickflag = (int)Ustr.GetJsonValue(GetSerialObj(groupserialid), "linkbtnclick", 0, 0);
						//-------关闭每次的视频1跳
						CloseFsView(groupserialid, FsEvent.ONCLICK, false);
						
						//--如果广告未点击
						if ( finallinkshowtype > -1 && finalLinkclickflag == 0 )
						{
							appdata.SaveFsStatusOfToday("showid_mid_"+finalshowtype, 1);
							appdata.Mid_Succ_Showtype = finalshowtype;
						}
						
						base.ShowViewOfLink(nextshowid,groupserialid,nextgroupserialid,finallinkshowtype,defpaycode,SecondCBLisenter) ;		
					}

					@Override
					public void onUnComplete() 
					{
						CloseFsView(groupserialid, FsEvent.ONClOSE, false);
						if( finaltrigertype > 0 )
						{
							base.ShowViewOfLink(nextshowid,groupserialid,nextgroupserialid,finallinkshowtype,defpaycode,SecondCBLisenter) ;
						}
						else
						{
							listener.onUnComplete();
						}

					} 
				};
			}

			rdcbpara.put("groupserialid", groupserialid); 
			rdcbpara.put("realid", groupserialid); 
			rdcbpara.put("serialid", -1); 
			rdcbpara.put("showid", fsplaceid);
			rdcbpara.put("showtype", finalshowtype); 
			rdcbpara.put("realshowtype", tshowtype[0]); 
			rdcbpara.put("bannermode", bannermode); 
			rdcbpara.put("activity", finalmainactivity);
			rdcbpara.put("nc", (IsneedNewActivity(finalshowtype,nctype))?1:0);
			rdcbpara.put("vplaceid", bannerplaceid);
			rdcbpara.put("initlistener", (listener!=null)?listener:cbddatas.NullCBLisenter);
			rdcbpara.put("userlistener", (userlistener!=null)?userlistener:cbddatas.NullCBLisenter);
			rdcbpara.put("extrastr", "");  
			rdcbpara.put("linktype", finallinkshowtype); 
			rdcbpara.put("trigertype", finaltrigertype); 
			rdcbpara.put("splaceid", (splaceid==0)?0:1);
			rdcbpara.put("payinfo", payinfo); 
			rdcbpara.put("nextstate", 0); 
			rdcbpara.put("fsfreetype", fsfreetype);  
			rdcbpara.put("rewardcode", defpaycode);
			rdcbpara.put("linkbtnclick", 0);

			rdcbpara.put("scorenum", 0);
			rdcbpara.put("scoretype", -1);
			// When a link exists, the score follows the link's type rather than the source's.
			int SCOREshowtype = (finallinkshowtype > -1)?finallinkshowtype:finalshowtype; 
			//--成就值的传递处理	
			if ( appdata.IsInCheckdate == false &&
					appdata.IsFsOfNoReward(fsplaceid,defpaycode,0,cache,SCOREshowtype))
			{
				rdcbpara.put("scoretype", SCOREshowtype); 
				int newscorenum = appdata.GetAddedScore(SCOREshowtype);
				rdcbpara.put("scorenum", newscorenum); 
			
				// A banner with nctype 0 gets an empty tip. Any other type gets a text naming the
				// score, which is written into payinfo after payinfo was already stored in the
				// record.
				if( finalshowtype == 3 && nctype == 0 ) 
				{
					payinfo.put("tipinfo0", "");
				}
				else
				{
					//--按二跳类型描述
					String showinfo = ((finallinkshowtype == 2)?
							"看完视频":"点击广告")+",获得免广告积分:"+ newscorenum;
					payinfo.put("tipinfo0", showinfo);
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		// This runs even when one of the puts above threw, in which case the record may be only
		// partly filled.
		refutils.ShowView(groupserialid,cacheflag?1:0);
	
		return groupserialid; 
	}


	/**
	 * The nextstate field is set to 1 before the child starts, so a second callback reaching here
	 * for the same parent logs and returns. The fixed paycode string "-1|0|0||0" parses to an
	 * empty paycode, so the child has no defpaycode and is rejected when UserFsBilltype is 1.
	 */
	public static void ShowViewOfLink(final int fsplaceid,final int fatherid,int groupserialid,int showtype,String paycode,CBLisenter listener)
	{
		try {
			GetSerialObj(fatherid).put("rewardcode", paycode);
			if ((int)Ustr.GetJsonValue(GetSerialObj(fatherid), "nextstate", 0, 0) > 0 )
			{
				appdata.ShowLog(8, "ShowViewOfLink_err_repeated", false);
				return;
			}

			GetSerialObj(fatherid).put("nextstate", 1);
			ShowView(fatherid,false,groupserialid,fsplaceid,showtype,
					1,null,(showtype == 3)?
							5:-1,"-1|0|0|"+""+"|0",-1,listener,-1,-1,10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The source is srcshowtype if it has usable entries, else 3 when srcshowtype is 1 and type 3
	 * is usable, else -1. When the source is -1 and a link is available, a positive trigger turns
	 * the link into the source as well. For example, source 2 unusable with link 1 usable and
	 * trigger 1 gives {1,1}, and with trigger 0 gives {-1,1}.
	 */
	public static int[] GetCanShowShowtype(int srcshowtype,int bannermode,int linkshowtype,int trigertype )
	{
		int[] tempsrcshowtype = new int[2];
		int finalshowtype = -1;
		int finallinkshowtype = -1;

		if ( HaveShowidxForShowtype(srcshowtype,bannermode,"") == false )
		{
			if(srcshowtype == 1 && HaveShowidxForShowtype(3,0,""))
			{
				finalshowtype = 3;
			}
		}
		else
		{
			finalshowtype = srcshowtype;
		}
		
		//--判断使用二跳的广告
		int tempshowtype = finalshowtype; 
		if( tempshowtype < 0 && linkshowtype > -1 ) 
		{	 
			if ( HaveShowidxForShowtype(linkshowtype,0,"") == false )
			{
				// finalshowtype is -1 at this point, so an unavailable link also becomes -1 and
				// the caller rejects the request.
				finallinkshowtype = finalshowtype;
			}
			else
			{
				if ( trigertype > 0 )
				{
					finallinkshowtype = linkshowtype;
					finalshowtype = linkshowtype;
				}
				else
				{
					finallinkshowtype =linkshowtype;
					finalshowtype = tempshowtype;
				}
			}
		} 
		else
		{
			// The link type is passed through here without its own availability check.
			finallinkshowtype = linkshowtype;
			finalshowtype = tempshowtype;
		}
		
		tempsrcshowtype[0] = finalshowtype;  
		tempsrcshowtype[1] = finallinkshowtype;
		
		return tempsrcshowtype;

	}
	 
	 
	/**
	 * Returns true when at least one entry in the order list has a non-empty id and a non-negative
	 * fs type, and its id appears as a substring in neither excludeitem nor the computed exclude
	 * string.
	 */
	public static boolean HaveShowidxForShowtype(int showtype, int bannermode,String excludeitem)
	{	
		int showidxidx = appdata.GetBannerShowidxlistIdx(showtype,bannermode);
		
		//--需要注意，传入的广告类型，与实际下发数据的idx值，不一致
		int checkidx = (showtype<4)?showtype:(showidxidx+showtype);
		if ( checkidx < 0 || checkidx >= appdata.FsShowidxOrder.length 
				|| appdata.FsShowidxOrder[checkidx] == null || appdata.FsShowidxOrder[checkidx].size() < 1
			)
		{
			return false;
		}
		
		String tempexcludelist = GetExcludeShowidxlist(showtype,bannermode);
		
		boolean returnflag = false;
		for(int i=0; i<appdata.FsShowidxOrder[checkidx].size(); i++)
		{
			
			String tempidstr = appdata.FsShowidxOrder[checkidx].get(i);
			int tempfstype = appdata.GetFsType(Ustr.StrToInt(tempidstr, -1));
			
			
			if ( Ustr.IsEmpty(tempidstr) || tempfstype < 0 )
			{
				continue;
			}

			//--不在排除列表中即可使用
			if( ( Ustr.IsEmpty(excludeitem)  || excludeitem.indexOf(tempidstr) <= -1 )
				&& ( Ustr.IsEmpty(tempexcludelist)  || tempexcludelist.indexOf(tempidstr) <= -1 )
				)
			{
				returnflag = true;
			}
		}
		return returnflag;
	}
	
	
	/**
	 * Only showtype 3, outside the check date, below banner place 20, with a banner index other
	 * than 2, and with CanUseSpecialFS true, can shrink. The roll of 1 to 100 gives 0.75 for 15 or
	 * less, 0.85 for 16 to 35, and 0.90 otherwise.
	 */
	public static float GetZoomedRateOfBanner(int fstype,int bannerplaceid,int bannermode,int nextshowtype)
	{
		 if ( fstype == 3 )
		 {
			if ( appdata.IsInCheckdate == true )
			{
				return 1.0f;
			}

			if ( bannerplaceid >= 20 )
			{
				return 1.0f;
			}
			
			int bidx = appdata.GetBannerIdx(bannermode);   
			if( bidx == 2 )
			{
				return 1.0f;
			}

			if( appdata.CanUseSpecialFS() )  {
				int temprand  = (int)Math.ceil(Math.random()*100);
				if(temprand<=15){
					return 0.75f;
				} else if (temprand<=35){
					return 0.85f;
				} else {
					return 0.90f;
				}
			}

		}

		return 1.0f;
	}
	
	//--依照不同的配置信息，获取需要排除的广告位列表
	public static String GetExcludeShowidxlist(int showtype,int bannermode)
	{
		// Builds a '#'-separated string of ids to exclude. Ten-character rate strings are read as
		// five two-digit values, and each value below 2 adds its group. For example, "0501030200"
		// reads 05, 01, 03, 02, 00 and adds "#041#141#241#030#130#230" for a banner.
		int tempexid =appdata.GetBannerShowidxlistIdx(showtype,bannermode);

		int curidx = (showtype < 3)?
				showtype:showtype+tempexid;
		
		String tempexstr = "" ;
		if( curidx < 0 || curidx >= appdata.FsShowidxOrder.length || appdata.FsShowidxOrder[curidx] == null 
				|| appdata.FsShowidxOrder[curidx].size() < 1 )
		{
			return tempexstr;
		}
		
		if( showtype == 3 )
		{
			if( appdata.IsInCheckdate == false && 
					( appdata.CanUseBannerNative() || appdata.SupportFsMode >= 2 ) )
			{
				if ( tempexid == 0 && appdata.RateOfNativeBanner.length() == 10 )
				{
					int SupportbannerNview = -1;
					for( int i=0; i<5; i++  ){
						// An unparsable pair reads as 0 and therefore excludes its group.
						SupportbannerNview = Ustr.StrToInt(appdata.RateOfNativeBanner.substring(i*2, (i+1)*2 ) ,0) ;
						if ( SupportbannerNview < 2 )
						{
							 tempexstr += "#" +
									 ((i==0)?"040#140#240":
										(i==1)?"041#141#241":
											(i==2)?"042#142#242":
												(i==3)?"043#143#243":"030#130#230");
						}
					}
				}
			}
			else if ( tempexid != 2 )
			{
				tempexstr = "043#143#243#040#140#240#042#142#242#041#141#241";
				// This branch reads RateOfNativeBanner as a decimal number, and a value below 1
				// such as "0" also adds the 030/130/230 group.
				if (Long.valueOf(appdata.RateOfNativeBanner) < 1)
				{
					tempexstr += "#030#130#230";
				}
			}
		}
		else if ( showtype == 1 )
		{
			if( appdata.IsInCheckdate == false )
			{
				if ( appdata.RateOfNativeInner.length() == 10 )
				{
					int SupportTempNview = -1;
					for( int i=0; i<5; i++ )
					{
						SupportTempNview = Ustr.StrToInt(appdata.RateOfNativeInner.substring(i*2, (i+1)*2 ) ,0) ;
						if (SupportTempNview < 2)
						{
							 tempexstr += ("#" + ( ((i==0)?"040#140#240":(i==1)?"041#141#241":
										(i==2)?"042#142#242":(i==3)?"043#143#243":
											"#010#110#210#000#100#200" ) ));
						}
						//--特殊的位置要特殊处理
						else if ( i==4 )
						{
							if ( appdata.SupportFsMode == 1 )
							{
								tempexstr += (appdata.CfsInnerCanSplash > 0)?"#010#110#210":"#000#100#200";
							}
							else{
								tempexstr += "#010#110#210";
							}
						}
					}
				}
			}
			else
			{
				tempexstr = "#041#141#241#000#100#200";
				// This branch reads RateOfNativeInner as a decimal number, and a value below 1
				// also excludes the 010/110/210 group.
				if (Long.valueOf(appdata.RateOfNativeInner) < 1)
				{
					tempexstr += "#010#110#210";
				}
			}
		}
		else if( showtype == 2 && appdata.IsInCheckdate && appdata.CfsRateOfIncheckvideo < 1 )
		{
			tempexstr = "#020#021#120#121#220#221";
		}
		
		// The TFSMode groups are appended for every show type once the list index has passed the
		// range check above.
		if ( appdata.TFSMode == 1  )
		{
			tempexstr += "#240#241#242#243#230#200#210#220#221#244";
		}
		else if( appdata.TFSMode == 2 ){
			tempexstr += "#140#141#142#143#130#100#110#120#121#144";
		}
		
		return tempexstr;
	}
	
	
	/**
	 * Showtypes 0 and 2 always need a new activity, types 1 and 3 need one when nctype is
	 * non-zero, and any other type never does.
	 */
	public static boolean IsneedNewActivity(int fstype,int nctype)
	{
		return (fstype == 0 || fstype == 2)?true:
				( (fstype == 3 )?(nctype != 0):
					((fstype == 1 )?(nctype != 0):false) );
	}
	
	
	/**
	 * Reads at most the first two '#' entries. The index N in paycodeN, paycodetypeN, tipinfoN and
	 * intervalN counts only kept entries. For example, "F100|p|0|t|30#Z200|p|2|u|15" as a link
	 * request keeps only F100 with interval 0, because the interval applies to 'Z' codes, and
	 * gives num 1 and havefree 0.
	 */
	public  static JSONObject ParsePaycodeInfo(String paycodeinfo,boolean islinkVideo)
	{
		JSONObject returnobj = new JSONObject();
		int needvideonum = 0;
		int havefree = 0;
		try 
		{
			paycodeinfo = ( Ustr.IsEmpty(paycodeinfo) )?"":(paycodeinfo);
			// An empty input splits into a single empty entry, which is skipped, so num and
			// havefree stay 0.
			String[] paycodeinfoarr = paycodeinfo.split("\\#");
			
			//--paycodeinfo : <paycode>|<productid>|<bindtype>|<popinfo>|<usetime>
			int maxvideonum = 2;
			int j = 0 ;
			// Entries after the second are ignored even when one of the first two was skipped.
			for (int i = 0; i < Math.min(paycodeinfoarr.length, maxvideonum); i++) {
				if( Ustr.IsEmpty(paycodeinfoarr[i]) )
				{
					continue;
				}

				String[] txtinfo = paycodeinfoarr[i].split("\\|");
				int tempbindtype = 0;
				if ( txtinfo.length >= 3 && Ustr.IsEmpty(txtinfo[2]) == false ) 
				{
					// A missing bindtype counts as 0, and a non-numeric one counts as 1.
					tempbindtype = Ustr.StrToInt(txtinfo[2].trim(),1);
				}

				//--按绑定类型过滤
				if (  ( islinkVideo == true && tempbindtype == 2 )
						|| (islinkVideo == false && tempbindtype == 1)
					)
				{
					continue;
				} 
				
				String paycode = (txtinfo.length >= 1 && !Ustr.IsEmpty(txtinfo[0]) && !txtinfo[0].equals("-1") ) ?txtinfo[0] : "";
				returnobj.put("paycode"+j, paycode);
				int tempp = GetFsPaycodeType(paycode);
				returnobj.put("paycodetype"+j, tempp);
				
				String tipinfo = (txtinfo.length >= 4 && !Ustr.IsEmpty(txtinfo[3])) ?txtinfo[3] : "";
				returnobj.put("tipinfo"+j, tipinfo);
				
				int temptime = (txtinfo.length >= 5 && !Ustr.IsEmpty(txtinfo[4])) ?Ustr.StrToInt(txtinfo[4].trim(),0) : 0;
				// Intervals below 10 become 0, so 5 gives 0 and 30 stays 30.
				temptime = (temptime < 10)?0:temptime;
				//--只能在二跳才能用
				temptime = (islinkVideo == false  || tempp != 0)?0:temptime;
				returnobj.put("interval"+j, temptime);
				
				//--第一个有效的付费点作为默认
				if ( !Ustr.IsEmpty(paycode) && tempp < 2 && !returnobj.has("defpaycode") )
				{
					returnobj.put("defpaycode", paycode);
					returnobj.put("deftipinfo", tipinfo);
				}
				
				j++;

				if ( tempp > -1 ){
					needvideonum++;
				}
				
				havefree = (tempp == 0 )?1:havefree;
			}
			
			returnobj.put("havefree", havefree);
			returnobj.put("num", needvideonum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return  returnobj;
	}
	
	
	/**
	 * Checks only the first character, ignoring case: F gives 1, Z gives 0, and any other
	 * non-empty code gives 2. An empty code gives -1, so "z9" is type 0.
	 */
	public  static int GetFsPaycodeType(String paycode)
	{
		if ( Ustr.IsEmpty(paycode) )
		{
			return -1;
		}
		
		String tttype = paycode.substring(0, 1).toUpperCase();
		return (tttype.equals("F"))?
				1:
					(tttype.equals("Z"))?
							0:2;
		
	}

	/**
	 * Posts to the UI thread and then waits 1500 ms. The report is skipped when the record's
	 * nextstate is 2 or more. Otherwise defpaycode is stored as rewardcode, close events call
	 * onUnComplete, error events call onError, and any other event reports nothing.
	 */
	public static void EndFirstFs(int groupserialid,int eventtype ,String defpaycode,CBLisenter finallisenter)
	{
		appdata.getmainActivity().runOnUiThread(  new Runnable() 
		{
			@Override
			public void run() 
			{
				Handler mHandler = new Handler(Looper.getMainLooper()); // 注意UI主线程
				// 延时处理回调
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() 
					{
						try {
							if ((int)Ustr.GetJsonValue(GetSerialObj(groupserialid), "nextstate", 0, 0) >= 2 )
							{
								return;
							}
							
							GetSerialObj(groupserialid).put("rewardcode", defpaycode);
							
							if( FsEvent.IsCloseEvent(eventtype)){
								finallisenter.onUnComplete();
							 }
				      		else if ( FsEvent.IsErrEvent(eventtype) ){
				      			finallisenter.onError();
				      		}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}}, 1500 );
			}
		});
	}
	
	/**
	 * gtype is read on the calling thread before posting, and a record without gtype reads -1 and
	 * goes to refutils. For gtype above 0, fsevent and docallbackfalg are not used and no listener
	 * is called.
	 */
	public static void CloseFsView(final int groupserialid,final int fsevent,final boolean docallbackfalg) 
	{
		final int gtype = (int)Ustr.GetJsonValue(GetSerialObj(groupserialid), "gtype", -1, 0);
	
		appdata.getmainActivity().runOnUiThread(  new Runnable() 
		{
			@Override
			public void run() 
			{
				if (gtype > 0) 
				{
					//--自建的视图，直接移除
					try {
						ViewGroup fathervg = ((ViewGroup) GetSerialObj(groupserialid).get("fathervg"));
						if( fathervg != null )
						{
							// Only the children are removed; the emptied layout itself stays
							// attached to the activity's content view.
							fathervg.removeAllViews();
						}
						SerialParaMap.remove(groupserialid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					return;
				}
				
				refutils.CloseFsView(groupserialid, fsevent, docallbackfalg);
			}
		});
	}


}
