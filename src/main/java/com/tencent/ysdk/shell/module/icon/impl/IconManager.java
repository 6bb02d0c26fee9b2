/*
 * Singleton that places a draggable floating icon, a bottom drop-zone background and a floating
 * menu as windows over the current activity through the WindowManager, and reports show, click,
 * move and remove events. initIconView lazily builds the icon view, its touch strategy and its
 * animators, and most entry points call it first. The touch callback then drives the rest:
 * dragging, snapping to an edge, dropping on the background to hide the icon, and clicking to swap
 * the icon for the menu. The icon's window parameters are created once and mutated in place by
 * every move, and the drag start point in mDownLocation is reused for move reports and for
 * restoring the icon. closeAllView tears everything down and clears the singleton so the next
 * getInstance starts fresh.
 */
package com.tencent.ysdk.shell.module.icon.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.web.browser.YSDKWebBrowser;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.ui.ViewUtils;
import com.tencent.ysdk.shell.libware.util.DialogUtils;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenu;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenuBG;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenuView;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.MenuItem;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IHideIconViewAnimator;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IPopShowIconViewAnimator;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IShowIconBubbleAnimator;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconView;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewInterface;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewStorageHelper;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewTouchStrategy;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewTouchStrategyFactory;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.OnIconCloseTipClickCallback;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.ShowHideIconBubbleAnimatorImpl;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.bubble.IconViewBubbleWrapper;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.update.IconCloseDialog;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.update.PopShowIconViewAnimatorImpl;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.update.SmoothHideIconViewAnimatorImpl;
import com.tencent.ysdk.shell.module.icon.util.IconViewUtils;
import com.tencent.ysdk.shell.module.stat.StatConstants;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.UserApi;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IconManager {
    private static final String TAG = "YSDK MyWindowManager";

    private static final String URL_PARA_GAME_SCREEN_DIR = "gameScreenDir";
    private static final String URL_PARA_ICON_VERSION = "version";
    private static final String URL_PARA_MYAPP_REPORT_ID = "scene";
    private static final String URL_PARA_MYAPP_REPORT_ID_VALUE = "20180701";
    private static final String URL_PARA_PKG_NAME = "pkgname";
    private static final String URL_PARA_YSDK_VERSION = "YSDKVersion";

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * manager; closeAllView sets it back to null.
     */
    private static volatile IconManager instance;

    /**
     * Shared window parameters of the icon, built once by getIconViewLayoutParams; moves, restores
     * and the show path all write x, y and flags into this same object.
     */
    private WindowManager.LayoutParams mIconWindowParams;
    /**
     * Guards initIconView so the icon view, touch strategy and animators are built once;
     * closeAllView resets it together with mIconView.
     */
    private boolean mIsIconViewInit;
    /**
     * Static notch flag: the constructor seeds it from the API level, initIconView may override it
     * from config, and setNotchSupport can set it at any time.
     */
    private static boolean sIsSupportNotch;

    private Context mPluginContext;
    private Context mAppContext;
    private YSDKThreadManager mThreadManager;

    private FloatMenuView mFloatMenuView;
    private View mEmptyCloseButton;
    /**
     * Wall-clock millis of the last showFloatWindow call, and -1 until the menu has been shown
     * once.
     */
    private static long mFloatShowTime = -1L;
    private WindowManager mWindowManager;
    private FloatMenuBG mBackGround;
    private IconViewInterface mIconView;
    private IconViewTouchStrategy mIconViewTouchStrategy;

    private static final int DEFAULT_FLOATING_BALL_LOCATION_Y = 92;
    private IHideIconViewAnimator hideIconViewAnimator;

    /**
     * Icon window position captured at the start of a drag (or before a bubble is shown), used as
     * the "before" position in move reports and as the restore target after a cancelled close.
     */
    private Point mDownLocation = new Point();

    /**
     * 44dp converted to pixels with the plugin context's density when the manager is built, e.g.
     * 88px at density 2.0.
     */
    private int mBubbleSourceSize = ViewUtils.dip2px(YSDKSystem.getInstance().getPluginContext(), 44.0f);

    /**
     * Receives the touch strategy's gesture events and turns them into window moves, drop-zone
     * handling and menu opening.
     */
    private IconViewTouchStrategy.IconViewTouchCallback mIconViewTouchCallback = new IconViewTouchStrategy.IconViewTouchCallback() {

        @Override
        public void onTouchDown() {
            // Only the window coordinates are recorded here; the touch strategy supplies the new
            // coordinates on move and up.
            if (mIconView != null) {
                WindowManager.LayoutParams layoutParams = getIconViewLayoutParams();
                mDownLocation.x = layoutParams.x;
                mDownLocation.y = layoutParams.y;
            }
        }

        @Override
        public void onTouchMove(int x, int y) {
            if (mIconView != null) {
                // The view is told first, then the window is moved to the new coordinates, then
                // the drop zone is shown and its focus is updated for the new position.
                mIconView.onTouchMove();
            }
            updateIconViewLocation(x, y);

            updateFloatMenuBg(x, y);

        }

        /**
         * 触摸UP时，把图标显示在最近的屏幕边缘
         * @param x
         * @param y
         */
        @Override
        public void onTouchUp(int x, int y, int edge) {
            if (mIconView == null) { //避免出现空指针的问题
                return;
            }
            // The drop test uses the view's current position: if the icon overlaps the background
            // drop zone, it is hidden instead of snapped back.
            mIconView.onTouchUp();
            mIconView.clearViewAnimation();
            if (mBackGround.isInRange(mIconView.getIconView())) {
                // Hiding fades the icon and reports a remove event; then either the close-tips
                // dialog is shown or the icon is set to GONE at once.
                hideIconWindow();
                handleShowCloseIconTipsOrHide();
            } else {
                // Not dropped on the zone: the final position is applied, the edge from the
                // strategy replaces the one computed inside updateIconViewLocation, and the icon
                // animates to that edge.
                updateIconViewLocation(x, y);
                mIconView.setEdge(edge); // 设置新的边界值
                mIconView.moveToEdge(false, mIconView);
            }
            // The move is reported in both branches, using mDownLocation as the start point; the
            // drop-zone window is removed afterwards in both cases.
            reportIconMoveEvent();
            changeVisibility(mBackGround, false);
        }

        @Override
        public void onCancel() {
            // A cancelled gesture just stops the icon's animation and removes the drop zone; the
            // icon keeps whatever position the last move gave it.
            mIconView.clearViewAnimation();
            changeVisibility(mBackGround, false);
        }

        @Override
        public void onClick(View aView) {
            // A click while the snap-to-edge animation runs is ignored, so the menu never opens
            // mid-move.
            Logger.d(TAG, "onClick");
            //判断悬浮球是否正在向边缘移动，是则不进行点击事件处理
            if (aView.getAnimation() != null && aView.getAnimation().hasStarted()) {
                // 动画尚未完成
                return;
            }
            // onclick的时候取消popShow、clear
            hideIconViewAnimator.clearAnimator(mIconView.getIconView());
            // The icon is restored to its full layout size first (it may be in a shrunk mode after
            // the hide animation), then hidden, and the menu is shown in its place.
            handleIconViewSizeByMode();
            hideIconWindow();
            showFloatWindow();
            if (mIconView != null) {
                Map<String, String> assist = new HashMap<String, String>();
                assist.put("icon_source", String.valueOf(FloatMenu.getMenuInstance().getIconPicSource()));
                IconModuleStat.reportIconEvent("YSDK_Icon_CLICK_ICON", 0, "onClick",
                        assist, StatConstants.EventType.Click,
                        "icon");
            }
        }
    };

    /**
     * Called after the icon is dropped on the close zone: with the tips switch off the icon is
     * made GONE at once; otherwise a dialog is shown whose buttons reach
     * mIconCloseTipClickCallback.
     */
    private void handleShowCloseIconTipsOrHide() {
        // 关闭提示开关打开，则显示提示窗口
        boolean isShowCloseIconTipsView = IconCloseDialog.isNeedShowCloseIconTipsView();
        if (!isShowCloseIconTipsView) {
            if (mIconView != null) {
                mIconView.getIconView().setVisibility(View.GONE);
            }
            return;

        } else {
            // The dialog is built on the activity current at this moment, because a dialog needs
            // an activity window rather than the plugin context.
            IconCloseDialog closeIconDlg = new IconCloseDialog(YSDKSystem.getInstance().getActivity(), mIconCloseTipClickCallback);
            DialogUtils.showSelf(closeIconDlg);
        }

    }

    /**
     * Handles the two buttons of the close-tips dialog.
     */
    private OnIconCloseTipClickCallback mIconCloseTipClickCallback = new OnIconCloseTipClickCallback() {
        @Override
        public void onCloseClick() {
            // Confirming the close fades the icon and makes it GONE; it stays attached to the
            // window, so a later showIconWindow only replays the pop-show animation.
            hideIconWindow();
            if (mIconView != null) {
                mIconView.getIconView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoCloseClick() {
            Logger.d(TAG, "onNoCloseClick");
            // Declining the close undoes the drop: animations are cleared and the view is made
            // VISIBLE before the move, because updateIconViewLocation ignores icons that are not
            // VISIBLE.
            mIconView.clearIconLayoutAnimation();
            mIconView.clearViewAnimation();
            mIconView.getIconView().setVisibility(View.VISIBLE);
            // Third argument true saves the restored drag start point to storage for the logged-in
            // account; the icon then snaps to its edge from there.
            updateIconViewLocation(mDownLocation.x, mDownLocation.y, true, false);
            mIconView.moveToEdge(false, mIconView);
        }
    };

    /**
     * Lazily creates the single manager; after closeAllView clears it, the next call builds a new
     * one with fresh views.
     */
    public static IconManager getInstance() {
        if (instance == null) {
            synchronized (IconManager.class) {
                if (instance == null) {
                    instance = new IconManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads contexts from the framework singleton, so the framework must be set up before the
     * first getInstance call; the menu and drop-zone views are built here, and the icon view only
     * later in initIconView.
     */
    private IconManager() {
        this.mPluginContext = YSDKSystem.getInstance().getPluginContext();
        this.mAppContext = YSDKSystem.getInstance().getApplicationContext();
        this.mThreadManager = YSDKThreadManager.getInstance();

        this.mFloatMenuView = new FloatMenuView(mPluginContext);
        this.mBackGround = new FloatMenuBG(mPluginContext);

        // Default notch support is on for API level P and above; initIconView may replace it from
        // config.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sIsSupportNotch = true;
        } else {
            sIsSupportNotch = false;
        }
    }

    /**
     * 初始化悬浮窗
     */
    private void initIconView() {
        // Idempotent; closeAllView clears the flag, so the next call after a teardown builds a new
        // icon view.
        if (mIsIconViewInit) {
            return;
        }

        mIconViewTouchStrategy = IconViewTouchStrategyFactory.getCommonTouchStrategy(YSDKSystem.getInstance(),
                mIconViewTouchCallback);
        // Config value "1" forces notch support on, "2" forces it off, and any other value,
        // including the default "0", keeps the current flag.
        String isSupportNotch = Config.readConfig("YSDK_ICON_NOTCH_SUPPORT_STATUS", "0");
        if ("1".equals(isSupportNotch)) {
            sIsSupportNotch = true;
        } else if ("2".equals(isSupportNotch)) {
            sIsSupportNotch = false;
        }
        mIconViewTouchStrategy.setAppNotchSupport(sIsSupportNotch);
        // The icon view must exist before getIconViewLayoutParams runs below, because the first
        // call to it reads the view's layout width and height.
        mIconView = new IconView(mPluginContext, mIconViewTouchStrategy);
        // 默认设置成 0.35 的透明度
        mIconView.getIconView().setAlpha(0.35f);

        if (mIconView instanceof IconViewBubbleWrapper) {
            // Every animator receives the same shared window params object, so the animators and
            // this manager move the same window.
            IShowIconBubbleAnimator showIconBubbleAnimator = new ShowHideIconBubbleAnimatorImpl(getIconViewLayoutParams());
            ((IconViewBubbleWrapper) mIconView).setShowIconBubbleAnimator(showIconBubbleAnimator);
        }


        hideIconViewAnimator = new SmoothHideIconViewAnimatorImpl(mIconViewTouchStrategy, getIconViewLayoutParams(), getWindowManager());   // 移动到边缘之后浅展示
        IPopShowIconViewAnimator popShowIconViewAnimator = new PopShowIconViewAnimatorImpl(getIconViewLayoutParams(), getWindowManager(), mIconViewTouchStrategy); // popShow

        mIconView.setPopShowIconAnimator(popShowIconViewAnimator);
        mIconView.setHideIconViewAnimator(hideIconViewAnimator);

        mIconViewTouchStrategy.setLayoutParams(getIconViewLayoutParams());

        mIsIconViewInit = true;

    }

    /**
     * 拖动时显示底部关闭区域，并根据图标是否落入其中更新焦点状态
     */
    private void updateFloatMenuBg(int x, int y) {
        // Shows the drop-zone window, which is added only if not yet attached, and highlights it
        // while the icon overlaps it.
        if (mBackGround == null) {
            return;
        }
        changeVisibility(mBackGround, true);
        getIconViewLayoutParams();


        // 设置移动时背景透明度
        mBackGround.changeFocus(mBackGround.isInRange(mIconView.getIconView()));
        // Passing a null view to changeVisibility returns without doing anything.
        changeVisibility(mEmptyCloseButton, true);
    }

    /**
     * 生成ICON移动事件的上报参数
     */
    private Map<String, String> getMoveEventMap() {
        // Positions are formatted as "{x,y}", e.g. a drag from (0,300) to (980,520) gives
        // iconPrePosition "{0,300}" and iconAftPosition "{980,520}".
        Map<String, String> params = new HashMap<String, String>();


        params.put("iconPrePosition", "{" + mDownLocation.x + "," + mDownLocation.y + "}");
        WindowManager.LayoutParams iconWindowParams = getIconViewLayoutParams();
        params.put("iconAftPosition", "{" + iconWindowParams.x + "," + iconWindowParams.y + "}");
        params.put("icon_source", String.valueOf(FloatMenu.getMenuInstance().getIconPicSource()));
        return params;
    }

    /**
     * 上报ICON移动位置的事件
     */
    private void reportIconMoveEvent() {
        // The event carries the device info and the current time in millis.
        Map<String, String> move = getMoveEventMap();
        StatHelper.reportApiEventWithDeviceInfo("YSDK_Icon_Move_Icon", 0, "icon move", move,
                System.currentTimeMillis(), true);
    }

    /**
     * 转换IconView的展示大小，如果有改变返回true
     *
     * @return 是否有需要等待布局改变
     */
    private boolean handleIconViewSizeByMode() {
        // mIconView mode转换
        boolean needDelay = false;
        // The normal mode means the view already has its layout size. Any other mode resizes both
        // the window params and the view's own params to the layout width and height.
        if (mIconView.getCurrentIconViewMode() != IconViewInterface.IconViewMode.NORMAL_MODE) {
            // 修改LayoutParams和Icon的LayoutParams
            WindowManager.LayoutParams params = getIconViewLayoutParams();
            // Both the window params and the view's own layout params get the same size, and the
            // window is relaid out at once.
            params.width = mIconView.getLayoutViewWidth();
            params.height = mIconView.getLayoutViewHeight();
            ViewGroup.LayoutParams iconParams = mIconView.getIconView().getLayoutParams();
            iconParams.width = mIconView.getLayoutViewWidth();
            iconParams.height = mIconView.getLayoutViewHeight();
            mIconView.getIconView().setLayoutParams(iconParams);
            getWindowManager().updateViewLayout(mIconView.getIconView(), params);
            needDelay = true;
        }
        return needDelay;
    }

    /**
     * 更新IconView的坐标
     *
     * @param x
     * @param y
     */
    private void updateIconViewLocation(int x, int y) {
        // Plain moves during a drag neither save the position nor lift the screen limits.
        updateIconViewLocation(x, y, false, false);
    }

    /**
     * @param x               目标位置
     * @param y               目标位置
     * @param isOutOfLimit    是否越界
     * @param saveToGameCache 是否保存到本地
     */
    private void updateIconViewLocation(int x, int y, boolean saveToGameCache, boolean isOutOfLimit) {
        //避免出现空指针的错误
        if (mIconView == null || mIconView.getIconView().getVisibility() != View.VISIBLE) {
            // Icons that are hidden or GONE are not moved, so the window keeps its last shown
            // position.
            return;
        }

        WindowManager.LayoutParams iconViewLayoutParams = getIconViewLayoutParams();

        iconViewLayoutParams.x = x;
        iconViewLayoutParams.y = y;
        if (isOutOfLimit) {
            // Flags are replaced, not combined: without the limits flag the window manager keeps
            // the window within the screen, while with it the window may lie partly off screen.
            iconViewLayoutParams.flags =
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            iconViewLayoutParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // The edge is derived from the new coordinates against the strategy's screen rectangle,
        // and the window is updated before the view gets the edge.
        int edge = IconViewUtils
                .getIconViewEdgeByLocation(mIconView.getIconView(), iconViewLayoutParams.x, iconViewLayoutParams.y,
                        mIconViewTouchStrategy.getScreenRect());
        getWindowManager().updateViewLayout(mIconView.getIconView(), iconViewLayoutParams);
        // 设置新的边界值
        mIconView.setEdge(edge);
        // The position is stored per account open id, which getIconViewLayoutParams later reads
        // back as the first position.
        if (saveToGameCache) {
            // 记录当前游戏的账号 + 坐标
            IconViewStorageHelper
                    .updateIconViewLocation(UserApi.getInstance().getLoginRecord().open_id, iconViewLayoutParams.x,
                            iconViewLayoutParams.y);
        }
    }

    /**
     * 恢复图标到之前（关闭点起始位置）
     */
    public void resetAndShowIconWindow() {
        // Writes into the shared params directly, so they must already exist (icon shown or
        // initialised before); a null URL means updateIconImage skips the image download.
        mIconWindowParams.x = mDownLocation.x;
        mIconWindowParams.y = mDownLocation.y;
        showIconWindow(null);
    }

    /**
     * 显示悬浮窗
     */

    public synchronized void showIconWindow(final String iconURL) {
        Logger.d(TAG, "showIconWindow");

        // Once the icon is in its window, this call only replays the pop-show animation and returns.
        // Layout, image, red point and the show report happen only on the first show after creation
        // or after closeAllView, also for an icon that a menu, red point or page call made earlier.
        if (mIconView != null && mIconView.getIconView().getParent() != null) {
            mIconView.popShow();
            return;
        }

        // 如果尚未初始化
        initIconView();
        if (!FloatMenu.getMenuInstance().isIconCanBeShowed()) {
            Logger.d(TAG, "icon can't be showed by config ");
            return;
        }
        if (!FloatMenu.getMenuInstance().isSandboxIconCanBeShowed()) {
            Logger.d(TAG, "icon can't be showed by sandbox config ");
            return;
        }

        // The drop-zone background is only given its bottom, full-width params here and is not
        // added; a drag later adds it via changeVisibility.
        mFloatMenuView.updateLayoutByCloudConfig();
        WindowManager.LayoutParams mBackgroundParams = getBasicWindowManagerLayoutParams();
        mBackgroundParams.gravity = Gravity.BOTTOM;
        mBackgroundParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mBackgroundParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBackGround.setLayoutParams(mBackgroundParams);
        mBackGround.isAdded = true;


        // The stored or default position is first snapped to the edge it lies nearest to, then
        // corrected by iconViewLocationInitCorrect.
        final WindowManager.LayoutParams iconWindowParams = getIconViewLayoutParams();

        int edge = IconViewUtils.getIconViewEdgeByLocation(mIconView.getIconView(), iconWindowParams.x,
                iconWindowParams.y, mIconViewTouchStrategy.getScreenRect());
        mIconView.setEdge(edge);
        Point location = new Point(iconWindowParams.x, iconWindowParams.y);
        iconViewLocationInitCorrect(location);
        iconWindowParams.x = location.x;
        iconWindowParams.y = location.y;
        mIconView.getIconView().setLayoutParams(iconWindowParams);
        // The view may already be attached with different params, so the window is updated rather
        // than added a second time.
        if (mIconView.getIconView().getParent() != null) {
            getWindowManager().updateViewLayout(mIconView.getIconView(), iconWindowParams);
        } else {
            // 如果初始未加载，那么addView
            getWindowManager().addView(mIconView.getIconView(), iconWindowParams);
        }

        // The image download runs on a worker thread; the view is shown now with its current
        // image, which is replaced when the download finishes.
        updateIconImage(iconURL);

        boolean isNew = FloatMenu.getMenuInstance().getIconIsNew();

        // The red-point state comes from the menu's "new" flag, and enter runs after the view is
        // made VISIBLE.
        mIconView.updateViewContent(isNew);
        mIconView.getIconView().setVisibility(View.VISIBLE);
        mIconView.enter();
        //显示悬浮球
        Map<String, String> assist = new HashMap<String, String>();
        assist.put("icon_source", String.valueOf(FloatMenu.getMenuInstance().getIconPicSource()));
        IconModuleStat.reportIconEvent("YSDK_Icon_SHOW_ICON", 0, "showIconWindow", assist,
                StatConstants.EventType.Show, "icon");
    }

    /**
     * 获取IconView的窗口布局参数，首次调用时初始化
     *
     * @return 布局参数
     */
    private WindowManager.LayoutParams getIconViewLayoutParams() {
        if (mIconWindowParams == null) {
            mIconWindowParams = getBasicWindowManagerLayoutParams();
        } else {
            return mIconWindowParams;
        }

        // The window starts at the view's full layout size, so mIconView must not be null on the
        // first call.
        mIconWindowParams.width = mIconView.getLayoutViewWidth();
        mIconWindowParams.height = mIconView.getLayoutViewHeight();

        // 判定最新的配置文件中，是否存储过位置
        int locationX = IconViewStorageHelper.getLocationXFromStorage(UserApi.getInstance().getLoginRecord().open_id);
        int locationY = IconViewStorageHelper.getLocationYFromStorage(UserApi.getInstance().getLoginRecord().open_id);

        // A stored y of 0 or less falls back to 92dp, e.g. 184px at density 2.0; the stored x is
        // used as it is, even 0.
        if (locationY <= 0) {
            locationY = ViewUtils
                    .dip2px(YSDKSystem.getInstance().getPluginContext(), DEFAULT_FLOATING_BALL_LOCATION_Y); // 92 的边距
        }

        Point location = new Point(locationX, locationY);


        mIconWindowParams.x = location.x;
        mIconWindowParams.y = location.y;

        Logger.d(TAG,
                "init x : " + location.x + " , y : " + location.y + " , locationXFromStorage : " + locationX
                        + " , locationYFromStorage : " + locationY);

        // The first flags allow the window beyond the screen bounds; the first non-limited move
        // replaces them.
        mIconWindowParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return mIconWindowParams;
    }

    /**
     * 根据悬浮球当前贴靠的边修正其初始位置
     *
     * @param xy
     */
    private void iconViewLocationInitCorrect(Point xy) {
        int width = ViewUtils.getScreenWindowWidth(YSDKSystem.getInstance().getActivity());
        int height = ViewUtils.getScreenWindowHeightByActivity(YSDKSystem.getInstance().getActivity());
        int navigationBarHeight = ViewUtils.getNavigationBarHeight(YSDKSystem.getInstance().getActivity());

        int edge = mIconView.getEdge();
        Logger.d(TAG, "iconViewLocationInitCorrect edge = " + edge);
        switch (edge) {
            // Edge 1 sets x to screen width minus icon width minus navigation bar height; e.g.
            // 1080 - 120 - 0 = 960, then after correction adds 60 to give 1020 if correction keeps
            // 960.
            case 1:
                xy.x = width - mIconView.getLayoutViewWidth() - navigationBarHeight;
                correctLocation(mIconView.getIconView(), xy);
                xy.x += mIconView.getLayoutViewWidth() / 2.0f;
                break;
            // Edge 2 sets y to 0, then after correction subtracts half the icon height; a
            // half-pixel result is truncated when assigned back to the int field.
            case 2:
                xy.y = 0;
                correctLocation(mIconView.getIconView(), xy);
                xy.y -= mIconView.getLayoutViewHeight() / 2.0f;
                break;
            // Edge 3 sets y to window height minus icon height, then after correction adds half
            // the icon height, e.g. 1920 - 120 + 60 = 1860.
            case 3:
                xy.y = height - mIconView.getLayoutViewHeight();
                correctLocation(mIconView.getIconView(), xy);
                xy.y += mIconView.getLayoutViewHeight() / 2.0f;
                break;
            // Any other edge value sets x to 0, then after correction subtracts half the icon
            // width, e.g. 120 wide gives -60.
            default:
                xy.x = 0;
                correctLocation(mIconView.getIconView(), xy);
                xy.x -= mIconView.getLayoutViewWidth() / 2.0f;
                break;
        }
        Logger.d(TAG, "iconViewLocationInitCorrect location = " + xy.toString());
    }

    /**
     * Without a touch strategy (before initIconView) the location is left unchanged.
     */
    private void correctLocation(View view, Point location) {
        if (mIconViewTouchStrategy != null) {
            mIconViewTouchStrategy.correctLocation(view, location);
        }
    }


    /**
     * 更新图标icon
     *
     * @param iconURL
     */
    private void updateIconImage(final String iconURL) {

        // Null or empty URLs are logged and skipped, which is how showIconWindow(null) keeps the
        // current image.
        if (TextUtils.isEmpty(iconURL)) {
            Logger.e(TAG, "Icon URL is Empty can`t update");
            return;
        }

        initIconView();

        if (!TextUtils.isEmpty(iconURL)) {
            mThreadManager.start(new Runnable() {

                @Override
                public void run() {
                    // Exceptions while opening or decoding the URL are logged and swallowed; a
                    // stream that decodes to null leaves the current image in place.
                    try {
                        Bitmap iconImgBitmap;
                        URL uri = new URL(iconURL);
                        InputStream in = uri.openStream();
                        iconImgBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (iconImgBitmap != null && mIconView != null) {
                            mIconView.updateIconImage(iconImgBitmap);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }

                }
            });
        }
    }

    /**
     * Refreshes only the red-point content of the icon from the menu's "new" flag, without
     * changing its window or visibility.
     */
    public void updateIconViewRedPoint() {
        initIconView();
        if (mIconView != null) {
            Log.d(IconRedPointManager.TAG, "Icon notifyStateChange updateViewRed point");
            boolean isNew = FloatMenu.getMenuInstance().getIconIsNew();
            mIconView.updateViewContent(isNew);
        } else {
            Log.d(IconRedPointManager.TAG, "Icon notifyStateChange has no Icon to be show");
        }
    }

    /**
     * Only fades the icon; the view stays attached, so showIconWindow later takes the pop-show
     * path. The remove event is reported even when there is no icon.
     */
    public void hideIconWindow() {
        Logger.d(TAG, "hideIconWindow");

        if (mIconView != null) {
            mIconView.fade();
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("icon_source", String.valueOf(FloatMenu.getMenuInstance().getIconPicSource()));
        IconModuleStat.reportIconEvent("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync",
                paramsMap, StatConstants.EventType.Click, "icon");
    }

    /**
     * 显示独立菜单的回调
     */
    public void showFloatWindow() {

        Logger.d(TAG, "showFloatWindow");

        if (!FloatMenu.getMenuInstance().isIconCanBeShowed()) {
            Logger.d(TAG, "float menu can't be showed by config ");
            return;
        }
        if (!FloatMenu.getMenuInstance().isSandboxIconCanBeShowed()) {
            Logger.d(TAG, "float menu can't be showed by sandbox config ");
            return;
        }

        initIconView();
        mFloatMenuView.updateViewContent();
        WindowManager.LayoutParams mFloatMenuParams = getBasicWindowManagerLayoutParams();
        // The menu starts at (0,0); the strategy corrects it for the screen and the menu then
        // adjusts the params and location for a notch.
        Point location = new Point(0, 0);
        mIconViewTouchStrategy.forceCorrectLocation(mFloatMenuView, location);

        Logger.d(TAG, location.toString());

        mFloatMenuView.adjustNotchIfExist(mFloatMenuParams, location);
        // Gravity START | CENTER_VERTICAL overrides the LEFT | TOP from the basic params, so the
        // menu sits at the start side, vertically centred.
        mFloatMenuParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mFloatMenuParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mFloatMenuView.setLayoutParams(mFloatMenuParams);
        mFloatMenuView.showView(isLandScape(YSDKSystem.getInstance().getActivity()));

        mFloatShowTime = System.currentTimeMillis();
        mFloatMenuView.hasBenAdded = true;
        changeVisibility(mFloatMenuView, true);

        // A random UUID with its dashes removed gives a 32-character hex page-view id.
        String pvId = UUID.randomUUID().toString().replace("-", "");
        IconModuleStat.IconEventParams paramMap = new IconModuleStat.IconEventParams();
        paramMap.setEventName("YSDK_Icon_FLOAT_SHOW");
        paramMap.setFlag(0);
        paramMap.setRetDetail("showFloatWindow");
        paramMap.setPageType(StatConstants.PageType.FloatWindow);
        paramMap.setPageId("1");
        paramMap.setPvId(pvId);
        paramMap.setEventType(StatConstants.EventType.Show);
        paramMap.setEventTarget("floatWindow");

            // Only the first menu item's title and picture source are attached, and only when the
            // list is non-empty.
            List<MenuItem> menuItems = FloatMenu.getMenuInstance().getMenuItems();
            if (menuItems != null && menuItems.size() > 0) {
                MenuItem menuItem = menuItems.get(0);
                Map<String, String> assist = new HashMap<String, String>();
                assist.put("iconName", menuItem.getTitle());
                assist.put("tab_source", String.valueOf(menuItem.getPicUrlSource()));
                paramMap.setEventParams(assist);
            }

        IconModuleStat.reportIconPageEvent(paramMap);
    }

    /**
     * 判断当前是横屏还是竖屏
     *
     * @return
     */
    private boolean isLandScape(Activity activity) {
        // The menu view decides the orientation from the activity.
        return mFloatMenuView.isLandScape(activity);
    }

    /**
     * Removes the menu window if attached; the menu keeps its params, so a later showFloatWindow
     * can add it again.
     */
    public void hideFloatWindow() {
        Logger.d(TAG, "hideFloatWindow");
        if (mFloatMenuView != null) {
            changeVisibility(mFloatMenuView, false);
        }
    }

    /**
     * Adds or removes a view as its own window based on whether it already has a parent, so
     * repeated calls are no-ops. Adding uses the view's own layout params, which must be set
     * first. Window manager errors are logged, not thrown.
     */
    public void changeVisibility(View view, boolean visible) {

        if (view == null) {
            return;
        }
        try {
            if (visible) {
                if (view.getParent() == null) {
                    getWindowManager().addView(view, view.getLayoutParams());
                }
            } else {
                if (view.getParent() != null) {
                    getWindowManager().removeView(view);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 在H5页面加载URL
     *
     * @param url
     */
    public YSDKWebBrowser loadUrlInH5(String url) {
        // initIconView runs first so the icon view and its setup exist before the menu loads a
        // page.
        Logger.d(TAG, "loadUrlInH5Async");
        initIconView();
        return mFloatMenuView.loadUrl(url);
    }

    /**
     * 显示错误页
     */
    public void showErrorPage(boolean isFromGoBack) {
        initIconView();
        mFloatMenuView.showErrorPage(isFromGoBack);
    }

    /**
     * Fetched once from the activity current at the first call and reused after that, even if the
     * activity changes.
     */
    public WindowManager getWindowManager() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) YSDKSystem.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public void onResume() {
        Logger.d(TAG, "onResume");
    }

    public void onPause() {
        Logger.d(TAG, "onPause");
    }

    /**
     * Removes the icon, menu and background windows, swallowing removal errors for views that were
     * never attached, and nulls them. Clearing the singleton means later work must fetch a new
     * manager through getInstance.
     */
    public void closeAllView() {
        Logger.d(TAG, "closeAllView");
        if (mIconView != null) {
            mIconView.getIconView().setVisibility(View.GONE);
            mIconView.clearViewAnimation();
            try {
                getWindowManager().removeView(mIconView.getIconView());
            } catch (Exception E) {

            }
            mIconView = null;
            mIsIconViewInit = false;
        }
        if (mFloatMenuView != null) {
            mFloatMenuView.setVisibility(View.GONE);
            mFloatMenuView.removeView();
            try {
                getWindowManager().removeView(mFloatMenuView);
            } catch (Exception E) {

            }
            mFloatMenuView = null;
        }
        if (mBackGround != null) {
            mBackGround.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(mBackGround);
            } catch (Exception E) {

            }
            mBackGround = null;
        }
        instance = null;
    }

    /**
     * 获取基础的WindowManager.LayoutParams
     *
     * @return WindowManager.LayoutParams
     */
    public WindowManager.LayoutParams getBasicWindowManagerLayoutParams() {

        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        //把刘海屏区域包含允许渲染
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        return mLayoutParams;
    }

    /**
     * The flag is applied at once if the touch strategy exists; otherwise it only seeds the static
     * flag, which config may still override in initIconView.
     */
    public void setNotchSupport(boolean isSupport) {
        sIsSupportNotch = isSupport;
        if (mIconViewTouchStrategy != null) {
            mIconViewTouchStrategy.setAppNotchSupport(isSupport);
        }
    }

    public void showIconBubble(MsgItem msgItem) {

        // The current window position is saved as the restore point before the bubble is shown;
        // this reads the shared params, so they must already exist.
        if (mIconView instanceof IconViewBubbleWrapper) {

            mDownLocation.x = mIconWindowParams.x;
            mDownLocation.y = mIconWindowParams.y;

            ((IconViewBubbleWrapper) mIconView).showBubble(msgItem);
        }
    }
}
