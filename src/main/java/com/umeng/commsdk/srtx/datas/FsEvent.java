/*
 * Classifies ad callback method names into integer event codes and answers questions about those
 * codes. GetMethodEventtype tests a name against the pipe-joined name lists in a fixed order and
 * returns the code of the first list that matches. The Is* helpers group codes: for example,
 * IsNeedRecordEvent accepts receive, show and every end event. GetEventStr turns a code into a log
 * label.
 */
package com.umeng.commsdk.srtx.datas;

public class FsEvent {




    public static final int UnEffectState=-2; // 未打开的事件

    public static final int UndefineEvent =-1; // 未知

    public static final int RECEIVEDATA =0;  // 收到数据

    public static final int BEGINSHOW=2;     // 开始展现


    public static final int ERROR =1;      // 错误


    public static final int ONCLICK =4;      // 点击

    public static final int ONClOSE=3;       // close

    public static final int REWARD =5;       // 奖励



    public   static final String M_RECEIVE="onADReceive|onADPresent|onADLoad|onADLoaded|onSplashAdLoad|onNativeExpressAdLoad|onRewardVideoAdLoad|onFullScreenVideoAdLoad";
    public   static final String M_ERROR="onNoAD|onError|onRenderFail|onTimeout";

    public   static final String M_SHOW="onADExposure|onADExpose|onAdShow";
    public   static final String M_CLICK="onADClicked|onADClick|onAdVideoBarClick|onAdClicked|onReward" ;
    public   static final String M_CLOSE="onADClosed|onADDismissed|onAdDismiss|onAdSkip|onSkippedVideo|onAdClose";


    public   static final String M_REWARD="";


    public   static final String M_SPECIAL="onADTick|onRenderSuccess|onRewardVideoCached|onFullScreenVideoCached";


    /**
     * Matching is by substring, not by whole name, so "onAdClick" matches inside "onAdClicked".
     * The error list is tested first. Trace for "onReward": it is not in M_ERROR. It is found
     * inside "onRewardVideoAdLoad" in M_RECEIVE, but the equals guard skips that branch. It is not
     * in M_SHOW. It is found in M_CLICK, so the method returns ONCLICK. A null name throws
     * NullPointerException from indexOf.
     */
    public static int GetMethodEventtype(String mname){
         if(M_ERROR.indexOf(mname)!=-1) return ERROR;
         if((M_RECEIVE.indexOf(mname)!=-1))
             if(!mname.equals("onReward"))//避免其他流程的代码没注意到,在这里拦截了onReward
                return RECEIVEDATA;
         if((M_SHOW.indexOf(mname)!=-1) ) return BEGINSHOW;
         if((M_CLICK.indexOf(mname)!=-1) ) return ONCLICK;
         if((M_CLOSE.indexOf(mname)!=-1) ) return ONClOSE;
         if((M_REWARD.indexOf(mname)!=-1) ) return REWARD;

        return UndefineEvent;
     }

    public static boolean IsUnEffectStatet(int ev){
        return  ev==UnEffectState;
    }

    public static boolean IsUndefineEvent(int ev){
         return   ev == UndefineEvent;
    }

    public static boolean IsErrEvent(int ev){
        return   ev == ERROR;
    }

    public static boolean IsSuccEvent(int ev){
        return   ev == ONCLICK;
    }

    public static boolean IsBeginEvent(int ev){
        return   ev == RECEIVEDATA;
    }

    public static boolean IsRewardEvent(int ev){
        return   ev == REWARD;
    }

    public static boolean IsShowBeginEvent(int ev){
        return   ev == BEGINSHOW;
    }

    public static boolean IsCloseEvent(int ev){
        return   ev == ONClOSE;
    }

    /**
     * Error, close, click and reward all count as ending an ad's flow. UnEffectState and
     * UndefineEvent are neither begin nor end events, so IsNeedRecordEvent rejects them.
     */
    public static boolean IsEndEvent(int ev){
        return  ev == ERROR  || ev== ONClOSE||ev== ONCLICK||ev== REWARD;
    }

    public static boolean IsNeedRecordEvent(int ev){
        return IsBeginEvent(ev)||IsShowBeginEvent(ev)||IsEndEvent(ev);
    }

    /**
     * Uses the same substring test as GetMethodEventtype, against a list that no event code
     * covers.
     */
    public static boolean IsSpecialMethod(String mname){
         if(M_SPECIAL.indexOf(mname)!=-1)  return  true;
         return  false;
    }
     /**
      * UnEffectState and UndefineEvent both fall through to "Undefine Event".
      */
     public static  String  GetEventStr(int et){
         if(IsErrEvent(et))return "Error Event";
         if(IsSuccEvent(et))return "Click Event";
         if(IsBeginEvent(et))return "Begin Event";
         if(IsShowBeginEvent(et))return "Show Event";
         if(IsCloseEvent(et))return "Close Event";
         if(IsRewardEvent(et))return "Reward Event";
         return "Undefine Event";

     }

}
