/*
 * Tracks which optional SDK slots are active, with one live digit per slot in SdkRealLoadType and
 * a fixed three-digit configuration per slot in SdkConfLoadType. UpdateFsSupportConf recomputes
 * the live digits from class-loader probes and appdata.SupportFsMode. The getters read those
 * digits back.
 */
package com.umeng.commsdk.srtx.datas;

import com.umeng.commsdk.srtx.utils.Ustr;

public class sdkconf {

    public enum StepState{  // 状态机组
        DoUnenble,
        DoNever,
        DoError,
        DoRight,
        Doing;

    }

     // 0代表不使用,1使用

    public  static  final   String[]  SdkConfLoadType={
            "101", // 0插件
            "111", // 1广告
            "101", // 2
            "000"// 3
    };

    public   static  String SdkRealLoadType=Ustr.NewStrOfSameChar('1',SdkConfLoadType.length);


    public static  int GetSdknum() {
        return  SdkConfLoadType.length;
    }


    /**
     * Out-of-range indices read as 0; otherwise the single character at idx is parsed as an
     * integer.
     */
    public  static int GetSdkRealLoadType(int idx){
        if(idx <0 || idx>=SdkRealLoadType.length())return 0;

        return Integer.valueOf(SdkRealLoadType.substring(idx,idx+1));
    }


    public  static int GetSdkDexLoadType(int idx){
        return GetSdkRealLoadType(idx);
    }


    /**
     * Returns 1 only when both the live digit and the configured middle digit are 1. Slot 0's
     * "101" gives 0, while slot 1's "111" gives 1 when live.
     */
    public  static  int GetSdkResLoadType(int idx){
       int  rtype=GetSdkRealLoadType(idx);
        if(rtype==1){
            return  Ustr.StrToInt(  SdkConfLoadType[idx].substring(1,2) , 0) ==1?rtype:0;
        }
         return  0;
    }




    public  static   void UpdateSdkRealLoadType(int idx,int value){
        SdkRealLoadType= Ustr.UpdateStrIndex(SdkRealLoadType,idx,value);
    }


    /**
     * Only a missing class yields false. A found class yields true whether or not it has a public
     * no-arg constructor.
     */
    public static Boolean Fs01DexExist() {
        Boolean ret=true;
        try {
            appdata.getmainClassloader().loadClass("com.qq.e.comm.constants.CustomPkgConstants").getConstructor();
        } catch (NoSuchMethodException e) {
            ret=true;
        } catch (ClassNotFoundException e) {
            ret=false;
        }

        return  ret;
    }

    /**
     * A found class with a public no-arg constructor sets slot 0 to 0, and a missing class sets it
     * to 1. A found class without that constructor leaves the digit unchanged.
     */
    public static void UpdateCrtxState() {

        try {
            appdata.getmainClassloader().loadClass("com.umeng.commsdk.crtx.share.ibooster").getConstructor();
            UpdateSdkRealLoadType(0, 0);
        } catch (NoSuchMethodException e) {
        } catch (ClassNotFoundException e) {
            UpdateSdkRealLoadType(0,1);
        }
    }

    public static void UpdateFs01State() {
        try{
            UpdateSdkRealLoadType(1, appdata.SupportFsMode==4?1:0);
        }catch (Exception r){
        }
    }

    public static void UpdateFsSupportConf() {
        // Zeroing each slot first means slot 0 stays 0 when UpdateCrtxState changes nothing.
        for(int i=0;i<sdkconf.SdkConfLoadType.length;i++) { //先置0
            UpdateSdkRealLoadType(i, 0);
            if (i==0)
                UpdateCrtxState();
            else if(i==1){
                UpdateFs01State();
            }
            else if(i>1){ // 2开始都给0
                UpdateSdkRealLoadType(i, 0);
            }
        }
    }

}
