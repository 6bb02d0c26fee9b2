/*
 * Builds the debug settings panel and shows it as a translucent window through the window manager
 * that DebugViewManager supplies. The constructor inflates the layout, finds each child by
 * resource name and routes every click to onClick, which either calls the DebugViewManager
 * singleton or hands a made-up anti-addiction instruction to AntiAddictionApi. showDebugConfigView
 * refills the domain and info texts on each call, then adds the panel or re-lays it out if it is
 * already attached. Only a show stores mWindowManager, so closeDebugConfigView removes nothing
 * until showDebugConfigView has run at least once.
 */
package com.tencent.ysdk.shell.module.debug.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.ui.res.Res;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.debug.DebugViewManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugConfigView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "DebugConfigView";
    /**
     * The layout and view ids are given as resource names, not R constants, and Res.layout and
     * Res.id resolve them when the view is built, so each name must match a resource in the host
     * package.
     */
    private static final String UI_LAYOUT_DEBUG_CONFIG_VIEW = "com_tencent_ysdk_debug_config_view";
    private static final String UI_BUTTON_CLOSE = "com_tencent_ysdk_debug_config_close_button";
    private static final String UI_TEST_BUTTON = "com_tencent_ysdk_debug_config_test_button";
    private static final String UI_FORMAL_BUTTON = "com_tencent_ysdk_debug_config_formal_button";
    private static final String UI_CLEAR_BUTTON = "com_tencent_ysdk_debug_config_clear_button";
    private static final String UI_TEXT_CURRENT_DOMAIN = "com_tencent_ysdk_debug_config_current_domain_text";
    private static final String UI_INFO_TEXT = "com_tencent_ysdk_debug_config_info_text";
    private static final String UI_COPY_BUTTON = "com_tencent_ysdk_debug_config_copy_button";
    private static final String UI_REMOVE_BUTTON = "com_tencent_ysdk_debug_config_remove_icon";

    //模拟防沉迷消息信息
    private static final String UI_LOGINANTIADDICT_TIPS_BUTTON =
            "com_tencent_ysdk_debug_loginantiaddictuon_tips_button";
    private static final String UI_LOGINANTIADDICT_LOGOUT_BUTTON =
            "com_tencent_ysdk_debug_loginantiaddictuon_logout_halfhours_button";
    private static final String UI_LOGINANTIADDICT_OPENURL_ONE_BUTTON =
            "com_tencent_ysdk_debug_loginantiaddictuon_openurl_one_button";
    private static final String UI_LOGINANTIADDICT_OPENURL_TWO_BUTTON =
            "com_tencent_ysdk_debug_loginantiaddictuon_openurl_two_button";
    private static final String UI_TimeANTIADDICT_TIPS_BUTTON =
            "com_tencent_ysdk_debug_timeantiaddictuon_tips_button";
    private static final String UI_TIMEANTIADDICT_LOGOUT_BUTTON =
            "com_tencent_ysdk_debug_timeantiaddictuon_logout_button";
    private static final String UI_TIMEANTIADDICT_OPENURL_ONE_BUTTON =
            "com_tencent_ysdk_debug_timeantiaddictuon_openurl_one_button";
    private static final String UI_TIMEANTIADDICT_OPENURL_TWO_BUTTON =
            "com_tencent_ysdk_debug_timeantiaddictuon_openyrl_two_button";


    /**
     * Kept only so that onClick can build toasts.
     */
    private Context mContext;
    private Button mCloseButton;
    private Button mChangeToTestButton;
    private Button mChangeToFormalButton;
    private Button mClearConfigButton;
    private TextView mInfoText;
    private Button mCopyButton;
    private TextView mRemoveIconView;

    //模拟防沉迷消息信息按钮
    private Button mLoginAntiaddictTipsButton;
    private Button mLoginAntiaddictLogoutButton;
    private Button mLoginAntiaddictOpenUrlOneButton;
    private Button mLoginAntiaddictOpenUrlTwoButton;

    private Button mTimeAntiaddictTipsButton;
    private Button mTimeAntiaddictLogoutButton;
    private Button mTimeAntiaddictOpenUrlOneButton;
    private Button mTimeAntiaddictOpenUrlTwoButton;


    /**
     * Stays null until the first showDebugConfigView call, which is why closeDebugConfigView
     * checks it first.
     */
    private WindowManager mWindowManager;

    /**
     * Each findViewById result is dereferenced a few lines later when its listener is set, so a
     * missing id in the inflated layout makes construction throw a NullPointerException.
     */
    public DebugConfigView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_DEBUG_CONFIG_VIEW), this);
        mCloseButton = findViewById(Res.id(UI_BUTTON_CLOSE));
        mChangeToFormalButton = findViewById(Res.id(UI_FORMAL_BUTTON));
        mChangeToTestButton = findViewById(Res.id(UI_TEST_BUTTON));
        mClearConfigButton = findViewById(Res.id(UI_CLEAR_BUTTON));
        mInfoText = findViewById(Res.id(UI_INFO_TEXT));
        mCopyButton = findViewById(Res.id(UI_COPY_BUTTON));
        mRemoveIconView = findViewById(Res.id(UI_REMOVE_BUTTON));


        //模拟防沉迷消息信息按钮
        mLoginAntiaddictTipsButton = findViewById(Res.id(UI_LOGINANTIADDICT_TIPS_BUTTON));
        mLoginAntiaddictLogoutButton = findViewById(Res.id(UI_LOGINANTIADDICT_LOGOUT_BUTTON));
        mLoginAntiaddictOpenUrlOneButton = findViewById(Res.id(UI_LOGINANTIADDICT_OPENURL_ONE_BUTTON));
        mLoginAntiaddictOpenUrlTwoButton = findViewById(Res.id(UI_LOGINANTIADDICT_OPENURL_TWO_BUTTON));

        mTimeAntiaddictTipsButton = findViewById(Res.id(UI_TimeANTIADDICT_TIPS_BUTTON));
        mTimeAntiaddictLogoutButton = findViewById(Res.id(UI_TIMEANTIADDICT_LOGOUT_BUTTON));
        mTimeAntiaddictOpenUrlOneButton = findViewById(Res.id(UI_TIMEANTIADDICT_OPENURL_ONE_BUTTON));
        mTimeAntiaddictOpenUrlTwoButton = findViewById(Res.id(UI_TIMEANTIADDICT_OPENURL_TWO_BUTTON));


        // The root itself is also a listener target, but no branch in onClick matches it, so a tap
        // on empty panel space does nothing.
        this.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mChangeToFormalButton.setOnClickListener(this);
        mChangeToTestButton.setOnClickListener(this);
        mClearConfigButton.setOnClickListener(this);
        mCopyButton.setOnClickListener(this);
        mRemoveIconView.setOnClickListener(this);

        //模拟防沉迷消息信息按钮
        mLoginAntiaddictTipsButton.setOnClickListener(this);
        mLoginAntiaddictLogoutButton.setOnClickListener(this);
        mLoginAntiaddictOpenUrlOneButton.setOnClickListener(this);
        mLoginAntiaddictOpenUrlTwoButton.setOnClickListener(this);
        mTimeAntiaddictTipsButton.setOnClickListener(this);
        mTimeAntiaddictLogoutButton.setOnClickListener(this);
        mTimeAntiaddictOpenUrlOneButton.setOnClickListener(this);
        mTimeAntiaddictOpenUrlTwoButton.setOnClickListener(this);
        setGravity(Gravity.START);
    }

    /**
     * Branches compare the clicked view by identity against the stored buttons, so each button
     * runs exactly one branch, and any other view falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        // The fixed string is built on every click, whichever button was pressed, and is only used
        // as the url field of the simulated instructions.
        String url = "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=YOUR_OPEN_ID\\u0026hpappid=YOUR_HP_APP_ID\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\";
        if (v == mCloseButton) {
            closeDebugConfigView();
        } else if (v == mChangeToTestButton) {
            // Only the stored setting changes here; as the toast says, the running app keeps its
            // current environment until restart.
            DebugViewManager.getInstance().switchToTestDomain();
            Toast.makeText(mContext, "已切换至沙箱环境，重启应用生效", Toast.LENGTH_LONG).show();

        } else if (v == mChangeToFormalButton) {
            DebugViewManager.getInstance().switchToFormalDomain();
            Toast.makeText(mContext, "已切换至正式环境，重启应用生效", Toast.LENGTH_LONG).show();
        } else if (v == mClearConfigButton) {
            DebugViewManager.getInstance().clearConfig();
            Toast.makeText(mContext, "已清除环境配置，以ysdkconf中配置生效，重启应用生效", Toast.LENGTH_LONG).show();
        } else if (v == mCopyButton) {
            // The newlines in the debug info become commas so the clipboard holds one line; for
            // example "a\nb\nc" is copied as "a,b,c".
            DebugViewManager.getInstance().setClipBoard(DebugViewManager.getInstance().getDebugInfo().replace("\n", ","));
            Toast.makeText(mContext, "已复制进剪切板", Toast.LENGTH_LONG).show();
        } else if (v == mRemoveIconView) {
            // This removes only the floating icon, and the config panel stays open.
            DebugViewManager.getInstance().closeDebugIconView();
            Toast.makeText(mContext, "已移除调试页面的悬浮球，重启应用仍会展现", Toast.LENGTH_LONG).show();
        } else if (v == mLoginAntiaddictTipsButton) {
            //登录 防沉迷提示弹窗（type=1）
            testAntiAddictionInstructSend(1, 1, "登录-游戏温馨提示", "您今天的游戏时长为" + getGameTime()
                    + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。", 0, "xg_work_tip", url);
        } else if (v == mLoginAntiaddictLogoutButton) {
            //登录 防沉迷登出（type=2）
            testAntiAddictionInstructSend(1, 2, "登录-游戏温馨提示", "您今天的游戏时长为" + getGameTime()
                    + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。", 1, "xg_work_noplay", url);
        } else if (v == mLoginAntiaddictOpenUrlOneButton) {
            //登录 节假日（type=3），modal 为 0
            testAntiAddictionInstructSend(1, 3, "登录-游戏温馨提示", "登录时长OPENURl==1", 0, "xg_holiday_tip", url);
        } else if (v == mLoginAntiaddictOpenUrlTwoButton) {
            //登录 节假日（type=3），modal 为 1
            testAntiAddictionInstructSend(1, 3, "登录-游戏温馨提示", "登录时长OPENURl != 1", 1, "xg_holiday_noplay", url);
        } else if (v == mTimeAntiaddictTipsButton) {
            //时长 防沉迷提示弹窗（type=1）
            testAntiAddictionInstructSend(2, 1, "时长-游戏温馨提示", "您今天的游戏时长为" + getGameTime()
                    + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。", 0, "xg_alltime_noplaytime", url);
        } else if (v == mTimeAntiaddictLogoutButton) {
            //时长 防沉迷登出（type=2）
            testAntiAddictionInstructSend(2, 2, "时长-游戏温馨提示", "您今天的游戏时长为" + getGameTime()
                    + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。", 1, "xg_alltime_noplaytime", url);
        } else if (v == mTimeAntiaddictOpenUrlOneButton) {
            //时长（type=3），modal 为 0
            testAntiAddictionInstructSend(2, 3, "时长-游戏温馨提示", "登录时长OPENURl==1", 0, "xg_alltime_noplaytime", url);
        } else if (v == mTimeAntiaddictOpenUrlTwoButton) {
            //时长（type=3），modal 为 1
            testAntiAddictionInstructSend(2, 3, "时长-游戏温馨提示", "登录时长OPENURl != 1", 1, "xg_alltime_noplaytime", url);
        }
    }

    /**
     * The duration is read when the button is pressed and pasted into the message text, so each
     * press reflects the value AntiAddictionApi holds at that moment.
     */
    private int getGameTime() {
        return AntiAddictionApi.getInstance().getGameDuration();
    }

    /**
     * The login* buttons pass 1 as loginType and the time* buttons pass 2; the other arguments
     * become fields of the JSON instruction, which is then dispatched as if it had come from the
     * server.
     */
    private void testAntiAddictionInstructSend(int loginType, int type, String title, String msg, int modal, String ruleFamily, String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);//提示类型
            jsonObject.put("title", title);//弹窗标题
            jsonObject.put("msg", msg);//弹窗内容
            jsonObject.put("modal", modal);//是否登出游戏（0表示不需要，1表示需要）
            jsonObject.put("ruleFamily", ruleFamily);//防沉迷规则归类
            jsonObject.put("url", url);


            // The JSON is wrapped twice, first into the instruction model and then into an
            // AntiAddictRet with an empty second argument, because antiAddictionInstruct takes an
            // AntiAddictRet.
            SingleInstructionModel instructionModel = new SingleInstructionModel(jsonObject);
            AntiAddictRet ret = new AntiAddictRet(instructionModel, "");

            // The two handling groups differ only in the loginType given here; type, modal and
            // ruleFamily are carried inside the instruction.
            AntiAddictionApi.getInstance().antiAddictionInstruct(loginType, ret);
        } catch (JSONException e) {
            Logger.d(TAG, "模拟防沉迷指令下发异常");
            Logger.d(TAG, e.getLocalizedMessage());
        }
    }


    /**
     * The domain and info texts are re-read on every call, so reopening the panel shows settings
     * changed by the switch or clear buttons.
     */
    public void showDebugConfigView() {
        TextView currentDomainText = findViewById(Res.id(UI_TEXT_CURRENT_DOMAIN));
        currentDomainText.setText(DebugViewManager.getInstance().getDomain());
        mInfoText.setText(DebugViewManager.getInstance().getDebugInfo());
        mWindowManager = DebugViewManager.getInstance().getWindowManager();
        // A fresh LayoutParams is made on each show, with no gravity or flags set, so the window
        // manager's defaults decide position and focus.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // A view that is already attached has a parent, and adding it a second time would fail, so
        // an attached panel is only laid out again.
        if (this.getParent() == null) {
            mWindowManager.addView(this, params);
        } else {
            mWindowManager.updateViewLayout(this, params);
        }
    }

    /**
     * The panel is removed from the window, but the view and its listeners are kept, so a later
     * showDebugConfigView can attach the same instance again.
     */
    public void closeDebugConfigView() {
        if (mWindowManager != null) {
            mWindowManager.removeView(this);
        }
    }
}
