/*
 * A JSONObject parsed from response text, or copied from another object.
 */
package com.tencent.ysdk.shell.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response body read as JSON.
 */
public class SafeJSONObject extends JSONObject {
    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    public SafeJSONObject(JSONObject json) throws JSONException {
        // The copy is made by re-parsing the source's text, so later changes to the source do not
        // reach it.
        super(json.toString());
    }
}
