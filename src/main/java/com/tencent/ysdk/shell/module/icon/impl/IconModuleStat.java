/*
 * Reports statistics for the floating icon module. It defines shared event-name and parameter-key
 * constants, and static helpers that add the current icon version to each event's parameter map
 * before forwarding it to StatHelper. There are three paths: a plain event report with a timestamp
 * in seconds, an API-style report carrying the login platform and openId with a timestamp in
 * milliseconds, and a page report whose many arguments travel in an IconEventParams holder. The
 * basic-event helper reads the stored login record and feeds it into the API-style path.
 */
package com.tencent.ysdk.shell.module.icon.impl;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.stat.StatConstants;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

public class IconModuleStat {
    /**
     * Event names passed as the key argument of the report methods; the icon, close-window, float,
     * capture and share groups below follow the same pattern.
     */
    public static final String EVENT_ICON_SHOW = "YSDK_Icon_SHOW_ICON";

    public static final String EVENT_ICON_CLICK = "YSDK_Icon_CLICK_ICON";
    public static final String EVENT_ICON_MOVE = "YSDK_Icon_Move_Icon";
    public static final String EVENT_ICON_REMOVE = "YSDK_Icon_REMOVE_ICON";
    public static final String EVENT_ICON_CLOSE_WINDOW_EXPOSURE = "YSDK_Icon_Close_Window_Exposure";
    public static final String EVENT_ICON_CLOSE_WINDOW_CLOSE = "YSDK_Icon_Close_Window_Close";

    public static final String EVENT_FLOAT_EXPOSURE = "YSDK_Icon_FLOAT_EXPOSURE";
    public static final String EVENT_FLOAT_SHOW = "YSDK_Icon_FLOAT_SHOW";
    public static final String EVENT_FLOAT_HEAD_ICON_ONCLICK = "YSDK_Icon_HEAD_ONCLICK";
    public static final String EVENT_FLOAT_ITEM_ONCLICK = "YSDK_Icon_ITEM_ONCLICK";

    public static final String EVENT_CAPTURE_SCREEN_CLICK = "YSDK_Icon_CAPTURE_CLICK";

    public static final String EVENT_SHARE_CLICK = "YSDK_Icon_SHARE_CLICK";
    public static final String EVENT_SHARE_API = "YSDK_Icon_SHARE_API";
    public static final String EVENT_SHARE_OPEN = "YSDK_Icon_SHARE_PANEL_OPEN";
    public static final String EVENT_SHARE_CALLBACK = "YSDK_Icon_SHARE_PANEL_CALLBACK";

    /**
     * Parameter keys, used as map keys inside the params handed to the report methods rather than
     * as event names.
     */
    public static final String PARAM_ICON_TRAGET = "icon";
    public static final String PARA_FLOAT_DURATION = "showDuration";

    public static final String PARAM_ICON_MOVE_PRE_POSITION = "iconPrePosition";
    public static final String PARAM_ICON_MOVE_AFT_POSITION = "iconAftPosition";

    public static final String PARAM_ICON_CLOSE_WINDOW_CHECKBOX_SHOW = "showNoTipsBox";
    public static final String PARAM_ICON_CLOSE_WINDOW_CHECKBOX_CHOOSE = "chooseNoTips";
    public static final String PARAM_ICON_CLOSE_WINDOW_RESULT = "closeResult";

    public static final String PARAM_FLOAT_WINDOW_TARGET = "floatWindow";
    public static final String PARAM_FLOAT_WINDOW_TAB_TARGET = "floatTab";
    public static final String PARAM_FLOAT_WINDOW_HEAD_TARGET = "floatHead";

    /**
     * Key recording how the float window was closed; its value is one of the four string codes
     * that follow, kept as strings because parameter maps hold only strings.
     */
    public static final String PARA_FLOAT_CLOSED = "closeType";
    public static final String PARA_FLOAT_CLOSE_TYPE_CLICK = "1";
    public static final String PARA_FLOAT_CLOSE_TYPE_EMPTY_AREA = "2";
    public static final String PARA_FLOAT_CLOSE_TYPE_BACK = "3";
    public static final String PARA_FLOAT_CLOSE_TYPE_OTHERS = "4";

    public static final String PARA_FLOAT_ITEM_NAME = "iconName";
    public static final String PARA_FLOAT_ITEM_URL = "loadH5";

    public static final String EVENT_FLOAT_ITEM_FLIPE = "YSDK_Icon_REOPEN_ICON";
    public static final String EVENT_FLOAT_TAB_DURATION = "YSDK_Icon_FLOAT_TAB_DURATION";
    public static final String EVENT_FLOAT_WINDOW_DURATION = "YSDK_Icon_FLOAT_WINDOW_DURATION";
    /**
     * Despite the EVENT_ prefix, this holds a page id string rather than an event name.
     */
    public static final String EVENT_FLOAT_WINDOW_PAGE_ID = "1";
    public static final String EVENT_FLOAT_CLOSED = "YSDK_Icon_FLOAT_CLOSE";
    public static final String PARAM_FLOAT_FIRST_ICON = "firstIconName";
    public static final String PARAM_NEED_SHOW_FIRST_ICON = "needShowFirstIcon";
    /**
     * Key for the tab source, whose value is one of the two string codes that follow.
     */
    public static final String PARA_FLOAT_TAB_SOURCE = "tab_source";
    public static final String PARA_FLOAT_TAB_SOURCE_DEFAULT = "0";
    public static final String PARA_FLOAT_TAB_SOURCE_FROM_CP = "1";

    // share event
    public static final String PARA_SHARE_CHANNEL = "shareChannel";
    public static final String PARA_SHARE_ERR_CODE = "errCode";
    public static final String PARA_SHARE_ERR_MSG = "errMsg";
    public static final String PARA_SHARE_EXTINFO = "extInfo";
    public static final String PARA_SHARE_FROM = "isScreenCap";
    public static final String PARA_SHARE_RESULT = "shareResult";

    /**
     * Reports a generic event with a timestamp in whole seconds, so 5999 ms becomes 5. A null
     * params is replaced by a fresh map. A non-null map is changed in place by adding
     * icon_version, so it must be mutable and the caller will see the added entry.
     */
    public static void reportIconEvent(String key, int iRet, String sMsg,
                                       Map<String, String> params, StatConstants.EventType eventType, String eventTarget) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("icon_version", IconApiImpl.getInstance().getIconVersion());
        StatHelper.reportEventData(key, iRet, sMsg, params, System.currentTimeMillis() / 1000, true, eventType, eventTarget);
    }

    /**
     * API-style variant that also carries the login platform and openId and passes the raw
     * millisecond time, unlike the seconds used by the other two reporters. The same in-place
     * icon_version rule applies to params.
     */
    public static void reportIconEvent(String key, int iRet, String sMsg, int platform,
                                       String openId, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("icon_version", IconApiImpl.getInstance().getIconVersion());
        StatHelper.reportApiEventWithDeviceInfo(key, iRet, sMsg, platform,
                openId, params, System.currentTimeMillis(), true);
    }

    /**
     * Sends a page event built from an IconEventParams, which must not be null. A null eventParams
     * is replaced by a new map stored back into the holder, so the holder keeps the icon_version
     * entry afterwards. Fields never set reach StatHelper as null or 0.
     */
    public static void reportIconPageEvent(IconEventParams iconEventParams) {

        if (iconEventParams.eventParams == null) {
            iconEventParams.eventParams = new HashMap<>();
        }
        iconEventParams.eventParams.put("icon_version", IconApiImpl.getInstance().getIconVersion());
        StatHelper.reportPageData(iconEventParams.eventName, iconEventParams.flag, iconEventParams.retDetail,
                iconEventParams.eventParams, System.currentTimeMillis() / 1000, true,
                iconEventParams.pageType, iconEventParams.pageId, iconEventParams.pvId, iconEventParams.eventType,
                iconEventParams.eventTarget);
    }

    /**
     * Reads the current login record and passes its platform and open_id into the API-style
     * reporter, so it depends on a login record being available when called.
     */
    public static void reportIconBasicEvent(String eventName, int flag, String retDetail, Map<String, String> params) {
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        reportIconEvent(eventName, flag, retDetail, ret.platform, ret.open_id, params);
    }

    /**
     * Mutable argument holder for reportIconPageEvent. It has setters only, and the outer class
     * reads its private fields directly, which Java allows for a nested class; set every needed
     * field before reporting.
     */
    public static class IconEventParams{
        private String eventName;
        private int flag;
        private String retDetail;
        private Map<String, String> eventParams;
        private StatConstants.PageType pageType;
        private String pageId;
        private String pvId;
        private StatConstants.EventType eventType;
        private String eventTarget;

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setRetDetail(String retDetail) {
            this.retDetail = retDetail;
        }

        public void setEventParams(Map<String, String> eventParams) {
            this.eventParams = eventParams;
        }

        public void setPageType(StatConstants.PageType pageType) {
            this.pageType = pageType;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setPvId(String pvId) {
            this.pvId = pvId;
        }

        public void setEventType(StatConstants.EventType eventType) {
            this.eventType = eventType;
        }

        public void setEventTarget(String eventTarget) {
            this.eventTarget = eventTarget;
        }
    }
}
