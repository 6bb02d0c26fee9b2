/*
 * Shows a floating menu panel over the game: it inflates a landscape or portrait layout, shows the
 * player's head picture and nickname, builds a vertical row of tabs from FloatMenu's menu items
 * and loads the chosen tab's page in an embedded web browser with extra query parameters. The
 * constructor inflates and wires the views. updateLayoutByCloudConfig then applies colours and
 * pictures once and may schedule an idle-time preload of the first tab. updateViewContent rebuilds
 * the tabs and stores the first tab's URL, and showView slides the panel in and loads the stored
 * URL when the animation starts. Closing goes through IconManager, which hides the float window
 * and shows the icon again, and sends statistics events. Selection state (currentIndex,
 * lastClickIndex) and the last-shown tab name, time and URL are shared by the click handlers, the
 * reload in showView and the tab-duration report. The static mHasInitConfig is shared by every
 * instance.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.YSDKPlayer;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.YSDKWebBrowser;
import com.tencent.ysdk.shell.framework.web.browser.YSDKWebBrowserManager;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.ui.ViewUtils;
import com.tencent.ysdk.shell.libware.ui.res.Res;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.libware.util.YSDKURLUtils;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.icon.impl.IconManager;
import com.tencent.ysdk.shell.module.icon.impl.IconModuleStat;
import com.tencent.ysdk.shell.module.icon.impl.IconRedPointManager;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewStorageHelper;
import com.tencent.ysdk.shell.module.stat.StatConstants;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * onTouch returns false for every action, so this view only watches gestures to decide when to
 * hide and never consumes them.
 */
public class FloatMenuView extends RelativeLayout implements View.OnTouchListener {
    private static final String UI_ID_SCREEN_ICON = "com_tencent_ysdk_icon_float_view_screen_capture";
    private static final String UI_ID_VERTICAL_ITEM = "com_tencent_ysdk_icon_float_view_vertical_Item";
    private static final String UI_ID_XIAOXI_ICON = "com_tencent_ysdk_icon_xiaoxi_icon";
    private static final String UI_ID_NICK_NAME = "com_tencent_ysdk_float_window_nick_name";//昵称
    private static final String UI_ID_EMPTY_AREA = "com_tencent_ysdk_float_window_empty_area";//中间悬浮窗里面空白区域
    private static final String UI_ID_FLOAT_WINDOW = "com_tencent_ysdk_icon_floatwindow";//整个悬浮窗
    private static final String UI_ID_SIDE_BAR_LAYOUT = "com_tencent_ysdk_icon_sidebar";//侧边栏
    private static final String UI_ID_SIDE_BAR_BACKGROUND = "com_tencent_ysdk_float_window_sidebar_background";//侧边栏背景
    private static final String UI_ID_BUFU_LEVEL_IMAGEVIEW = "com_tencent_ysdk_float_window_bafu_image";//悬浮窗底部吧啦金币等级
    private static final String UI_ID_SIDE_BAR_BACKGROUND_BLACK = "com_tencent_ysdk_float_window_background_gradient_black";
    private static final String UI_ID_SIDE_BAR_BACKGROUND_WHITE = "com_tencent_ysdk_float_window_background_gradient_white";
    private static final String UI_ID_CLOSE_BUTTONG = "com_tencent_ysdk_float_window_close_button";
    private static final String UI_ID_FLOAT_WEB_VIEW = "com_tencent_ysdk_icon_web_browser_view";
    public static final String TAG = "YSDK FloatMenuView";
    private static final String UI_LAYOUT_VIEW_PORTRAIT = "com_tencent_ysdk_icon_float_menu_view_portrait";
    private static final String UI_LAYOUT_VIEW_LANDSCAPE = "com_tencent_ysdk_icon_float_menu_view_landscape";
    private static final String UI_COLOR_RELEASE_MEMORY_RESULT_TIPS_TEXT_HIGHLIGHT_COLOR = "floating_winddow_result_text_color_highlight";

    private static final String UI_STRING_RELEASE_MEMORY_RESULT_TIPS = "floating_window_result_release_memory_tips";

    public static final int DEFAULT_MAX_NUM = 10;
    private static final String URL_PARA_ICON_VERSION = "version";
    private static final String URL_PARA_PKG_NAME = "pkgname";
    private static final String URL_PARA_GAME_SCREEN_DIR = "gameScreenDir";
    private static final String URL_PARA_YSDK_VERSION = "YSDKVersion";

    /**
     * Swipe thresholds for onTouch: the finger must travel more than XDISMIN pixels horizontally
     * and the x velocity must be below -XSPEED pixels per second (a leftward fling) for the panel
     * to hide.
     */
    private static final float XSPEED = 100;
    private static final float XDISMIN = 10;

    private static final String URL_PARA_MYAPP_REPORT_ID = "scene";
    private static final String URL_PARA_MYAPP_REPORT_ID_VALUE = "20180701";
    private static final String URL_PARA_IS_PRELOAD = "isPreloadUrl";
    private static final String URL_PARA_TAB_NAME = "tabName";
    private static final String URL_PARA_IS_DARK_MODE = "isDarkMode";

    /**
     * Static, so it is shared by all instances: it is set after the first
     * updateLayoutByCloudConfig and cleared in removeView, which lets a later panel apply the
     * cloud config again.
     */
    private static boolean mHasInitConfig;

    private Context mPluginContext;
    /**
     * Index of the selected tab; the exposure and close reports also use it to choose which item's
     * title and source to send.
     */
    private int currentIndex = 0; // 圖標位置
    /**
     * -1 means no tab has been selected yet, which setButtonState treats as "nothing to deselect".
     */
    private int lastClickIndex = -1;

    private TextView mXiaoxiNum;
    private RoundCornerImageView mXiaoxiIcon;
    private TextView mNickName;//昵称
    private RelativeLayout mFloatWindow;//整个悬浮窗
    private LinearLayout mVerticalItemLayout; // 按鍵
    private RelativeLayout mSideBarLayout;//整个侧边栏
    private RelativeLayout mSideBarBackGround;//侧边栏背景
    private LinearLayout mEmptyArea;
    private Context mApplication;
    private boolean mIsLandScape;
    /**
     * Touch state: created on the first event of a gesture and recycled on ACTION_UP; xInView,
     * yInView and xMove hold the down and latest move x/y, and mSpeed holds the x velocity in
     * pixels per second.
     */
    private VelocityTracker mVelocityTracker;
    private float mSpeed;
    private int xInView;
    private int xMove;
    private int yInView;
    /**
     * True while the hide animation runs; touch and back-key handling skip hiding while it is set,
     * so the hide is not started twice.
     */
    private boolean isMenuMoving;
    private FloatWindowWebView mFloatWebView;
    private boolean needShowFirstItem = false;
    List<MenuItem> menuItems;
    List<MenuItemView> menuItemViews;
    private ImageView mBufuLevelImageView;//悬浮窗底部吧啦等级
    private Button mCloseButton;
    private YSDKWebBrowser mFloatWebBrowser;

    public volatile boolean hasBenAdded = false;
    /**
     * Name, start time and URL of the tab on screen, used to report how long a tab was shown and
     * reloaded by showView; an empty name means there is nothing to report.
     */
    private String mLastShowIconName = "";
    private long mLastShowIconTime = 0;
    private String mLastShowIconUrl = "";
    private boolean mStatNeedShowFirstItem = false;

    private static final int MENU_BACKGROUND_WHITE = Color.parseColor("#F5F6F9");
    private static final int MENU_BACKGROUND_DARK = Color.parseColor("#202127");
    private static final int NICK_NAME_TEXT_WHITE = Color.parseColor("#A6000000");
    private static final int NICK_NAME_TEXT_DARK = Color.parseColor("#A6FFFFFF");

    /**
     * Starts dark and is replaced by the cloud value in updateLayoutByCloudConfig; it picks the
     * colours and the isDarkMode URL parameter.
     */
    private boolean mIsDarkMode = true;
    /**
     * Set once the first tab has been built in updateVercialItem; the preload idle handler checks
     * it and does nothing, so a preload never overwrites a real page.
     */
    private boolean mHasClickUrl = false;
    private View mNotchMarginView;

    /**
     * The order matters: initParameter sets mIsLandScape, which initView needs to pick a layout;
     * initOnclick and initLayoutSizeInPortrait need the views that initView finds.
     */
    public FloatMenuView(Context context) {
        super(context);
        initParameter(context);
        initView(context);
        initOnclick();
        initLayoutSizeInPortrait(YSDKSystem.getInstance().getActivity(), mIsLandScape);
    }


    /**
     * Only in portrait: sizes the web view to 70% of the window height minus the sidebar, hides
     * the web view's own close button and shows this layout's close button instead. In landscape
     * mCloseButton stays null, which closeFloatWindow allows for.
     */
    private void initLayoutSizeInPortrait(Activity activity, boolean islandscape) {
        // 竖屏调整下webview大小
        if (!islandscape) {
            int windowHeight = ViewUtils.getScreenWindowHeightByActivity(activity);
            int subLayoutHeight = mSideBarLayout.getLayoutParams().height;
            // For example, a 2000 px window with a 300 px sidebar gives 2000*0.7-300 = 1100 px. A
            // result of zero or less leaves the layout height as it is.
            int webViewHeight = (int) (windowHeight * 0.7) - subLayoutHeight;
            if (webViewHeight > 0) {
                ViewGroup.LayoutParams paramWebView = mFloatWebView.getLayoutParams();
                paramWebView.height = webViewHeight;
                mFloatWebView.setLayoutParams(paramWebView);
            }

            if (mFloatWebView != null) {
                mFloatWebView.hideCloseButton();
            }

            mCloseButton = (Button) findViewById(Res.id(UI_ID_CLOSE_BUTTONG));
            mCloseButton.setVisibility(VISIBLE);
            mCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dimming gives press feedback; closeFloatWindow sets the alpha back to 1.0 so
                    // the button looks normal the next time the panel opens.
                    mCloseButton.setAlpha(0.6f);
                    closeFloatWindow("1");
                }
            });
        }

    }

    /**
     * The constructor context is kept for building tab views and reading the screen width;
     * getStatusBarHeight also casts it to Activity.
     */
    private void initParameter(Context context) {
        mPluginContext = context;
        // Orientation is read once here and decides the layout for the life of this view, so a
        // rotation afterwards does not switch layouts.
        mIsLandScape = isLandScape(YSDKSystem.getInstance().getActivity());
        mApplication = YSDKSystem.getInstance().getApplicationContext();
    }

    private void initView(Context context) {

        if (mIsLandScape) {
            LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_VIEW_LANDSCAPE), this);
        } else {
            LayoutInflater.from(context).inflate(Res.layout(UI_LAYOUT_VIEW_PORTRAIT), this);
        }

        mFloatWindow = (RelativeLayout) findViewById(Res.id(UI_ID_FLOAT_WINDOW));
        mXiaoxiIcon = (RoundCornerImageView) findViewById(Res.id(UI_ID_XIAOXI_ICON));
        mNickName = (TextView) findViewById(Res.id(UI_ID_NICK_NAME));
        mSideBarLayout = (RelativeLayout) findViewById(Res.id(UI_ID_SIDE_BAR_LAYOUT));
        mSideBarBackGround = (RelativeLayout) findViewById(Res.id(UI_ID_SIDE_BAR_BACKGROUND));
        mFloatWebView = (FloatWindowWebView) findViewById(Res.id(UI_ID_FLOAT_WEB_VIEW));
        // The browser is built once here and built again on each updateVercialItem, which
        // registers a fresh state listener each time.
        buildFloatWebBrowser(mFloatWebView);
        mBufuLevelImageView = (ImageView) findViewById(Res.id(UI_ID_BUFU_LEVEL_IMAGEVIEW));
        mEmptyArea = (LinearLayout) findViewById(Res.id(UI_ID_EMPTY_AREA));

        // An empty spacer is placed as the first child, with zero width and full height, hidden
        // until adjustNotchIfExist sets its width or height; initLayoutColor paints it like the
        // sidebar.
        mNotchMarginView = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        mNotchMarginView.setLayoutParams(params);
        mNotchMarginView.setVisibility(GONE);
        addView(mNotchMarginView, 0);
    }

    /**
     * Applies the dark or light scheme to the sidebar, spacer, gradient background, nickname text
     * and web view background in one step, so the parts always share a scheme.
     */
    private void initLayoutColor(boolean isDarkMode) {
        mSideBarLayout.setBackgroundColor(isDarkMode ? MENU_BACKGROUND_DARK : MENU_BACKGROUND_WHITE);
        mNotchMarginView.setBackgroundColor(isDarkMode ? MENU_BACKGROUND_DARK : MENU_BACKGROUND_WHITE);
        mSideBarBackGround.setBackgroundResource(isDarkMode ? Res.drawable(UI_ID_SIDE_BAR_BACKGROUND_BLACK) : Res.drawable(UI_ID_SIDE_BAR_BACKGROUND_WHITE));

        mNickName.setTextColor(isDarkMode ? NICK_NAME_TEXT_DARK : NICK_NAME_TEXT_WHITE);
        mFloatWebView.getWebView().setBackgroundColor(isDarkMode ? MENU_BACKGROUND_DARK : MENU_BACKGROUND_WHITE);
    }

    /**
     * 根据云端配置设置相关样式，只会生效一次
     */
    public void updateLayoutByCloudConfig() {
        // The static guard makes the cloud styling run once for all instances until removeView
        // clears it.
        if (mHasInitConfig) {
            return;
        }

        mIsDarkMode = FloatMenu.getMenuInstance().isMenuDarkMode();
        initLayoutColor(mIsDarkMode);
        // initPic runs after initLayoutColor, so a downloaded picture or configured colour
        // replaces the gradient, and on download failure the gradient stays.
        initPic();

        if (FloatMenu.getMenuInstance().isMenuCanBePreload()) {
            preloadUrl();
        }

        mHasInitConfig = true;
    }

    /**
     * A picture URL wins over a colour: the picture is downloaded on a worker thread, and the
     * colour is used only when no picture URL is set. Any exception, such as Color.parseColor
     * rejecting a bad colour string with IllegalArgumentException, is caught and reported instead
     * of failing the setup.
     */
    private void initPic() {
        try {
            String bufuLevelPicUrl = FloatMenu.getMenuInstance().getMenuBufuPicUrl();
            ViewUtils.setBitmapToImageView(mBufuLevelImageView, bufuLevelPicUrl);

            final String backgroundPicUrl = FloatMenu.getMenuInstance().getMenuBackgroundPicUrl();
            final String backgroundColor = FloatMenu.getMenuInstance().getMenuBackgroundColor();
            if (!TextUtils.isEmpty(backgroundPicUrl)) {
                YSDKThreadManager.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.downloadBitmap(backgroundPicUrl, new ViewUtils.DownloadBitmapListener() {
                            @Override
                            public void onBitmapDownloadSuccess(final Bitmap bitmap) {
                                // The download is started from a worker thread, so the background
                                // change is posted to the view's UI thread.
                                mSideBarBackGround.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSideBarBackGround.setBackgroundDrawable(new BitmapDrawable(YSDKSystem.getInstance().getPluginContext().getResources(), bitmap));
                                    }
                                });
                            }

                            @Override
                            public void onBitmapDownloadFail() {

                            }
                        });
                    }
                });
            } else if (!TextUtils.isEmpty(backgroundColor)) {
                mSideBarBackGround.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            StatHelper.reportStatError(null, e);
        }
    }


    /**
     * Queues a one-shot idle handler on the current thread's looper; returning false from
     * queueIdle removes it after one run. When it runs, it loads the first menu item with
     * isPreloadUrl=1, unless a tab has already been built, and does nothing when the list is null
     * or empty.
     */
    private void preloadUrl() {
        menuItems = FloatMenu.getMenuInstance().getMenuItems();
        if (menuItems != null && !menuItems.isEmpty()) {
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {

                @Override
                public boolean queueIdle() {
                    if (mHasClickUrl) {
                        return false;
                    }

                    String jumpUrl0 = menuItems.get(0).getJumpUrl();
                    // For example, a first item with uniq id "a1" and title "Gift" gives
                    // "isPreloadUrl=1&uniq_id=a1&tabName=Gift", which is merged into the item's
                    // jump URL before loadUrl adds the common parameters.
                    String urlParam0 = URL_PARA_IS_PRELOAD + "=" + 1 + "&"
                            + "uniq_id" + "=" + menuItems.get(0).getUniqId() + "&"
                            + URL_PARA_TAB_NAME + "=" + YSDKURLUtils.encode(menuItems.get(0).getTitle());

                    jumpUrl0 = YSDKURLUtils.marge(jumpUrl0,urlParam0);
                    loadUrl(jumpUrl0);

                    return false;
                }
            };
            Looper.myQueue().addIdleHandler(idleHandler);
        }
    }

    /**
     * Anything other than ORIENTATION_PORTRAIT, including an undefined orientation, counts as
     * landscape here.
     */
    public boolean isLandScape(Activity activity) {
        int ori = DeviceUtils.getOrientation(activity);
        return !(ori == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * The state listener reports an exposure each time a page finishes loading and turns the
     * browser's close callback into a close type: 3 and 2 keep their own strings, and every other
     * value becomes "1".
     */
    private void buildFloatWebBrowser(FloatWindowWebView view) {
        mFloatWebBrowser = YSDKWebBrowserManager.getInstance(1, view);
        mFloatWebBrowser.setScene(YSDKWebBrowser.BrowserScene.FLOAT_MENU);

        mFloatWebBrowser.regOnBrowserStateChangeListener(new YSDKWebBrowser.OnBrowserStateChangeListener() {
            @Override
            public void onPageStart() {

            }

            @Override
            public void onPageFinish() {
                reportFloatExposure();
            }

            @Override
            public void onClose(int type) {
                String typeStr = "1";
                if (type == 3) {
                    typeStr = "3";
                } else if (type == 2) {
                    typeStr = "2";
                }
                closeFloatWindow(typeStr);
            }
        });
    }

    /**
     * Reported on the calling thread; iconName and tab_source are added only when currentIndex is
     * inside the current menu list, so an empty or null list still sends the event without them.
     */
    private void reportFloatExposure() {
        IconModuleStat.IconEventParams iconEventParams = new IconModuleStat.IconEventParams();
        iconEventParams.setEventName("YSDK_Icon_FLOAT_EXPOSURE");
        iconEventParams.setFlag(0);
        iconEventParams.setRetDetail("exposureFloatWindow");
        iconEventParams.setPageType(StatConstants.PageType.FloatWindow);
        iconEventParams.setPageId("1");
        iconEventParams.setEventType(StatConstants.EventType.Show);
        iconEventParams.setEventTarget("floatWindow");

        final List<MenuItem> menuItems = FloatMenu.getMenuInstance().getMenuItems();
        if (menuItems != null && menuItems.size() > currentIndex) {
            MenuItem item = menuItems.get(currentIndex);
            Map<String, String> params = new HashMap<String, String>();
            iconEventParams.setEventParams(params);

            params.put("iconName", item.getTitle());
            params.put("tab_source", String.valueOf(item.getPicUrlSource()));
        }
        IconModuleStat.reportIconPageEvent(iconEventParams);
    }

    private void closeFloatWindow() {
        closeFloatWindow("1");
    }

    /**
     * The shared close path: it hides the panel, shows the floating icon again, restores the close
     * button's alpha, reports the current tab's show duration and then the close event. closeType
     * is "1" for the close button, "2" for a tap on the empty area, or what the browser's onClose
     * mapped.
     */
    private void closeFloatWindow(String closeType) {
        IconManager.getInstance().hideFloatWindow();
        IconManager.getInstance().showIconWindow(null);
        if (mCloseButton != null) {
            mCloseButton.setAlpha(1.0f);
        }
        onFloatMenuClose();
        reportFloatClose(closeType);
    }


    /**
     * Built on the calling thread but sent from a worker thread; closeType is always included, and
     * the tab fields only when currentIndex is valid.
     */
    private void reportFloatClose(String closeType) {
        final IconModuleStat.IconEventParams iconEventParams = new IconModuleStat.IconEventParams();
        iconEventParams.setEventName("YSDK_Icon_FLOAT_CLOSE");
        iconEventParams.setFlag(0);
        iconEventParams.setRetDetail("closeFloatWindow");
        iconEventParams.setPageType(StatConstants.PageType.FloatWindow);
        iconEventParams.setPageId("1");
        iconEventParams.setEventType(StatConstants.EventType.Click);
        iconEventParams.setEventTarget("floatWindow");

        final List<MenuItem> menuItems = FloatMenu.getMenuInstance().getMenuItems();
        Map<String, String> params = new HashMap<String, String>();
        if (menuItems != null && menuItems.size() > currentIndex) {
            MenuItem item = menuItems.get(currentIndex);
            params.put("iconName", item.getTitle());
            params.put("tab_source", String.valueOf(item.getPicUrlSource()));
        }
        params.put("closeType", closeType);
        iconEventParams.setEventParams(params);

        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                IconModuleStat.reportIconPageEvent(iconEventParams);
            }
        });
    }

    /**
     * Shows the spacer and sizes it from the given point: in landscape its width becomes point.x,
     * in portrait its height becomes point.y, and for any other orientation nothing changes.
     */
    public void adjustNotchIfExist(WindowManager.LayoutParams params, Point point) {
        int ori = DeviceUtils.getOrientation(getContext());
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mNotchMarginView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = mNotchMarginView.getLayoutParams();
            layoutParams.width = point.x;
            mNotchMarginView.setLayoutParams(layoutParams);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mNotchMarginView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = mNotchMarginView.getLayoutParams();
            layoutParams.height = point.y;
            mNotchMarginView.setLayoutParams(layoutParams);
        }
    }


    /**
     * A tap on the head picture only sends a stat event; a tap on the empty area closes the panel
     * with close type "2".
     */
    private void initOnclick() {
        mXiaoxiIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IconModuleStat.reportIconEvent("YSDK_Icon_HEAD_ONCLICK", 0, "head icon click", null,
                        StatConstants.EventType.Click, "floatHead");
            }
        });

        mEmptyArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                closeFloatWindow("2");
            }
        });
    }

    /**
     * 更新用户信息
     *
     */
    public void updateViewContent() {
        // Refreshes the head and nickname first, then rebuilds the tabs; the tab rebuild also
        // resets the selection to the first item.
        updateUserIcon();
        updateVercialItem();
    }


    /**
     * When the cached picture URL for the logged-in open id is empty, user info is queried and
     * UserRelationListenerImpl fills the head and nickname later; otherwise the cached picture and
     * nickname are used at once.
     */
    private void updateUserIcon() {
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();

        //当前如果从缓存中为空，从网络(ae)中再取一次
        String headHrl = YSDKPlayer.getInstance().getPictureUrl(ret.open_id);
        if (YSDKTextUtils.ckIsEmpty(headHrl)) {
            UserApi.getInstance().queryUserInfo(ePlatform.getEnum(ret.platform),
                    new UserRelationListenerImpl());
        } else {
            YSDKPlayer.getInstance().setHeadBitmapToImgView(mXiaoxiIcon);
            mNickName.setText(YSDKPlayer.getInstance().getNickname());
        }
    }


    /**
     * Clears and rebuilds every tab view from FloatMenu's current items. The first item is
     * selected, its red point is cleared and its URL is stored but not loaded, so showView loads
     * it when the slide-in starts. The other items start unselected. When the item list is null,
     * the tab row stays empty.
     */
    private void updateVercialItem() {
        mVerticalItemLayout = (LinearLayout) findViewById(Res.id(UI_ID_VERTICAL_ITEM));
        mVerticalItemLayout.removeAllViews();

        menuItems = FloatMenu.getMenuInstance().getMenuItems();
        menuItemViews = new ArrayList<>();

        buildFloatWebBrowser(mFloatWebView);

        if (menuItems != null) {
            needShowFirstItem = true;
            mStatNeedShowFirstItem = true;

            for (int i = 0; i < menuItems.size(); i++) {
                final MenuItem item = menuItems.get(i);
                final MenuItemView menuItemView = new MenuItemView(mPluginContext, mIsLandScape);
                final int index = i;
                menuItemViews.add(menuItemView);


                String title = item.getTitle();
                menuItemView.itemWord.setText(title);
                if (i == 0) {
                    // Marks a real tab as chosen, so a pending preload idle handler skips its
                    // load.
                    mHasClickUrl = true;
                    currentIndex = index;
                    lastClickIndex = index;
                    item.setSelected(menuItemView, true, mIsDarkMode);

                    //清除小红点
                    item.setIsNew(false);
                    IconRedPointManager.stateUpdate(item.getIconID(), item.getTs());

                    String jumpUrl = item.getJumpUrl();
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        jumpUrl = jumpUrl.trim();
                    }
                    // isPreloadUrl=0 separates a real tab load from the idle-time preload, which
                    // sends 1.
                    String urlParam = URL_PARA_IS_PRELOAD + "=" + 0 + "&"
                            + "uniq_id" + "=" + item.getUniqId() + "&"
                            + URL_PARA_TAB_NAME + "=" + YSDKURLUtils.encode(item.getTitle());

                    String url = YSDKURLUtils.marge(jumpUrl, urlParam);
                    mLastShowIconUrl = url;
                    mLastShowIconName = item.getTitle();
                    // Starts the show-duration timer for the first tab, which
                    // reportFloatTabDuration measures from.
                    mLastShowIconTime = System.currentTimeMillis();
                } else {
                    item.setSelected(menuItemView, false, mIsDarkMode);
                }


                menuItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setButtonState must run while lastClickIndex still holds the old tab;
                        // updating it first would make the positions equal, and the method would
                        // return without changing any selection.
                        currentIndex = index;
                        setButtonState(menuItemView, currentIndex, lastClickIndex);

                        lastClickIndex = index;
                        item.setIsNew(false);
                        IconRedPointManager.stateUpdate(item.getIconID(), item.getTs());

                        String jumpUrl = item.getJumpUrl();
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            jumpUrl = jumpUrl.trim();
                        }

                        String urlParam = URL_PARA_IS_PRELOAD + "=" + 0 + "&"
                                + "uniq_id" + "=" + item.getUniqId() + "&"
                                + URL_PARA_TAB_NAME + "=" + YSDKURLUtils.encode(item.getTitle());

                        String url = YSDKURLUtils.marge(jumpUrl, urlParam);
                        mLastShowIconUrl = url;
                        // The page loads on every click, even on the tab already selected, while
                        // the selection styling changes only when the tab differs.
                        loadUrl(url);

                        IconModuleStat.IconEventParams iconEventParams = new IconModuleStat.IconEventParams();
                        iconEventParams.setEventName("YSDK_Icon_ITEM_ONCLICK");
                        iconEventParams.setFlag(0);
                        iconEventParams.setRetDetail("click");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("iconName", item.getTitle());
                        params.put("loadH5", String.valueOf(url));
                        params.put("tab_source", String.valueOf(item.getPicUrlSource()));
                        iconEventParams.setEventParams(params);
                        iconEventParams.setPageType(StatConstants.PageType.FloatWindow);
                        iconEventParams.setPageId(String.valueOf(index));

                        // A random UUID without dashes (32 hex characters) becomes a fresh
                        // page-view id for each click.
                        String id = UUID.randomUUID().toString().replace("-", "");
                        iconEventParams.setPvId(id);
                        iconEventParams.setEventType(StatConstants.EventType.Click);
                        iconEventParams.setEventTarget("floatTab");
                        IconModuleStat.reportIconPageEvent(iconEventParams);


                        // Duration is reported only when switching to a tab with a different
                        // title. For example, tab A shown at time 1000 and tab B clicked at 4000
                        // reports A with showDuration 3000, then restarts the timer for B;
                        // clicking A again while A is shown keeps A's timer running.
                        if (!mLastShowIconName.equals(item.getTitle())) {
                            reportFloatTabDuration();
                            mLastShowIconName = item.getTitle();
                            mLastShowIconTime = System.currentTimeMillis();
                        }
                    }
                });

                mVerticalItemLayout.addView(menuItemView, i);

            }
        }

    }

    /**
     * Returns null without loading when the URL is empty. Otherwise it merges the icon version,
     * package name, screen direction, scene id, SDK version and isDarkMode (1 for dark, 0 for
     * light) into the URL, loads it in the shared browser and returns that browser.
     */
    public YSDKWebBrowser loadUrl(String url) {
        if (YSDKTextUtils.ckIsEmpty(url)) {
            Logger.e("YSDK FloatMenuView", "jumpUrl is null");
            return null;
        }

        StringBuilder sb = new StringBuilder(64);
        sb.append(URL_PARA_ICON_VERSION).append("=").append(IconApiImpl.getInstance().getIconVersion()).append("&")
                .append(URL_PARA_PKG_NAME).append("=").append(YSDKSystem.getInstance().getPluginContext().getPackageName()).append("&")
                .append(URL_PARA_GAME_SCREEN_DIR).append("=").append(YSDKSystem.getInstance().getGameScreenDir().val()).append("&")
                .append(URL_PARA_MYAPP_REPORT_ID).append("=").append(URL_PARA_MYAPP_REPORT_ID_VALUE).append("&")
                .append(URL_PARA_YSDK_VERSION).append("=").append(YSDKSystem.getInstance().getVersion()).append("&")
                .append(URL_PARA_IS_DARK_MODE).append("=").append(mIsDarkMode ? "1" : "0");

        String sbParas = sb.toString();
        String jumpUrl = YSDKURLUtils.marge(url, sbParas);
        Logger.d(TAG, "loadUrlInH5Async" + jumpUrl);
        mFloatWebBrowser.loadURL(jumpUrl);

        return mFloatWebBrowser;
    }

    public void showErrorPage(boolean show) {
        mFloatWebBrowser.showErrorPage(show);
    }

    /**
     * Selects the clicked item and deselects the previous one. It does nothing when the positions
     * are equal or the lists are not built, and it skips the deselect when lastClickPosition is
     * negative (no earlier selection).
     */
    private void setButtonState(MenuItemView currentItemView, int currentPosition, int lastClickPosition) {
        if (currentPosition == lastClickPosition) {
            return;
        }

        if (menuItems == null || menuItemViews == null) {
            return;
        }

        MenuItem currItem = menuItems.get(currentPosition);
        currItem.setSelected(currentItemView, true, mIsDarkMode);

        if (lastClickPosition < 0) {
            return;
        }
        MenuItem lastItem = menuItems.get(lastClickPosition);
        lastItem.setSelected(menuItemViews.get(lastClickPosition), false, mIsDarkMode);

    }

    /**
     * Landscape slides the panel in from one width to the left, and portrait slides it up from one
     * height below, both over 300 ms. The stored URL is loaded when the animation starts, so each
     * opening reloads the first tab or the last clicked one.
     */
    public void showView(boolean isLandScape) {
        Animation mFloatWindowTransInAnim;
        if (isLandScape) {
            mFloatWindowTransInAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
        } else {
            mFloatWindowTransInAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
        }

        mFloatWindowTransInAnim.setDuration(300);
        mFloatWindowTransInAnim.setRepeatCount(0);

        mFloatWindowTransInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loadUrl(mLastShowIconUrl);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

        });
        mFloatWindow.startAnimation(mFloatWindowTransInAnim);
    }

    /**
     * Slides the panel out toward the side where the floating icon is stored: for example, with a
     * screen 1080 px wide, a stored x of 200 is below 540, so it moves left, otherwise right. Tab
     * clicks are turned off during the 400 ms animation, and at its end the float window is hidden
     * and, if asked, the icon shown. This path does not call onFloatMenuClose or reportFloatClose.
     */
    private void hideView(final boolean isShowIcon) {
        int locationXFromStorage = IconViewStorageHelper.getLocationXFromStorage(UserApi.getInstance().getLoginRecord().open_id);
        int screenWidth = ViewUtils.getScreenWidth(mPluginContext);
        boolean isLeft = locationXFromStorage < screenWidth / 2;

        for (int i = 0; i < mVerticalItemLayout.getChildCount(); i++) {
            mVerticalItemLayout.getChildAt(i).setClickable(false);
        }
        TranslateAnimation mFloatWindowTransOutAnim;
        mFloatWindowTransOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, isLeft ? -1f : 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);

        mFloatWindowTransOutAnim.setDuration(400);
        mFloatWindowTransOutAnim.setRepeatCount(0);
        mFloatWindowTransOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mFloatWindowTransOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMenuMoving = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IconManager.getInstance().hideFloatWindow();
                isMenuMoving = false;
                if (isShowIcon) {
                    IconManager.getInstance().showIconWindow(null);
                }

            }
        });
        mFloatWindow.startAnimation(mFloatWindowTransOutAnim);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is fed to the velocity tracker before the switch, so the velocity read on
        // ACTION_MOVE covers the whole gesture so far.
        Rect exceptArea = new Rect();
        mVerticalItemLayout.getGlobalVisibleRect(exceptArea);
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = (int) event.getX();
                yInView = (int) event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                xMove = (int) event.getX();
                mSpeed = getScrollVelocity();
                break;
            case MotionEvent.ACTION_UP:
                if (!isMenuMoving) {
                    // For example, a down at x=300, a last move at x=250 and a velocity of -800
                    // px/s give a distance of 50 > 10 and -800 < -100, so the panel hides.
                    if (Math.abs(xMove - xInView) > XDISMIN && mSpeed < -XSPEED) {
                        hideView(true);
                    } else {
                        // A release that is not a fling hides the panel only when the down point
                        // is outside the tab list's visible rectangle.
                        if (!exceptArea.contains(xInView, yInView)) {
                            hideView(true);
                        }
                    }
                }
                recycleVelocityTracker();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Back-key release hides the panel and consumes the event; while the hide animation runs, the
     * key passes to the default handling instead.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            if (!isMenuMoving) {
                hideView(true);
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * computeCurrentVelocity(1000) gives pixels per second; a negative x velocity means movement
     * to the left, which the fling check in onTouch needs.
     */
    private int getScrollVelocity() {
        int velocity = 0;
        mVelocityTracker.computeCurrentVelocity(1000);
        velocity = (int) mVelocityTracker.getXVelocity();
        return velocity;
    }


    //获取手机状态栏高度
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Resources res = getContext().getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen",
                    "android");
            result = res.getDimensionPixelSize(resourceId);

            int flag = ((Activity) mPluginContext).getWindow().getAttributes().flags;

            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                result = 0;
            }
            Logger.w("Browser", "status_bar_height:" + result);
        } catch (Exception e) {
            Logger.e("Browser", e.toString());
        }
        return result;
    }

    // 屏幕宽度
    public int getScreenWidth() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;

        return width;
    }

    /**
     * Display height with the status bar taken off, so in fullscreen it equals the full display
     * height.
     */
    private int getScreenHeight() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int result = dm.heightPixels - getStatusBarHeight();
        return result;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Reports the open tab's duration, then clears the name and time, so a second close does not
     * report the same tab again.
     */
    public void onFloatMenuClose() {
        reportFloatTabDuration();
        mLastShowIconName = "";
        mLastShowIconTime = 0;
    }

    /**
     * Does nothing when no tab is recorded. Otherwise it sends the tab's name, time shown since
     * mLastShowIconTime, the first item's title, the first-item flag and the last loaded URL; it
     * reads menuItems.get(0), so it expects the menu list built by updateVercialItem.
     */
    private void reportFloatTabDuration() {
        if (!TextUtils.isEmpty(mLastShowIconName)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("iconName", mLastShowIconName);
            params.put("showDuration", String.valueOf(System.currentTimeMillis() - mLastShowIconTime));
            params.put("firstIconName", menuItems.get(0).getTitle());
            params.put("needShowFirstIcon", String.valueOf(mStatNeedShowFirstItem));
            params.put("loadH5", mLastShowIconUrl);
            IconModuleStat.reportIconBasicEvent("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", params);
        }
    }

    /**
     * Detaches the browser listener and releases the web view. It also clears the static config
     * flag, so the next panel applies the cloud styling again, resets the preload flag and drops
     * the menu items.
     */
    public void removeView() {
        if (mFloatWebBrowser != null) {
            mFloatWebBrowser.regOnBrowserStateChangeListener(null);
            mFloatWebBrowser = null;
        }
        if (mFloatWebView != null) {
            mFloatWebView.removeView();
            mFloatWebView = null;
        }

        mHasInitConfig = false;
        mHasClickUrl = false;
        menuItems = null;
    }

    /**
     * Fills the head and nickname once an asynchronous user-info query returns. Only a result with
     * ret 0 and info_type 1 is used: its first person is cached in YSDKPlayer and shown. An
     * exception, such as firstElement on an empty person list throwing NoSuchElementException, is
     * printed and the view keeps its old content.
     */
    private class UserRelationListenerImpl implements UserRelationListener {
        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            if (userRelationRet.ret == 0 && 1 == userRelationRet.info_type) {
                try {
                    PersonInfo person = userRelationRet.persons.firstElement();
                    YSDKPlayer.getInstance().setPlayerInfo(person.openId,person.nickName,
                            person.pictureMiddle);
                    YSDKPlayer.getInstance().setHeadBitmapToImgView(mXiaoxiIcon);
                    mNickName.setText(person.nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Logger.e("query user info is bad");
        }

    }
}
