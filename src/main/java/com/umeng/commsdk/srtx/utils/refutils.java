package com.umeng.commsdk.srtx.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.cbddatas;
import com.umeng.commsdk.srtx.datas.sdkconf;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a show to the adapter of its show id, found by class name. The first digit of a show id
 * is its source, which is also its entry in sdkconf.
 */
public class refutils {
	public static final String TAG = "refutils";

	public static final String[] FsClassNames = {
			"com.welvolin.tools.FsgdtFs",
			"com.welvolin.tools.ThirdGdtFs",
			"com.welvolin.tools.MzFs"
	};

	/**
	 * Loads the next show id of the group that is not left out and not tried yet. When none is
	 * left the group closes as an error.
	 */
	public static void ShowView(final int groupserialid, final int cacheflag)
	{
		final JSONObject obj = base.GetSerialObj(groupserialid);
		if( obj == null ) return;
		final int showtype = (int) Ustr.GetJsonValue(obj, "showtype", -1, 0);
		String tried = (String) Ustr.GetJsonValue(obj, "tried", "", 1);
		final int showidx = GetNextShowidx(showtype, (int) Ustr.GetJsonValue(obj, "bannermode", 0, 0), tried);
		if( showidx < 0 )
		{
			appdata.ShowLog(8, "refutils ShowView no showidx left showtype=" + showtype, false);
			base.CloseFsView(groupserialid, FsEvent.ERROR, true);
			return;
		}
		final int serialid = appdata.getSerialID();
		final int lastshowidx = (int) Ustr.GetJsonValue(obj, "showidx", -1, 0);
		try {
			obj.put("tried", tried + "#" + String.format("%03d", showidx));
			obj.put("showidx", showidx);
			obj.put("serialid", serialid);
			obj.put("fsstate", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		appdata.ShowLog(8, "refutils ShowView groupserialid=" + groupserialid + " showidx=" + showidx, false);

		final Activity activity = appdata.getmainActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RemoveFsView(groupserialid, lastshowidx, obj);
				if( cacheflag == 0 ) AddFatherVg(groupserialid, obj, showtype);
				InvokeFs(showidx, "LoadFs", new Class[]{int.class, int.class, int.class, int.class, Activity.class, boolean.class},
						showidx, showtype, groupserialid, serialid, activity, cacheflag == 1);
			}
		});
	}

	public static int GetNextShowidx(int showtype, int bannermode, String tried)
	{
		int listidx = (showtype < 4) ? showtype : appdata.GetBannerShowidxlistIdx(showtype, bannermode) + showtype;
		if( listidx < 0 || listidx >= appdata.FsShowidxOrder.length ) return -1;
		String exclude = base.GetExcludeShowidxlist(showtype, bannermode);
		List<String> ids = appdata.FsShowidxOrder[listidx];
		for( int i = 0; i < ids.size(); i++ )
		{
			String idstr = ids.get(i);
			int showidx = Ustr.StrToInt(idstr, -1);
			if( showidx < 0 || appdata.GetFsType(showidx) < 0 || exclude.indexOf(idstr) > -1 || tried.indexOf(idstr) > -1 )
				continue;
			if( sdkconf.GetSdkDexLoadType(showidx / 100) == 1 ) return showidx;
		}
		return -1;
	}

	/**
	 * The views a show goes into: the game's own activity holds a banner at its rect; a show of its
	 * own fills the main activity, with the score tip and a close button.
	 */
	private static void AddFatherVg(final int groupserialid, JSONObject obj, int showtype)
	{
		Activity activity = (Activity) obj.opt("activity");
		boolean nc = (activity == null);
		if( nc ) activity = appdata.getmainActivity();
		JSONObject para = appdata.GetBannerPara((int) Ustr.GetJsonValue(obj, "vplaceid", -1, 0));
		RelativeLayout.LayoutParams rp = (para == null)
				? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
				: Uview.RectToLayoutParas(Uview.GetViewRect(para, 1.0f, 6.7f));
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		RelativeLayout fathervg;
		if( nc )
		{
			fathervg = (RelativeLayout) LayoutInflater.from(activity).inflate(ResInfo.GetFslaylayout(), null);
			fathervg.setBackgroundResource(ResInfo.GetBgtypeBgid(showtype, false));
			TextView tip = (TextView) fathervg.findViewById(ResInfo.GetFslaylayoutRid(131));
			tip.setText((String) Ustr.GetJsonValue(obj.optJSONObject("payinfo"), "tipinfo0", "", 1));
			fathervg.findViewById(ResInfo.GetFslaylayoutRid(1401)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					base.CloseFsView(groupserialid, FsEvent.ONClOSE, true);
				}
			});
			content.addView(fathervg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		else
		{
			fathervg = (RelativeLayout) LayoutInflater.from(activity).inflate(ResInfo.GetFslayBannerlayout(), null);
			content.addView(fathervg, rp);
			rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		try {
			obj.put("fsvg", fathervg);
			obj.put("fsvgpara", rp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the group once; with docallbackfalg the caller hears the end.
	 */
	public static void CloseFsView(int groupserialid, int fsevent, boolean docallbackfalg)
	{
		JSONObject obj = base.GetSerialObj(groupserialid);
		if( obj == null || (int) Ustr.GetJsonValue(obj, "fsstate", -1, 0) == FsEvent.ONClOSE ) return;
		try {
			obj.put("fsstate", FsEvent.ONClOSE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RemoveFsView(groupserialid, (int) Ustr.GetJsonValue(obj, "showidx", -1, 0), obj);
		if( docallbackfalg )
		{
			CBLisenter listener = (CBLisenter) Ustr.GetJsonValue(obj, "userlistener", cbddatas.NullCBLisenter, 2);
			if( FsEvent.IsSuccEvent(fsevent) ) listener.onComplete();
			else if( FsEvent.IsErrEvent(fsevent) ) listener.onError();
			else listener.onUnComplete();
		}
	}

	/**
	 * The adapter lets go of the ad of showidx and the group's views leave the screen.
	 */
	private static void RemoveFsView(int groupserialid, int showidx, JSONObject obj)
	{
		if( showidx > -1 )
		{
			InvokeFs(showidx, "DestoryCFs", new Class[]{int.class, int.class}, showidx, groupserialid);
		}
		View fathervg = (View) obj.opt("fsvg");
		if( fathervg != null && fathervg.getParent() != null )
		{
			((ViewGroup) fathervg.getParent()).removeView(fathervg);
		}
	}

	private static void InvokeFs(int showidx, String method, Class[] types, Object... args)
	{
		try {
			appdata.getmainClassloader().loadClass(FsClassNames[showidx / 100])
					.getMethod(method, types).invoke(null, args);
		} catch (Exception e) {
			appdata.ShowLog(4, "refutils " + method + " showidx=" + showidx + " err=" + e, true);
		}
	}
}
