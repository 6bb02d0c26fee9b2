/*
 * Handles YSDK callbacks through one object that implements the user, crash-report, payment and
 * anti-addiction listener interfaces. Login and wakeup results are passed on to static QQYSDKApi
 * methods: a successful login is reported, the user is asked to pick an account, or the user is
 * logged out. The crash callbacks return an extra text message stamped with the current time and
 * no binary data. The payment and anti-addiction callbacks only inspect their results.
 */
package com.tencent.tmgp.stickvar;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QQYSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {

    /**
     * Game role info is reported with fixed literal values before the flag is checked, so it is
     * sent for failed logins as well as successful ones.
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // 如果游戏客户端需要上报游戏区服角色信息进行反馈, 请根据自己的角色信息进行设置.
        YSDKApi.reportGameRoleInfo("zoneId", "zoneName", "roleId", "roleName",
                9L, 9L, 9L, null);

        switch (ret.flag) {
            case 0:
                QQYSDKApi.userLoginSuc();
                // login type 2 is the guest login
                if (ret.getLoginType() != 2) {
                    // Anti-addiction timing starts only for non-guest logins, so a guest session
                    // never starts it.
                    YSDKApi.setAntiAddictGameStart();
                }
                break;
            // Every nonzero flag, whether listed or falling to default, ends in the same logout;
            // the grouping does not change the behaviour.
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
                QQYSDKApi.userLogout();
                break;
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                QQYSDKApi.userLogout();
                break;
            case 3100:
            case 3101:
            case 3103:
            case 3104:
            case 3105:
            default:
                QQYSDKApi.userLogout();
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // Flag 3302 returns with no action and 3303 asks the user to choose an account. Flag 3301
        // and any other value log the user out.
        if (3302 == ret.flag) {
            return;
        } else if (ret.flag == 3303) {
            QQYSDKApi.choseUserToLogin();
        } else if (ret.flag == 3301) {
            QQYSDKApi.userLogout();
        } else {
            QQYSDKApi.userLogout();
        }
    }


    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        StringBuilder sb = new StringBuilder();
        sb.append("flag:");
        sb.append(relationRet.flag);
        sb.append("\n");

        sb.append("msg:");
        sb.append(relationRet.msg);
        sb.append("\n");

        sb.append("platform:");
        sb.append(relationRet.platform);
        sb.append("\n");

        // The null check comes before size(), so a null list takes the else branch without
        // throwing. Only the first person in the list is described.
        if (null != relationRet.persons && relationRet.persons.size() > 0) {
            PersonInfo personInfo = relationRet.persons.firstElement();
            sb.append("UserInfoResponse json:");
            sb.append("\n");
            sb.append("nick_name: ");
            sb.append(personInfo.nickName);
            sb.append("\n");
            sb.append("open_id: ");
            sb.append(personInfo.openId);
            sb.append("\n");
            sb.append("userId: ");
            sb.append(personInfo.userId);
            sb.append("\n");
            sb.append("gender: ");
            sb.append(personInfo.gender);
            sb.append("\n");
            sb.append("picture_small: ");
            sb.append(personInfo.pictureSmall);
            sb.append("\n");
            sb.append("picture_middle: ");
            sb.append(personInfo.pictureMiddle);
            sb.append("\n");
            sb.append("picture_large: ");
            sb.append(personInfo.pictureLarge);
            sb.append("\n");
            sb.append("provice: ");
            sb.append(personInfo.province);
            sb.append("\n");
            sb.append("city: ");
            sb.append(personInfo.city);
            sb.append("\n");
            sb.append("country: ");
            sb.append(personInfo.country);
            sb.append("\n");
        } else {
            sb.append("relationRet.persons is bad");
        }
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Date nowTime = new Date();
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
        // crash callbacks may arrive on any thread. The time uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly" + " on " + sdf.format(nowTime);
    }


    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returning null attaches no extra binary data to the crash report.
        return null;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        // A ret of 0 reads payState and any other value reads flag.
        if (ret.ret == 0) {
            int payState = ret.payState;
        } else {
            int flag = ret.flag;
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Results with a nonzero ret are ignored. A switch on a null ruleFamily would throw a
        // NullPointerException.
        if (ret.ret != 0) {
            return;
        }

        // Each listed rule family, and any unlisted one, leaves the method without taking action.
        switch (ret.ruleFamily) {
            case "xg_guset":
                break;
            case "xg_work_noplay":
                break;
            case "xg_work_tip":
                break;
            case "xg_holiday_noplay":
                break;
            case "xg_holiday_tip":
                break;
            case "xg_alltime_noplaytime":
                break;
        }

    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Uses the same early return and rule-family dispatch as the time-limit callback, here for
        // login limits.
        if (ret.ret != 0) {
            return;
        }

        switch (ret.ruleFamily) {
            case "xg_guset":
                break;
            case "xg_work_noplay":
                break;
            case "xg_work_tip":
                break;
            case "xg_holiday_noplay":
                break;
            case "xg_holiday_tip":
                break;
            case "xg_alltime_noplaytime":
                break;
        }
    }

    /**
     * Nothing is done when the register window closes.
     */
    @Override
    public void onWindowClose() {
    }
}
