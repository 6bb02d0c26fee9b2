package com.umeng.commsdk.srtx.utils;

import org.json.JSONObject;

public class Ustr {

    public static boolean IsEmpty(String str){
        return str == null || str.length() < 1;
    }

    /**
     * Reads key from obj: type 0 gives an Integer, type 1 a String, any other type the raw value.
     * A null obj, a missing key or a value of the wrong form gives defvalue.
     */
    public static Object GetJsonValue(JSONObject obj, String key, Object defvalue, int type){
        if(obj == null || !obj.has(key)) return defvalue;
        try {
            if(type == 0) return obj.getInt(key);
            if(type == 1) return obj.getString(key);
            return obj.get(key);
        } catch (Exception e) {
            return defvalue;
        }
    }

    public static int StrToInt(String str, int defvalue){
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defvalue;
        }
    }

    /**
     * Puts the digit value at idx, e.g. ("1111", 2, 0) gives "1101". An idx out of range leaves str as it is.
     */
    public static String UpdateStrIndex(String str, int idx, int value){
        if(idx < 0 || idx >= str.length()) return str;
        return str.substring(0, idx) + value + str.substring(idx + 1);
    }

    public static String NewStrOfSameChar(char c, int len){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < len; i++) sb.append(c);
        return sb.toString();
    }

    /**
     * True with a chance of value in 100.
     */
    public static boolean GetInRandom(int value){
        return Math.random() * 100 < value;
    }
}
