/*
 * Stand-in for the platform SDK's public API, not the real SDK: an anti-addiction
 * instruction. See README.md.
 */
package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

public class AntiAddictRet {
    public int ret;
    public String msg = "";
    // 1 when the game is to log out
    public int modal;
    public String ruleFamily = "";

    public AntiAddictRet() {
    }

    public AntiAddictRet(SingleInstructionModel instruction, String msg) {
        this.msg = msg;
        modal = instruction.modal;
        ruleFamily = instruction.ruleFamily;
    }
}
