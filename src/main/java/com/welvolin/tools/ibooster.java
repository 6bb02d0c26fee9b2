package com.welvolin.tools;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.cbddatas;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.refutils;

import org.json.JSONObject;

/**
 * Between the adapters and the shows of base: the views a show goes into and the events it sends.
 */
public class ibooster {

    public static ViewGroup GetFatherVg(int groupserialid, int serialid){
        JSONObject obj = base.GetSerialObj(groupserialid);
        return obj == null ? null : (ViewGroup) obj.opt("fsvg");
    }

    public static RelativeLayout.LayoutParams GetFatherVgParas(int groupserialid, int serialid){
        JSONObject obj = base.GetSerialObj(groupserialid);
        return obj == null ? null : (RelativeLayout.LayoutParams) obj.opt("fsvgpara");
    }

    public static int GetShowtype(int groupserialid){
        return (int) Ustr.GetJsonValue(base.GetSerialObj(groupserialid), "showtype", -1, 0);
    }

    /**
     * An event (FsEvent code) of the ad loaded as serialid for the group. Events of an earlier
     * try or of a closed group are dropped; an error tries the next show id once the adapter is done
     * with the failed one; an end event ends the group, and a click ends it as complete and earns
     * the group's score.
     */
    public static void DoEndEventCallback(final int groupserialid, int serialid, int eventtype){
        JSONObject obj = base.GetSerialObj(groupserialid);
        if( obj == null || serialid != (int) Ustr.GetJsonValue(obj, "serialid", -1, 0)
                || (int) Ustr.GetJsonValue(obj, "fsstate", -1, 0) == FsEvent.ONClOSE ){
            return;
        }
        appdata.ShowLog(8, "DoEndEventCallback groupserialid=" + groupserialid + " " + FsEvent.GetEventStr(eventtype), false);
        CBLisenter listener = (CBLisenter) Ustr.GetJsonValue(obj, "userlistener", cbddatas.NullCBLisenter, 2);
        if( FsEvent.IsErrEvent(eventtype) ){
            // after the adapter's own close of the failed ad, so that it keeps the next one
            final int cache = (int) Ustr.GetJsonValue(obj, "cache", 0, 0);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refutils.ShowView(groupserialid, cache);
                }
            });
        }else if( FsEvent.IsBeginEvent(eventtype) ){
            listener.onBegin();
        }else if( FsEvent.IsShowBeginEvent(eventtype) ){
            listener.onShow();
        }else if( FsEvent.IsEndEvent(eventtype) ){
            if( FsEvent.IsSuccEvent(eventtype) && (int) Ustr.GetJsonValue(obj, "linktype", -1, 0) < 0 ){
                appdata.AddFsScore((int) Ustr.GetJsonValue(obj, "scorenum", 0, 0));
            }
            base.CloseFsView(groupserialid, eventtype, true);
        }
    }
}
