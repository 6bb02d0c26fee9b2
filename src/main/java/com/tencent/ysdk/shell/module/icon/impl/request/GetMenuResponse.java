/*
 * Reads the icon and floating-menu configuration out of a server reply. parseJson first lets the
 * base class parse the common fields and continues only when the inherited ret is 0. It then
 * descends into data.static. The menu settings and item list are read only if icon_can_be_showed
 * is positive and menu_list is present. Each item must have a uniq id, title, jump URL and picture
 * URL and be marked to show before it is kept. Parse errors are caught and logged, which leaves
 * the fields at their defaults or only partly filled.
 */
package com.tencent.ysdk.shell.module.icon.impl.request;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.request.HttpResponse;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMenuResponse extends HttpResponse {
	private static final String PARAM_MENU_LIST = "menu_list";
	private static final String PARAM_MENU_TAG = "menu_tag";
	private static final String PARAM_MENU_MSG_URL = "menu_msg_url";
	private static final String PARAM_ICON_URL = "yyb_pic_url";
	private static final String PARAM_ITEM_ISNEW = "tips";
	private static final String PARAM_MENU_CAN_BE_PRELOAD = "menu_is_preload";
	private static final String PARAM_MENU_BUFF_PIC_URL = "menu_buff_level_pic_url";
	private static final String PARAM_MENU_BACKGROUND_COLOR = "menu_background_color";
	private static final String PARAM_MENU_BACKGROUND_PIC_URL = "menu_background_pic_url";
	private static final String PARAM_ICON_SIZE_HEIGHT = "icon_size_height";
	private static final String PARAM_ICON_SIZE_WIDTH = "icon_size_width";
	private static final String PARAM_ICON_PIC_SOURCE = "icon_pic_source";
	private static final String PARAM_MENU_IS_DARK_MODE = "menu_is_dark_mode";
	private static final String PARAM_MSG_NUM = "msg_num";
	private static final String PARAM_ICON_ISNEW = "icon_tip";
	private static final String PARAM_DATA = "data";
	private static final String PARAM_PUSH_INFO = "push_info";
	private static final String PARAM_DATA_STATIC = "static";
	private static final String PARAM_DATA_DYNAMIC = "dynamic";
	private static final String PARAM_ICON_CAN_BE_SHOWED = "icon_can_be_showed";
	/**
	 * These public fields and the private settings keep their initial values whenever the matching
	 * part of the reply is missing or skipped.
	 */
	public String mMenuMsgUrl = "";
	public String mIconUrl = "";
	public String mMenuTag = "";
	public List<MenuItem> mItems = new ArrayList<MenuItem>();
	private int mMenuIsPreload = 0;
	private String mMenuBufuPicUrl = "";
	private String mMenuBackgroundColor = "";
	private String mMenuBackgroundPicUrl = "";
	private int mIconSizeHeight = 0;
	private int mIconSizeWidth = 0;
	private int mIconPicSource = 0;
	private int mMenuIsDarkMode = 1;
	public int msg_num = 0;
	public boolean iconIsNew = false;
	public boolean iconCanBeShowed = false;

	@Override
	public void parseJson(SafeJSONObject jsonObject) {
		super.parseBaseJson(jsonObject);
		if (ret == 0) {
			this.parseGetMenuResponseJson(jsonObject);
		} else {
			Logger.w("YSDK ICON", jsonObject.toString());
		}
	}

	// 获得基础数据
	private void parseGetMenuResponseJson(SafeJSONObject jsonObject) {
		try {
			// Without a data object nothing past the base fields is read, and the icon stays not
			// showable.
			if (jsonObject.has(PARAM_DATA)) {
				SafeJSONObject dataJson = new SafeJSONObject(
						jsonObject.getJSONObject(PARAM_DATA));
				if (dataJson.has(PARAM_DATA_STATIC)) {
					JSONObject staticObj = dataJson.optJSONObject(PARAM_DATA_STATIC);
					parseResponseStaticInfo(staticObj);
				}
			} else {
				Logger.w("YSDK ICON", jsonObject.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseResponseStaticInfo(JSONObject jsonObj) {
		try {
			SafeJSONObject jsonobject = new SafeJSONObject(jsonObj);
			// iconCanBeShowed is only written when the key is present. For example, 1 gives true,
			// while 0 or a negative value gives false.
			if (jsonobject.has(PARAM_ICON_CAN_BE_SHOWED)) {
				int showNum = jsonobject.getInt(PARAM_ICON_CAN_BE_SHOWED);
				iconCanBeShowed = showNum > 0 ? true : false;
			}
			// When the icon is not showable, the menu fields are never read, so the tag, URLs and
			// item list stay empty.
			if (iconCanBeShowed) {
				if (jsonobject.has(PARAM_MENU_LIST)) {
					if (jsonobject.has(PARAM_MENU_TAG)) {
						mMenuTag = jsonobject.getString(PARAM_MENU_TAG);
					}
					if (jsonobject.has(PARAM_MENU_MSG_URL)) {
						mMenuMsgUrl = jsonobject.getString(PARAM_MENU_MSG_URL);
					}
					if (jsonobject.has(PARAM_ICON_URL)) {
						mIconUrl = jsonobject.getString(PARAM_ICON_URL);
					}
					mMenuIsPreload = jsonobject.optInt(PARAM_MENU_CAN_BE_PRELOAD);
					mMenuBufuPicUrl = jsonobject.optString(PARAM_MENU_BUFF_PIC_URL);
					mMenuBackgroundColor = jsonobject
							.optString(PARAM_MENU_BACKGROUND_COLOR);
					mMenuBackgroundPicUrl = jsonobject
							.optString(PARAM_MENU_BACKGROUND_PIC_URL);
					mIconSizeHeight = jsonobject.optInt(PARAM_ICON_SIZE_HEIGHT);
					mIconSizeWidth = jsonobject.optInt(PARAM_ICON_SIZE_WIDTH);
					mIconPicSource = jsonobject.optInt(PARAM_ICON_PIC_SOURCE);
					// The fallback of 1 matches the field's initial value, so a reply without this
					// key leaves dark mode at 1.
					mMenuIsDarkMode = jsonobject.optInt(PARAM_MENU_IS_DARK_MODE, 1);
					JSONArray array = jsonobject.optJSONArray(PARAM_MENU_LIST);
					// Any exception inside this loop ends parsing. Items added before it stay in
					// mItems and the rest are dropped.
					for (int i = 0; i < array.length(); i++) {
						JSONObject menuObj = array.getJSONObject(i);
						if (menuObj != null) {
							MenuItem item = new MenuItem(menuObj);
							// An item missing any one of the four strings, or not marked to show,
							// is logged and left out, so mItems may be empty even when menu_list
							// has entries.
							if (!TextUtils.isEmpty(item.getUniqId())
									&& !TextUtils.isEmpty(item.getTitle())
									&& !TextUtils.isEmpty(item.getJumpUrl())
									&& !TextUtils.isEmpty(item.getPicUrl())
									&& item.isShow()) {
								this.mItems.add(item);
							} else {
								Logger.d("item info is null or not set to not show:" + item.toString());
							}
						}
					}
				}
			} else {
				Logger.d("iconCanBeShowed is false");
			}
		} catch (Exception e) {
			Logger.e("parseResponseStaticInfo exception");
			e.printStackTrace();
		}
	}

	public int getMenuIsPreload() {
		return mMenuIsPreload;
	}

	public String getMenuBufuPicUrl() {
		return mMenuBufuPicUrl;
	}

	public String getMenuBackgroundColor() {
		return mMenuBackgroundColor;
	}

	public String getMenuBackgroundPicUrl() {
		return mMenuBackgroundPicUrl;
	}

	public int getIconSizeHeight() {
		return mIconSizeHeight;
	}

	public int getIconSizeWidth() {
		return mIconSizeWidth;
	}

	public int getIconPicSource() {
		return mIconPicSource;
	}

	public int getMenuDarkMode() {
		return mMenuIsDarkMode;
	}

}
