package com.tencent.ysdk.shell.module.cloud.impl.request;

/**
 * What a pull of the cloud settings sends: scene 0 the device and the app, scene 1 the user.
 */
public class PullConfigRequestPara {
    public String appid;
    public int scene;
    public String soMd5;
    public String channel;
    public String productModel;
    public String qimei;
    public String qimei36;
    public String os;
    public String osVersion;
    public String sdkVersion;
    public String appVersionName;
    public int appVersionCode;
    public String apn;
    public String openid;
    public int platform;
    public String regChannel;
}
