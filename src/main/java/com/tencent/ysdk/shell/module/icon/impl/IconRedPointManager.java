package com.tencent.ysdk.shell.module.icon.impl;

import android.text.TextUtils;

import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.icon.IconInterface;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenu;

/**
 * Red points of the menu's tabs. A tab's red point has an id and the time stamp of its news; it
 * shows until the tab is opened with that time stamp, which is kept in the SDK's preferences.
 */
public class IconRedPointManager {
    public static final String TAG = "YSDK_ICON_RED_POINT";
    private static final String KEY_PREFIX = "key_icon_red_point_";

    /**
     * True when the tab has a red point whose time stamp has not been seen opened.
     */
    public static boolean needShowRedPoint(String iconId, String ts) {
        if (TextUtils.isEmpty(iconId) || TextUtils.isEmpty(ts)) {
            return false;
        }
        return !ts.equals(AppSharePreferenceMgr.get(KEY_PREFIX + iconId, ""));
    }

    /**
     * Keeps the time stamp as seen and has the icon update its red point; a tab without a red point
     * changes nothing.
     */
    public static void stateUpdate(String iconId, String ts) {
        if (!needShowRedPoint(iconId, ts)) {
            return;
        }
        AppSharePreferenceMgr.put(KEY_PREFIX + iconId, ts);
        Module module = ModuleManager.getInstance().getModuleByName("icon");
        if (module instanceof IconInterface) {
            ((IconInterface) module).notifyStateChange(iconId, FloatMenu.getMenuInstance().getIconIsNew());
        }
    }
}
