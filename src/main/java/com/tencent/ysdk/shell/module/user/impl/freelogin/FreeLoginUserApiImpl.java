package com.tencent.ysdk.shell.module.user.impl.freelogin;

import android.app.Activity;

import com.tencent.ysdk.shell.framework.YSDKSystem;

/**
 * What a cloud-game host hands to the app for the free login: the extras of the Intent that
 * launches the game's activity. A value not handed in is "".
 */
public class FreeLoginUserApiImpl {
    private static final String EXTRA_LOGIN_INFO = "loginInfo";
    private static final String EXTRA_OFFER_ID = "offerId";
    private static final String EXTRA_LOGIN_MODE = "loginMode";
    private static final String EXTRA_PAY_TOKEN = "payToken";
    private static volatile FreeLoginUserApiImpl instance = null;

    public static FreeLoginUserApiImpl getInstance() {
        if (instance == null) {
            synchronized (FreeLoginUserApiImpl.class) {
                if (instance == null) {
                    instance = new FreeLoginUserApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The host's login as JSON: hostAppid and hostUserID.
     */
    public String getLoginInfo() {
        return getExtra(EXTRA_LOGIN_INFO);
    }

    public String getOfferId() {
        return getExtra(EXTRA_OFFER_ID);
    }

    public String getLoginMode() {
        return getExtra(EXTRA_LOGIN_MODE);
    }

    public String getPayToken() {
        return getExtra(EXTRA_PAY_TOKEN);
    }

    private String getExtra(String name) {
        Activity activity = YSDKSystem.getInstance().getActivity();
        String value = activity == null ? null : activity.getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }
}
