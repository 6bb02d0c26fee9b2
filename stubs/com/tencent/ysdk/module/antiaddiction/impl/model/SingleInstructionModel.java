/*
 * Stand-in for the platform SDK's public API, not the real SDK: one anti-addiction instruction as
 * the service sends it. See README.md.
 */
package com.tencent.ysdk.module.antiaddiction.impl.model;

import org.json.JSONObject;

public class SingleInstructionModel {
    public int modal;
    public String ruleFamily;

    public SingleInstructionModel(JSONObject json) {
        modal = json.optInt("modal");
        ruleFamily = json.optString("ruleFamily");
    }
}
