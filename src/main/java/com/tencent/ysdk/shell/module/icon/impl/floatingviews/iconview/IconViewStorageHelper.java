/*
 * Reads and writes the floating icon's saved x and y under preference keys built from a fixed
 * prefix plus the open id, so each account keeps its own spot.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;

/**
 * The icon's position per open id, kept in the SDK's preferences; 0 where none is kept.
 */
public class IconViewStorageHelper {
    private static final String KEY_LOCATION_X = "key_icon_location_x_";
    private static final String KEY_LOCATION_Y = "key_icon_location_y_";

    public static int getLocationXFromStorage(String openId) {
        // The key is plain string concatenation, so a null open id gives a key ending in "null".
        return (Integer) AppSharePreferenceMgr.get(KEY_LOCATION_X + openId, 0);
    }

    public static int getLocationYFromStorage(String openId) {
        return (Integer) AppSharePreferenceMgr.get(KEY_LOCATION_Y + openId, 0);
    }

    /**
     * Both coordinates go under the same open id, so the two getters read back this pair.
     */
    public static void updateIconViewLocation(String openId, int x, int y) {
        AppSharePreferenceMgr.put(KEY_LOCATION_X + openId, x);
        AppSharePreferenceMgr.put(KEY_LOCATION_Y + openId, y);
    }
}
