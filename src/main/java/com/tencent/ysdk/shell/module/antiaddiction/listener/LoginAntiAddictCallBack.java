package com.tencent.ysdk.shell.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * 登录时，防沉迷回调
 */

public interface LoginAntiAddictCallBack {
    /**
     * @param instruction 执行防沉迷指令
     */
    void onExecuteInstruction(AntiAddictRet instruction);

    // 通知游戏需要拉起实名
    void onRegisterRealName();

    // 通知游戏实名检查不通过
    void onRealNameCheckFailed();

    // 通知游戏拉起登录
    void onRequestLogin(int iLoginType);

    // 通知游戏游客登录流程
    void onVisitorLogin();
}
