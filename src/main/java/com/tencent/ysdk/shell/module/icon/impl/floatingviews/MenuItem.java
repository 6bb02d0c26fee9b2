/*
 * Holds one floating-menu entry built from a JSON object: jump URL, title, unique id, several
 * picture URLs and optional red-point data. The constructor parses only when the uniq_id key is
 * present, so otherwise every field keeps its default. setSelected restyles a MenuItemView: it
 * shows a cached bitmap for the selected or normal state, or else downloads one on a YSDK worker
 * thread, stores it in this item and posts it to the ImageView. isNew asks IconRedPointManager
 * using the icon id and timestamp kept from parsing, and SimpleMenuItem reduces a list of items to
 * tab source and title for log text.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.ui.res.Res;
import com.tencent.ysdk.shell.module.icon.impl.IconRedPointManager;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuItem {

    /**
     * Key the constructor requires before it parses anything else.
     */
    protected static final String PARA_ID = "uniq_id";
    private static final String TAG = "MenuItem";
    private static final String PARA_JUMP_URL = "jmp_url";
    private static final String PARA_PIC_URL = "pic_url";
    private static final String PARA_PIC_URL_SELECTED = "click_pic_url";
    private static final String PARA_TITLE = "title";
    private static final String PARAM_RED_TAG = "red_point";
    //是否显示该icon
    private static final String PARAM_RED_FLAG = "show_me";
    private static final String PARAM_RED_ID = "id";
    //是否展示小红点
    private static final String PARAM_RED_HAS_RED = "has_red";
    private static final String PARAM_RED_TS = "last_ts";
    private static final String PARAM_PIC_URL_LIGHT = "light_pic_url";
    private static final String PARAM_PIC_URL_LIGHT_SELECTED = "light_click_pic_url";
    private static final String PARAM_PIC_URL_DARK = "dark_pic_url";
    private static final String PARAM_PIC_URL_DARK_SELECTED = "dark_click_pic_url";
    private static final String PARAM_PIC_URL_SOURCE = "pic_url_source";


    /**
     * Strings start as empty rather than null, so getters return "" when parsing is skipped or
     * stops early on an exception.
     */
    private String mJumpUrl = "";
    private String mPicUrl = "";
    private String mTitle = "";
    private String mUniqId = "";
    private String mClickPicUrl = "";

    private String mPicUrlLight = "";
    private String mClickPicUrlLight = "";
    private String mPicUrlDark = "";
    private String mClickPicUrlDark = "";


    //是否是有新的消息，默认为false，如果后台返回了小红点信息，则进行判断
    private boolean isNew = false;
    //是否展示该icon，默认为false，如果后台返回了小红点信息，则进行判断
    private boolean isShow = false;

    /**
     * Both stay null unless the red-point object has a positive has_red and a non-empty value for
     * the key; isNew() passes them to IconRedPointManager even when null.
     */
    private String iconID;
    private String ts;

    /**
     * Per-item cache for the two states, filled by downLoadBitmap on a worker thread and read by
     * setBitmapToImgView.
     */
    private Bitmap mPicBitmap = null;
    private Bitmap mClickBitmap = null;
    //明亮模式
    private Bitmap mPicLightBitmap = null;
    private Bitmap mClickLightBitmap = null;

    //黑暗模式
    private Bitmap mPicDarkBitmap = null;
    private Bitmap mClickDarkBitmap = null;

    /**
     * Read with optInt, so it is 0 when the key is absent; SimpleMenuItem reports it as tabSource.
     */
    private int mPicUrlSource = 0;

    /**
     * Without uniq_id the item keeps all defaults and only a log line is written; an exception
     * during parsing is logged and leaves the fields assigned before it.
     */
    public MenuItem(JSONObject menuObj) {
        if (!menuObj.has(PARA_ID)) {
            Logger.d("mUniqId is not exist");
        } else {
            try {
                parseMenuItem(menuObj);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public String getTs() {
        return ts;
    }

    public String getIconID() {
        return iconID;
    }

    /**
     * optString yields "" for a missing key, so each URL or title that the server leaves out reads
     * as empty.
     */
    private void parseMenuItem(JSONObject menuObj) {
        mJumpUrl = menuObj.optString(PARA_JUMP_URL);
        mPicUrl = menuObj.optString(PARA_PIC_URL);
        mTitle = menuObj.optString(PARA_TITLE);
        mUniqId = menuObj.optString(PARA_ID);
        mPicUrlDark = menuObj.optString(PARAM_PIC_URL_DARK);
        mClickPicUrlDark = menuObj.optString(PARAM_PIC_URL_DARK_SELECTED);
        mPicUrlLight = menuObj.optString(PARAM_PIC_URL_LIGHT);
        mClickPicUrlLight = menuObj.optString(PARAM_PIC_URL_LIGHT_SELECTED);
        mPicUrlSource = menuObj.optInt(PARAM_PIC_URL_SOURCE);
        if (menuObj.has(PARA_PIC_URL_SELECTED)) {
            mClickPicUrl = menuObj.optString(PARA_PIC_URL_SELECTED);
        }
        // Red-point data is optional; without it isShow and isNew stay false and iconID and ts
        // stay null.
        if (!menuObj.has(PARAM_RED_TAG)) {
            return;
        }

        JSONObject redObj = menuObj.optJSONObject(PARAM_RED_TAG);
        if (redObj == null) {
            return;
        }
        parseRed(redObj);
    }

    /**
     * Flags are integers where only a positive value counts: show_me 1 gives isShow true, while 0
     * or -1 gives false.
     */
    private void parseRed(JSONObject redObj) {
        if (redObj.has(PARAM_RED_FLAG)) {
            int isShowInt = redObj.optInt(PARAM_RED_FLAG);
            isShow = isShowInt > 0;
        }
        if (redObj.has(PARAM_RED_HAS_RED)) {
            int isNewInt = redObj.optInt(PARAM_RED_HAS_RED);
            isNew = isNewInt > 0;
        }

        // The id and timestamp are read only for an item whose has_red is positive, so an item
        // without a red point never gets an iconID or ts.
        if (!isNew) {
            return;
        }
        if (redObj.has(PARAM_RED_ID)) {
            String iconIDStr = redObj.optString(PARAM_RED_ID);
            if (!TextUtils.isEmpty(iconIDStr)) {
                iconID = iconIDStr;
            }
        }
        if (redObj.has(PARAM_RED_TS)) {
            String tsStr = redObj.optString(PARAM_RED_TS);
            if (!TextUtils.isEmpty(tsStr)) {
                ts = tsStr;
            }
        }
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUniqId() {
        return mUniqId;
    }

    public String getClickPicUrl() {
        return mClickPicUrl;
    }

    /**
     * The value set here lasts only until the next isNew() call, which recomputes it.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Recomputed on every call from iconID and ts, overwriting both the parsed has_red value and
     * any value from setIsNew.
     */
    public boolean isNew() {
        isNew = IconRedPointManager.needShowRedPoint(iconID, ts);
        return isNew;
    }

    public int getPicUrlSource() {
        return mPicUrlSource;
    }

    /**
     * Icon, background and label are updated together so all three reflect the same state; the
     * view's child references must have been found at inflation.
     */
    public void setSelected(MenuItemView view, boolean isSelected, boolean isDarkMode) {
        setBitmapToImgView(view.itemIcon, isSelected, isDarkMode);
        setBackgroundSelected(view.getItemLayout(), isSelected);
        setTextSelected(view.itemWord, isSelected, isDarkMode);
    }

    /**
     * The selected background is a drawable looked up by name through Res; the unselected one is
     * fully transparent.
     */
    private void setBackgroundSelected(RelativeLayout layout, boolean isSelected) {
        if (isSelected) {
            layout.setBackgroundResource(Res.drawable("com_tencent_ysdk_float_window_shape_corner"));
        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setTextSelected(TextView textView, boolean isSelected, boolean isDarkMode) {
        if (isSelected) {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // Alpha A6 is 166 of 255, about 65 percent opacity: dimmed white on dark mode, dimmed
            // black on light mode, against opaque white when selected.
            String color = isDarkMode ? "#A6FFFFFF" : "#A6000000";
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Lookup order: cached bitmap for the state, then the URL for the current light or dark mode,
     * then the default URL. The cache is keyed only by selected state, so a bitmap fetched in one
     * mode is reused after a mode switch.
     */
    private void setBitmapToImgView(ImageView img, boolean isSelected, boolean isDarkMode) {
        Bitmap bitmap = isSelected ? mClickBitmap : mPicBitmap;
        // A recycled bitmap is treated as missing and fetched again.
        if (bitmap != null && !bitmap.isRecycled()) {
            img.setImageBitmap(bitmap);
            return;
        }

        String picUrl = isDarkMode ? mPicUrlDark : mPicUrlLight;
        String clickPicUrl = isDarkMode ? mClickPicUrlDark : mClickPicUrlLight;

        String downloadUrl;
        // 优先使用当前明暗模式对应的图片
        if (isSelected) {
            downloadUrl = clickPicUrl;
        } else {
            downloadUrl = picUrl;
        }

        // Example: dark mode, unselected, dark_pic_url empty, so the code falls through and
        // downloads pic_url instead.
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloadAndSetBitmap(img, isSelected, downloadUrl);
            return;
        }

        // 否则使用默认图片地址
        if (isSelected) {
            downloadUrl = mClickPicUrl;
        } else {
            downloadUrl = mPicUrl;
        }

        // When the default URL is empty too, nothing is downloaded and the ImageView keeps its
        // current image.
        downloadAndSetBitmap(img, isSelected, downloadUrl);
    }

    /**
     * The network fetch runs on a YSDK worker thread; the caller returns at once and the image
     * appears later.
     */
    private void downloadAndSetBitmap(final ImageView iv, final boolean isSelected, final String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                downLoadBitmap(iv, isSelected, picUrl);
            }
        });
    }

    /**
     * Opens and decodes the URL synchronously, so it must only run off the UI thread.
     */
    private void downLoadBitmap(final ImageView iv, final boolean isSelected, final String picUrl) {
        try {
            URL url = new URL(picUrl);
            InputStream in = url.openStream();
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();

            // A failed decode leaves the cache empty, so the next setSelected for this state tries
            // the download again.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            if (isSelected) {
                mClickBitmap = bitmap;
            } else {
                mPicBitmap = bitmap;
            }

            // The ImageView is only changed through post, which runs the update on the view's UI
            // thread.
            iv.post(new Runnable() {
                @Override
                public void run() {
                    iv.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Omits picture URLs and bitmaps; isNew shows the last stored value without recomputing it.
     */
    @Override
    public String toString() {
        return "MenuItem{" +
                "mJumpUrl='" + mJumpUrl + '\'' +
                ", mPicUrl='" + mPicUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mUniqId='" +
                mUniqId + '\'' + ", " +
                "isNew=" + isNew + ", " + "isShow=" + isShow +
                '}';
    }

    /**
     * Keeps only tab source and title; a null item gives tabSource 0 and an empty iconName.
     */
    public static class SimpleMenuItem {
        private int tabSource;
        private String iconName = "";

        SimpleMenuItem(MenuItem menuItem) {
            if (menuItem == null) {
                return;
            }
            tabSource = menuItem.mPicUrlSource;
            iconName = menuItem.mTitle;
        }
        /**
         * Returns "" for a null or empty list; otherwise one entry per item, in list order, under
         * the key menuItem.
         */
        public static String printMenuItemList(List<MenuItem> menuItems) {
            if (menuItems == null || menuItems.isEmpty()) {
                return "";
            }

            JSONArray jsonArray = new JSONArray();
            for (MenuItem item : menuItems) {
                SimpleMenuItem simpleMenuItem = new SimpleMenuItem(item);
                jsonArray.put(simpleMenuItem);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // If the put fails the exception is dropped and the result is the text of an empty
                // object.
                jsonObject.put("menuItem", jsonArray);
            } catch (Exception ignore) {
            }
            return jsonObject.toString();
        }

        @Override
        public String toString() {
            return "SimpleMenuItem{" +
                    "tabSource=" + tabSource +
                    ", iconName='" + iconName + '\'' +
                    '}';
        }
    }

}
