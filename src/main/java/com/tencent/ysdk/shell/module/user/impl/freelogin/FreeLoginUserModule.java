/*
 * Runs the free-login flow. login posts a message to a UI-thread Handler and loginWithMemory posts
 * one to a background-thread Handler; either handler then calls loginAsync, which sends a
 * CloudGameFreeloginRequest built from the stored login info. FreeLoginCheckResponseHandler turns
 * the server response into a FreeLoginRet, and notifyGameLogin converts it to a UserLoginRet,
 * stores it in mUserLoginRet and passes a copy to the UserListener. Each outcome is also reported
 * as a stat event carrying the request start time. The listener must be set before the response
 * arrives, or the result is only stored.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.framework.request.YSDKServer;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.LoginReportHelper;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;
import com.tencent.ysdk.shell.module.user.impl.freelogin.request.CloudGameFreeloginRequest;
import com.tencent.ysdk.shell.module.user.impl.freelogin.request.CloudGameFreeloginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * [免登陆] 用户模块
 */
public class FreeLoginUserModule extends com.tencent.ysdk.shell.module.Module implements UserInnerInterface {
    public static final String LOG_TAG = "YSDK_FREE_LOGIN";

    private static final String EVENT_FREE_LOGIN_LOCAL_LOGIN = "YSDK_User_Login_LocalLogin_FREELOGIN";

    /**
     * Latest converted login result. getLoginRecord reads it and logout clears it; after a clear,
     * getLoginRecord recreates a placeholder.
     */
    private UserLoginRet mUserLoginRet;
    private UserListener mUserListener;

    /**
     * Message codes: the UI handler acts only on 1 and the background handler only on 2, and each
     * ignores any other code, so login and loginWithMemory run the same loginAsync on different
     * threads.
     */
    private static final int MSG_UI_FREE_LOGIN = 1;
    private static final int MSG_BG_FREE_LOGIN = 2;

    private Handler mUiHandler;     //主线程
    private Handler mBgHandler;     //后台线程

    /**
     * 免登陆用户模块
     */
    public FreeLoginUserModule() {
        super.init();

        Logger.d(LOG_TAG, "FreeLoginUserModule init start");
        //ui线程
        Looper uiLooper = YSDKSystem.getInstance().getLooper(0);
        mUiHandler = new HandlerInUI(uiLooper);
        //bg线程
        Looper bgLooper = YSDKSystem.getInstance().getLooper(1);
        mBgHandler = new HandlerInBG(bgLooper);

        Logger.d(LOG_TAG, "FreeLoginUserModule init end");
    }

    /**
     * ui线程
     */
    private class HandlerInUI extends Handler {
        public HandlerInUI(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UI_FREE_LOGIN) {
                Logger.d("YSDK_LOGIN", "loginAsync");
                loginAsync();
            }
        }
    }

    /**
     * bg线程
     */
    private class HandlerInBG extends Handler {
        public HandlerInBG(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BG_FREE_LOGIN) {
                Logger.d("YSDK_LOGIN", "loginAsync in bg");
                loginAsync();
            }
        }
    }

    /**
     * 发起免登陆校验请求
     */
    private void loginAsync() {
        Logger.d("YSDK_LOGIN", "free login OK-loginAsync");

        // Whole seconds, e.g. 5999 ms gives 5; the response handler keeps this value and passes it
        // to the stat report as the event start time.
        long requestStart = System.currentTimeMillis() / 1000;
        FreeLoginCheckResponseHandler rspHandler = new FreeLoginCheckResponseHandler(requestStart);

        CloudGameFreeloginRequest request = new CloudGameFreeloginRequest(
                FreeLoginUserApiImpl.getInstance().getLoginInfo(), rspHandler);
        // The outcome reaches rspHandler.onResponse from the request's success or failure
        // callback, so both paths notify the listener.
        YSDKServer.getInstance().doRequest(request);

        // Reported right after dispatch, before and regardless of the check's outcome.
        LoginReportHelper.reportUserLoginRequest(0,
                "1", ePlatform.FreeLogin);
    }

    private class FreeLoginCheckResponseHandler implements HttpResponseHandler<CloudGameFreeloginResponse> {
        private long mRequestStartTime = 0;

        public FreeLoginCheckResponseHandler(long requestStart) {
            mRequestStartTime = requestStart;
        }

        @Override
        public void onResponse(CloudGameFreeloginResponse response) {
            Logger.d("YSDK_LOGIN", "FreeLoginUserModule#response>>>" + response.toString());

            // A top-level code of 0 means the check passed and the body is parsed into the result;
            // any other code becomes ret 1 with flag 100105 and the server's message, and the
            // listener and stat report are still reached.
            if (response.ret == 0) {
                FreeLoginRet ret = new FreeLoginRet();
                ret.parseFreeLoginResponse(response);
                notifyGameLogin(ret);
                reportFreeLoginEvent(ret, mRequestStartTime);
            } else {
                FreeLoginRet ret = new FreeLoginRet();
                ret.ret = 1;
                ret.flag = 100105;
                ret.msg = response.msg;

                notifyGameLogin(ret);
                reportFreeLoginEvent(ret, mRequestStartTime);
            }
        }
    }

    public static void reportFreeLoginEvent(FreeLoginRet ret, long startTime) {
        Logger.d("reportFreeLoginEvent");

        // Fields go in one at a time; if one call throws, the entries already put are kept and the
        // event is still reported below.
        Map<String, String> extraInfo = new HashMap<>();
        try {
            extraInfo.put("isFirst", String.valueOf(ret.getUserType()));
            extraInfo.put("channel", YSDKSystem.getInstance().getChannelId());
            extraInfo.put("regChannel", ret.getRegChannel());
            extraInfo.put("offerid", YSDKSystem.getInstance().getOfferId());
        } catch (Exception e) {
            Logger.e("sandbox", e);
        }

        StatHelper.reportApiEventWithDeviceInfo(
                EVENT_FREE_LOGIN_LOCAL_LOGIN,
                ret.flag,
                ret.msg,
                7,
                ret.open_id,
                extraInfo,
                startTime,
                true);
    }

    /**
     * 通知免登陆结果
     */
    private void notifyGameLogin(FreeLoginRet ret) {
        // A null result is replaced with a ret 1, flag 3104 failure so the listener still gets a
        // notification.
        if (ret == null) {
            ret = new FreeLoginRet();
            ret.ret = 1;
            ret.flag = 3104;
            ret.msg = "notify game login ret is null";
        }
        ret.setLoginType(0);

        // The stored record keeps platform 8 from freeLoginRet2UserLoginRet, while the copy handed
        // to the listener takes ret.platform instead.
        mUserLoginRet = freeLoginRet2UserLoginRet(ret);

        UserLoginRet userLoginRet = new UserLoginRet();
        userLoginRet.copy(mUserLoginRet);
        userLoginRet.platform = ret.platform;

        // Account type is 3 when the result's platform is WX, otherwise 1; it overwrites the type
        // of the token looked up as type 6, the type freeLoginRet2UserLoginRet gives the access
        // token.
        int accType = 1;
        if (userLoginRet.platform == ePlatform.WX.val()) {
            accType = 3;
        }

        UserToken token = userLoginRet.getTokenByType(6);
        token.type = accType;

        // Without a listener the result is only kept in mUserLoginRet.
        if (mUserListener != null) {
            mUserListener.OnLoginNotify(userLoginRet);
        }
    }

    private UserLoginRet freeLoginRet2UserLoginRet(FreeLoginRet ret) {
        Logger.d("YSDK_LOGIN", "FreeLoginRet2UserLoginRet>>>" + ret.toString());

        // The converted record always reports platform 8; the access token is added as a type 6
        // token, which notifyGameLogin later looks up and retypes.
        UserLoginRet userLoginRet = new UserLoginRet(ret);
        userLoginRet.platform = 8;

        if (ret != null) {
            UserToken token = new UserToken();
            token.type = 6;
            token.value = ret.access_token;
            userLoginRet.token.add(token);
        }

        return userLoginRet;
    }


    @Override
    public void loginWithLocalRecord(boolean isAutoLogin) {
        Logger.w("YSDK_DOCTOR", "Free login don't support loginWithLocalRecord!");
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger.w("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
    }

    @Override
    public void login() {
        Logger.d("YSDK_LOGIN", "Free login OK-login");
        // Only queues work on the UI looper; the request is built and sent when HandlerInUI
        // handles the message.
        Message msg = new Message();
        msg.what = MSG_UI_FREE_LOGIN;
        mUiHandler.sendMessage(msg);
    }

    @Override
    public void loginWithMemory() {
        Logger.d("YSDK_LOGIN", "Free login OK-login");
        Message msg = new Message();
        msg.what = MSG_BG_FREE_LOGIN;
        mBgHandler.sendMessage(msg);
    }

    @Override
    public void logout() {
        Logger.d("YSDK", "Free logout!");
        mUserLoginRet = null;
    }

    @Override
    public void setUserListener(UserListener listener) {
        mUserListener = listener;
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.d("YSDK_LOGIN", "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        // Free login starts no activity, so it claims no activity result.
        return false;
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        Logger.w("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger.d("YSDK", "Free login getLoginRecord");
        // Never returns null: with no stored result a fresh platform 8 record is created and kept.
        if (mUserLoginRet == null) {
            mUserLoginRet = new UserLoginRet();
            mUserLoginRet.platform = 8;
        }
        return mUserLoginRet;
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        Logger.w("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
        return null;
    }

    @Override
    public void queryUserInfo(UserRelationListener listener) {
        Logger.w("YSDK_DOCTOR", "Free login don't support queryUserInfo!");

        if (listener != null) {
            // Callers that pass a listener still get a callback, with null in place of user info.
            listener.OnRelationNotify(null);
        }
    }

    @Override
    public Object getPlatformObject() {
        Logger.w("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
        return null;
    }
}
