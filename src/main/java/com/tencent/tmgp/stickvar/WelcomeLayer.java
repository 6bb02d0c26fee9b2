/*
 * Builds the launch overlay: the constructor loads app data and decides whether a consent panel
 * and an ad splash are needed. It then inflates a welcome text view and a privacy view into the
 * given parent and starts a timer. The timer adds 300 to usedtime on each tick. Once consent is
 * recorded (provicystate 1), it waits until usedtime reaches MaxDelaytime, showing a splash after
 * SDK init if one is needed. It then calls redirectTo, which removes both views. Consent is
 * recorded either automatically in InitPrivacy or by the confirm button, both through
 * SetProvicyFinish; the cancel button finishes the activity.
 */
package com.tencent.tmgp.stickvar;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.service.initsdk;
import com.umeng.commsdk.srtx.utils.Udate;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.welvolin.tools.ChannelSdk;
import com.welvolin.tools.SdkManager;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeLayer  {
	/**
	 * Static, so the constructor's activity is shared by every instance and by the anonymous
	 * callbacks.
	 */
	private static Activity instace = null;
	private Button btn_cancle;
	private Button btn_confirm;
	private Button btn_privacylink;
	private Button btn_servicelink;
	private TextView tv_content;
	private TextView tv_title;
	private String channelname="qqgame";
	private int languageid=0;
	private String privacyid = "c1";
	// game name, copyright no., filing no., copyright owner, approval no., operator, publication no., publisher
	private final String[] AuthorInfo = {"火柴人战争", "2016SR193236",
			"文网游备字〔2016〕Ｍ-CSG 8751 号",
			"示例单位甲",
			"新广出审[2017]1144号",
			"示例单位乙", "ISBN 978-7-7979-4636-0",
			"示例单位乙"};
	
	private Timer timer=null;//loading timer
	private int showid = 1;
	private int groupserialid = -1;
	private View provicyview=null,welcomeview=null;
	private ViewGroup FatherVg=null;
	
	/**
	 * Milliseconds counted by the timer thread, 300 per tick; MaxDelaytime is compared against it.
	 */
	private int usedtime = 0;
	/**
	 * Close deadline in usedtime units; setting it to usedtime makes the next tick close the
	 * overlay.
	 */
	private int MaxDelaytime = 4000;
	/**
	 * 0 while waiting for consent, 1 once SetProvicyFinish ran; the timer never closes while it is
	 * 0.
	 */
	private int provicystate = 0;
	private int NeedMainProcessConfirm=1;//0 means no need;
	private boolean NeedSplash = false;
	private boolean NeedPrivacy = false;
	/**
	 * Pipe-separated channel list; a Channelid found in it by indexOf skips the consent panel.
	 */
	private String NoneedPrivacy="baidu|wfyx";
	
	public  boolean Destoryed=false;
	private int privacyidx = 0;

	/**
	 * SetData must run first because it sets NeedPrivacy, which AddProvicy reads. The welcome view
	 * is added before the privacy view, so the privacy panel is drawn above it. When consent is
	 * skipped, SetProvicyFinish already ran at usedtime 0, so the deadline is 1000 or 3500 (11000
	 * with a splash).
	 */
	public WelcomeLayer(Activity activity, ViewGroup fathervg) {
		instace = activity;
		
		FatherVg = fathervg;
		//init deta
		SetData(instace);
		AddWelcomeSplash(activity, fathervg); 
		AddProvicy(activity, fathervg); 
		Addtimer();
		
	}
	
	/**
	 * A stored privacyflag of "1" means consent was given earlier. Otherwise channel rules, the
	 * game index, or a GetInRandom call outside the check period (60 or 90 by StrongCheckType) can
	 * still skip the panel.
	 */
	private void InitPrivacy(){
		InitNeedSplash();
		String hisstr = ChannelSdk.getDBValue(instace, "privacyflag");
		NeedPrivacy = Ustr.IsEmpty(hisstr) || !hisstr.equals("1");
		
		// The literal test is true when channelname is a substring of that string, not the other
		// way round.
		if( !NeedPrivacy && "huawei|".indexOf(channelname)>-1 && IsIncheckdate() ){
			appdata.NeedCheckGrant =false;
		}
		
			
		if( NeedPrivacy ){
			int randomvalue = appdata.StrongCheckType>1?60:90;
			if( NoneedPrivacy.indexOf( appdata.Channelid)!=-1 || ( !IsIncheckdate() && Ustr.GetInRandom(randomvalue) ) ) NeedPrivacy=false;
			if( SdkManager.GetGameidx()==2)  NeedPrivacy=false;
		}
		

		if( "|bili".indexOf(channelname)>-1) NeedPrivacy = false;
		if(!NeedPrivacy) SetProvicyFinish();	
		else{
			provicystate = 0;
			appdata.HaveAuthored = false;
			// Pushes the deadline far out so the timer keeps waiting while the panel is shown.
			MaxDelaytime = 999000;
		}
	}
	
	/**
	 * A splash is allowed only for channels listed in LandSpashChannel when SupportFsMode_Src is
	 * 1, and the channel rules below can still veto it.
	 */
	private void InitNeedSplash(){
		NeedSplash = false;	
		if( (appdata.LandSpashChannel).indexOf(channelname)>-1 && appdata.SupportFsMode_Src==1){			
			NeedSplash = true;

			if(channelname.indexOf("vivo")<0 &&  Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)<0) NeedSplash =false;
			if( channelname.indexOf("oppo")>-1) NeedSplash=false;
		}
	}

	private void SetData(Activity activity)
    {
		appdata.LoadUserFsState(); 
		channelname = appdata.Channelid;
		languageid= SdkManager.languageid;	
		// Clamps the field to 0 or 1.
		NeedMainProcessConfirm= NeedMainProcessConfirm>0?1:0;

		InitPrivacy();
		
    }
	
	/**
	 * Deadlines count from the current usedtime. For example, consent at usedtime 1500 without a
	 * splash and outside the check period gives 2500, and the ticks at 1800, 2100, 2400 and 2700
	 * close the overlay at 2700.
	 */
	private void SetProvicyFinish(){
		SdkManager.PrivacyAgreeed = true; 
		provicystate = 1;
		ChannelSdk.setDBValue(instace,"privacyflag", "1");	
		
		appdata.HaveAuthored = true;
		if(NeedSplash) MaxDelaytime = usedtime+11000;
		else{ MaxDelaytime = usedtime+1000;
		  if( IsIncheckdate() || appdata.Channelid.indexOf("huawei")>-1)
			MaxDelaytime += 2500;
		}	
		
		// For this channel during the check period, SDK init is posted 2000 ms later on the main
		// looper; otherwise it runs at once on the caller's thread.
		if("|bili".indexOf(appdata.getchannelid())>-1 && IsIncheckdate() ){
			appdata.getmainActivity().runOnUiThread(new Runnable() {
	    		public void run() {		
	    			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
	    				
	    				@Override
	    				public void run() {
	    					initsdk.InitSdk(instace, "6017", "qqgame", SdkManager.DefCheckDateno, 5);
	    					shootAndroid.InitChannelSdk();
	    				}
	    			},2000 );		
	    		}
	    	});
		}else{
			initsdk.InitSdk(instace, "6017", "qqgame", SdkManager.DefCheckDateno, 5);
			shootAndroid.InitChannelSdk();
		}
	}

	/**
	 * True while BetweenTimeOfDD of CheckfinishDateno is negative; several channel rules depend on
	 * it.
	 */
	private boolean IsIncheckdate(){
		return Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)<0;
	}	
	
	/**
	 * Flags and reports are set immediately on the calling (timer) thread. View removal is posted
	 * to the UI thread 300 ms later, and each view is nulled so a repeat call does nothing.
	 */
	public void redirectTo(){
		SdkManager.CloseAdv(groupserialid, FsEvent.ONClOSE);
		SdkManager.SplashOver = true;
		Destoryed=true;
		SdkManager.ReportBattleState(-1, 0, 3, 0, 0);
		instace.runOnUiThread(new Runnable() {
    		public void run() {	
    			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
    				
    				@Override
    				public void run() {
    					try{
    					if (FatherVg != null) {		
    						if(provicyview!=null){
    							FatherVg.removeView(provicyview);
    							provicyview = null;
    						}
    						if(welcomeview!=null){
    							FatherVg.removeView(welcomeview);
    							welcomeview = null;
    						}
    				    }	
    					}catch(Exception e){
    						e.printStackTrace();
    					}
    				}
    			},300 );		
    		}
    	});
	}
	
	/**
	 * Called from the timer thread, so the work is posted to the UI thread. The groupserialid
	 * check inside it stops repeated ticks from opening a second splash.
	 */
	private void ShowSplash(){
		if(!NeedSplash) return;
		instace.runOnUiThread(new Runnable() {
    		public void run() {		
    			if( groupserialid>=0 ) return;
    			// Gives the splash up to 7 seconds; any ending callback cuts the wait to the next
    			// tick.
    			MaxDelaytime = usedtime+7000;
    			groupserialid = base.ShowSplash(showid, 2, new CBLisenter() {
						@Override
						public void onError() {
							MaxDelaytime = usedtime;
						}
						
						@Override
						public void onUnComplete() {
							MaxDelaytime = usedtime;
						}
						
						@Override
						public void onComplete() {
							 MaxDelaytime = usedtime;
						}
						
						@Override
						public void onBegin() {
						}
						
						@Override
						public void onShow() {
							
						}
					}, true,-1);
    			// A negative id means no splash was shown, so the overlay closes on the next tick.
    			if( groupserialid<0 ){ MaxDelaytime = usedtime;}
    			else SdkManager.ReportFsPosState(String.valueOf(showid), 0, false, 0);
    		}
    	});
	}

		
	/**
	 * First tick after 30 ms, then every 300 ms on the Timer's own thread, not the UI thread.
	 */
	private void Addtimer() {
		CloseTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				boolean canclose = false;
				usedtime+= 300;	
				// A WelcomeState of 2 from SdkManager clears the confirm requirement.
				if(SdkManager.WelcomeState==2) NeedMainProcessConfirm = 0;
				
				if(provicystate==1 ){
					if(NeedSplash){
						if(usedtime >= MaxDelaytime) canclose =true;
						else{
							// The splash is only attempted after the SDK reports its init
							// finished; until then the tick just advances usedtime.
							if( groupserialid<0 && SdkManager.SdkInitFinished ){
								ShowSplash();}
						}
					}else{
						if(usedtime >= MaxDelaytime) canclose =true;
					}
				} 
				
				if (canclose) {
					CloseTimer();
					redirectTo();
				}
			}

		}, 30, 300);
	}
	
	/**
	 * Nulls the field after cancel so Addtimer and the cancel button can call this safely more
	 * than once.
	 */
	private void CloseTimer(){		
		if(timer!=null){
			timer.cancel();
			timer= null;
		}
	}

	private boolean Islandscape() {
        return  instace.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    } 
	
	/**
	 * Portrait splits the tip into two indented lines; landscape joins it into one line.
	 */
	private String GetHealthtip(){		
		String resstr="   "+"抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当"+"\n   "+"适度游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活"+"\n"; 
		if(Islandscape())
			resstr = "        "+"抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当 适度游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活"+"\n"; 
		return resstr;
	}
	
	private String getauthortext(){
		String resstr = GetHealthtip();
		if(channelname.indexOf("4399")!=-1) resstr = "";
			
		String namespace = "            ";
		resstr += (GetAuthorValue(0)+namespace+GetAuthorValue(1));
    	if(GetAuthorValue(3).length()>1){
    		if(Islandscape()) resstr += ("   "+GetAuthorValue(3)+"\t"+GetAuthorValue(2));
    		else resstr += ("\n"+GetAuthorValue(3)+"\t"+GetAuthorValue(2));
    	}
    	if(GetAuthorValue(4).length()>1){
    		resstr += ("\n"+GetAuthorValue(4) + GetAuthorValue(6));
    		String tmpstr = GetAuthorValue(5);
    		if( Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)>3 &&  appdata.GameCode.equals("stickmanwar")){
    			tmpstr ="示例单位甲";
    		}
    		if(Islandscape()){
	    		resstr += ("  "+tmpstr );
	    	}else{
	    		resstr += ("\n"+tmpstr );
	    	}
        }
    	return 	resstr;
	}
	
	/**
	 * Returns a label plus value plus four spaces, or an empty string for an out-of-range index or
	 * an empty value.
	 */
	private String GetAuthorValue(int idx) {		
		// On matching channels the operator slot shows the publisher entry (index 7) instead.
		if(channelname.indexOf("huawei")!=-1 && idx ==5) idx = 7;
		if (idx >=0  && AuthorInfo.length>idx) {
			String resstr = "";
			String idxvalue = "";
			String tmpstr = AuthorInfo[idx];
			String standkey = "all",standvalue="";
			// entries may hold "channel:value#all:value" pairs
    		if(tmpstr.indexOf(":")!=-1){
    			boolean findflag = false;
    			String[] tmparray = tmpstr.split("\\#");
    			for(int i=0;i<tmparray.length;i++){
    				if(tmparray[i].indexOf(channelname)!=-1){
    					// Assumes the entry starts with the channel name followed by one
    					// separator. For example, with channel abc the entry "abc:X" yields "X".
    					idxvalue = tmparray[i].substring(channelname.length()+1, tmparray[i].length()) ;
    					findflag = true;break;
    				}else if(tmparray[i].indexOf(standkey)!=-1)
    					standvalue = tmparray[i].substring(standkey.length()+1, tmparray[i].length()) ;
    			}	
    			// The "all" value is used only when no channel entry matched and it has at least
    			// two characters.
    			if(!findflag && standvalue.length()>1) idxvalue = standvalue;
    		}else idxvalue = tmpstr;
    		
    		if(Ustr.IsEmpty(idxvalue)) return "";
            
    		if(idx ==0) resstr ="游戏名称 ";
    		else if(idx ==1) resstr ="著作权号";
    		else if(idx ==2) resstr ="";
    		else if(idx ==3) resstr ="著作权人 ";
    		else if(idx ==4) resstr ="批准文号 ";
    		else if(idx ==5) {
    			resstr ="运营单位 ";
    			if(channelname.indexOf("bili")>-1) resstr = "出版运营单位 ";
    		}
    		else if(idx ==6) resstr ="出版物号 ";
    		else if(idx ==7) resstr ="出版单位 ";
    		// GetModiName may swap the value for a fixed replacement before it is shown.
    		resstr += ( GetModiName( idx, idxvalue)+ "    " );
    		return resstr;
        }
        return "";
    }
	
	/**
	 * True only when entry 6 is longer than 5 characters and BetweenTimeOfDD exceeds 2, and then
	 * only for game names outside the listed three or for the operator slot.
	 */
	private boolean IsNeedModiAuthor(boolean Isfaxingflag){
		boolean resbool =false;
		if(AuthorInfo.length > 6 && AuthorInfo[6].length()>5 && (Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)>2) ){
			if(appdata.GameShortname.indexOf("火柴人战争")<0 && appdata.GameShortname.indexOf("火线狙击")<0 && appdata.GameShortname.indexOf("西游大战")<0) resbool =true;
			if(Isfaxingflag ) resbool = true;
		}
		return resbool;
	}
	
	/**
	 * When replacement applies, each index has a fixed value and index 0 keeps its own. Otherwise
	 * only the owner of one game code is swapped, and only past a BetweenTimeOfDD of 5.
	 */
	private String GetModiName(int idx,String oldstr){
		if ( IsNeedModiAuthor( idx==5 ) ){
			if(idx ==0) return oldstr;
    		else if(idx ==1) return "2016SR393028";
    		else if(idx ==2) return "文网游备字〔2017〕Ｍ-SLG 1002  ";
    		else if(idx ==3) return "示例单位甲";
    		else if(idx ==4) return "新广出审[2017]1510号";
    		else if(idx ==5) return "示例单位甲";
    		else if(idx ==6) return "978-7-7979-5034-3";
    		else if(idx ==7) return "示例单位丙";
    		return oldstr;
    	}else{
    		if(idx==3 ){
    			if(Udate.BetweenTimeOfDD(appdata.CheckfinishDateno)>5 &&  appdata.GameCode.equals("stickempire")) return "示例单位丁";
    		}
    		return oldstr;
    	}
			
	}
	
	/**
	 * When the panel is not needed it is only hidden, so the view stays in the parent until
	 * redirectTo removes it.
	 */
	private void ShowProvicy(boolean needshow) {
		if(!needshow){
			provicyview.setVisibility(View.GONE);
			return;
		}
		tv_title = (TextView) provicyview.findViewById(R.id.ameng_privacy_title);
		tv_content = (TextView) provicyview.findViewById(R.id.ameng_privacy_content);
		btn_cancle = (Button) provicyview.findViewById(R.id.ameng_privacy_cancle);
		btn_confirm = (Button) provicyview.findViewById(R.id.ameng_privacy_confirm);
		btn_privacylink = (Button) provicyview.findViewById(R.id.ameng_privacy_privacylink);
		btn_servicelink = (Button) provicyview.findViewById(R.id.ameng_privacy_servicelink);
		tv_title.setText(appdata.GameShortname + " 用户协议与隐私政策");
		ShowProvicyText(0);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provicyview.setVisibility(View.GONE);
				// Hides the panel and records consent; the running timer then closes the overlay
				// once the new deadline passes.
				SetProvicyFinish();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseTimer();
				instace.finish();
			}
		});
		btn_privacylink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressing the same link twice returns to the summary.
				ShowProvicyText(privacyidx == 1 ? 0 : 1);
			}
		});
		btn_servicelink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowProvicyText(privacyidx == 2 ? 0 : 2);
			}
		});
	}

	// 0 the summary, 1 the privacy policy, 2 the service agreement
	private void ShowProvicyText(int idx) {
		privacyidx = idx;
		tv_content.setText(idx == 1 ? R.string.ameng_privacy_policy : idx == 2 ? R.string.ameng_service_policy : R.string.ameng_privacy_summary);
	}

	private void ShowWelcomeSplash() {
		((TextView) welcomeview.findViewById(R.id.ameng_welcome_text)).setText(getauthortext());
	}

	private void AddProvicy(Activity activity, ViewGroup fathervg) {
		// Inflated with a null root, so the layout's root parameters are not applied by inflate.
		fathervg.addView(provicyview = LayoutInflater.from(activity).inflate(R.layout.ameng_privacy_layout,null));	
        ShowProvicy(NeedPrivacy);
    }
	
	private void AddWelcomeSplash(Activity activity, ViewGroup fathervg) {
		fathervg.addView(welcomeview = LayoutInflater.from(activity).inflate(R.layout.ameng_welcome_layout,null));	
        ShowWelcomeSplash();
    }
	
}
