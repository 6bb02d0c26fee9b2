/*
 * Holds the floating menu's configuration in a single lazily created instance. Menu items, URL,
 * tag, version and message count arrive through setters, while display settings are copied from a
 * server menu response by parseFloatMenuData. All callers share that instance, so each value stays
 * until the next setter call or parse overwrites it.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews;

import com.tencent.ysdk.shell.module.icon.impl.IconRedPointManager;
import com.tencent.ysdk.shell.module.icon.impl.request.GetMenuResponse;

import java.util.List;

public class FloatMenu {

    /**
     * Created on the first getMenuInstance call and reused afterwards; the private constructor
     * keeps other code from making another one.
     */
    private static FloatMenu instance;
    private List<MenuItem> mMenuItems;
    private String mMenuUrl;
    private String mMenuTag;
    private String mMenuVersion;
    private int mMsgNum;

    private boolean mIconIsNew = false;
    private boolean mIconCanBeShowed = false;

    /**
     * Unlike the normal icon, which stays hidden until setIconCanBeShowed(true), the sandbox icon
     * may be shown until told otherwise.
     */
    private boolean mSandboxIconCanBeShowed = true;

    /**
     * Dark mode defaults to true and preload to false until parseFloatMenuData overwrites them.
     */
    private boolean mMenuIsDarkMode = true;

    private boolean mMenuCanBePreload = false;
    private String mMenuBufuPicUrl ="";
    private String mMenuBackgroundColor="";
    private String mMenuBackgroundPicUrl="";
    private int mIconSizeHeight = 0;
    private int mIconSizeWidth = 0;
    private int mIconPicSource = 0;

    private FloatMenu() {
    }

    public static FloatMenu getMenuInstance() {
        if (instance == null) {
            instance = new FloatMenu();
        }
        return instance;
    }

    public void setMsgNum(int msgNum) {
        this.mMsgNum = msgNum;
    }

    public int getMsgNum() {
        return mMsgNum;
    }

    public void setMenuUrl(String menuUrl) {
        this.mMenuUrl = menuUrl;
    }

    public String getMenuUrl() {
        return mMenuUrl;
    }

    public void setMenuTag(String tag) {
        this.mMenuTag = tag;
    }

    public String getMenuTag() {
        return mMenuTag;
    }

    public void setMenuVersion(String menuVersion) {
        this.mMenuVersion = menuVersion;
    }

    public String getMenuVersion() {
        return mMenuVersion;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.mMenuItems = menuItems;
    }

    public List<MenuItem> getMenuItems() {
        return mMenuItems;
    }

    /**
     * Computed on demand: returns true as soon as any menu item still needs a red point according
     * to IconRedPointManager, checked by icon id and timestamp. A null or empty item list gives
     * false.
     */
    public boolean getIconIsNew() {
        if (getMenuItems() != null) {
            for (MenuItem menuItem : mMenuItems) {
                if (IconRedPointManager.needShowRedPoint(menuItem.getIconID(), menuItem.getTs())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setIconIsNew(boolean iconIsNew) {
        this.mIconIsNew = iconIsNew;
    }


    /**
     * Copies display settings from a non-null response. The two flags are true only for exactly 1,
     * so 0, 2 or -1 all mean false. Items, URL, tag, version and message count are not touched
     * here.
     */
    public void parseFloatMenuData(GetMenuResponse menuResponse){
        mMenuIsDarkMode = (menuResponse.getMenuDarkMode() == 1);
        mMenuCanBePreload = (menuResponse.getMenuIsPreload() == 1);
        mMenuBufuPicUrl = menuResponse.getMenuBufuPicUrl();
        mMenuBackgroundColor = menuResponse.getMenuBackgroundColor();
        mMenuBackgroundPicUrl = menuResponse.getMenuBackgroundPicUrl();
        mIconSizeHeight = menuResponse.getIconSizeHeight();
        mIconSizeWidth = menuResponse.getIconSizeWidth();
        mIconPicSource = menuResponse.getIconPicSource();
    }

    public boolean isIconCanBeShowed() {
        return mIconCanBeShowed;
    }

    public void setIconCanBeShowed(boolean iconCanBeShowed) {
        this.mIconCanBeShowed = iconCanBeShowed;
    }

    public boolean isSandboxIconCanBeShowed() {
        return mSandboxIconCanBeShowed;
    }

    public void setSandboxIconCanBeShowed(boolean iconCanBeShowed) {
        this.mSandboxIconCanBeShowed = iconCanBeShowed;
    }

    public boolean isMenuDarkMode() {
        return mMenuIsDarkMode;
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

    public boolean isMenuCanBePreload() {
        return mMenuCanBePreload;
    }
}
