/*
 * Callback base with empty default methods, so a listener overrides only the ad events it needs:
 * close, show, click, error, reward or native list.
 */
package com.welvolin.tools;

import java.util.List;

import org.json.JSONObject;

public abstract class ThirdInterface {

    public void onClose(){
    }
    public void onShow() {
    }

    public void onClick(){}
    public void onError(String errstr){
    }

    public void onADTick(long millisUntilFinished) {//倒计时

    }
    public void  onLoadSuccess(){
    }

    public void  onReward(){
    }

    public void rdView(JSONObject jsonobj) {

    }


    public void onNativeList(List<Object> list) {

    }

}
