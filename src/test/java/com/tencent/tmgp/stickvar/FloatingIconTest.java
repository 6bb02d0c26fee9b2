/*
 * Tests the floating icon and its menu after a free login: each test launches the game, finds the
 * icon among the window manager's root views, dispatches touches, taps and key events to it, and
 * checks its window layout params, alpha and visibility. touch, window and params are
 * package-visible and reused by DebugPanelTest. The icon module is static and outlives each test,
 * so setUp destroys it, and tearDown ends the activity, idles for a second so the icon's windows
 * close on this test's looper, and restores the secret key a test may change.
 */
package com.tencent.tmgp.stickvar;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.icon.impl.IconManager;
import com.tencent.ysdk.shell.module.icon.impl.IconRedPointManager;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenu;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenuBG;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.FloatMenuView;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.MenuItem;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconView;
import com.tencent.ysdk.shell.module.icon.impl.request.GetMenuResponse;

import com.umeng.commsdk.srtx.service.base;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import platformservice.PlatformService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating icon and its menu after a free login against the platform service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingIconTest {
    /**
     * Read once when the class loads, so tearDown can restore the key after a test changes it.
     */
    private static final String SECRET_KEY = PlatformService.secretKey;
    /**
     * Stays null when a test never launches, which tearDown checks.
     */
    private ActivityController<shootAndroid> controller;
    private shootAndroid activity;

    @Before
    public void setUp() throws Exception {
        PlatformServiceSetup.use();
        // the icon module lives on from the tests before, with its icon started
        IconApiImpl.getInstance().onDestroy(null);
    }

    /**
     * The game's end closes the icon's windows; they go within this test, whose looper they use.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PlatformService.secretKey = SECRET_KEY;
    }

    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    @Test
    public void afterAFreeLoginTheIconShowsHalfHiddenWithTheMenuItemsAndLeavesOnAFailedLogin() throws Exception {
        IconView icon = launchAndAwaitIcon("icon-user-1");
        List<String> titles = new ArrayList<String>();
        for (MenuItem item : FloatMenu.getMenuInstance().getMenuItems()) {
            titles.add(item.getTitle());
        }
        // Titles come in the menu's order.
        assertEquals("[福利, 公告]", titles.toString());
        assertTrue(FloatMenu.getMenuInstance().getMenuItems().get(1).getJumpUrl().endsWith("/page/notice"));
        // on the left edge, half past it, dimmed
        assertEquals(-icon.getLayoutViewWidth() / 2, params(icon).x);
        assertEquals(0.35f, icon.getAlpha(), 0.01f);

        // A different secret key fails the next login, and the icon leaves its window within about
        // 5 s.
        PlatformService.secretKey = "another key";
        YSDKApi.login();
        for (int i = 0; i < 250 && icon.getParent() != null; i++) {
            idle(20);
        }
        assertNull(icon.getParent());
    }

    @Test
    public void aDragMovesTheIconAndTheReleaseSnapsItHalfPastTheNearestEdge() throws Exception {
        IconView icon = launchAndAwaitIcon("icon-user-2");
        // Half the width, for the resting x at the right edge.
        int half = icon.getLayoutViewWidth() / 2;
        int y = params(icon).y;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
        // the touch brings it wholly out at its edge first
        assertEquals(0, params(icon).x);
        // The move is (100, 60) from the down point, so x goes from 0 to 100 and y rises by 60.
        touch(icon, MotionEvent.ACTION_MOVE, 110, 260);
        assertEquals(100, params(icon).x);
        assertEquals(y + 60, params(icon).y);
        assertNotNull("the remove area shows while dragging", window(FloatMenuBG.class));
        // Released at x 290, which is past the middle.
        touch(icon, MotionEvent.ACTION_MOVE, 290, 260);
        touch(icon, MotionEvent.ACTION_UP, 290, 260);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // nearest to the right edge
        assertEquals(icon.getContext().getResources().getDisplayMetrics().widthPixels - half, params(icon).x);
        assertEquals(y + 60, params(icon).y);
        assertNull(window(FloatMenuBG.class));
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void aDropOnTheRemoveAreaAsksThenRestoresOrHidesTheIcon() throws Exception {
        IconView icon = launchAndAwaitIcon("icon-user-3");
        // A copy, because the live params change during the drag.
        WindowManager.LayoutParams start = new WindowManager.LayoutParams();
        start.copyFrom(params(icon));

        dropOnRemoveArea(icon);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        // The negative button brings the icon back where it started.
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(start.x, params(icon).x);
        assertEquals(start.y, params(icon).y);

        dropOnRemoveArea(icon);
        asked = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shadowOf(asked).getView()).setChecked(true);
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(View.GONE, icon.getVisibility());

        // with 不再提示 chosen, the next drop hides the icon without asking; a red point's news
        // before that show makes the icon, and the show still puts it in its window
        IconApiImpl.getInstance().onDestroy(activity);
        IconRedPointManager.stateUpdate("notice", "20240601");
        IconApiImpl.getInstance().loadIcon();
        icon = awaitIcon();
        dropOnRemoveArea(icon);
        assertEquals(View.GONE, icon.getVisibility());
        // The same dialog object is still the latest, so no new one was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == asked);
    }

    @Test
    public void aTapOpensTheMenuOnTheFirstTabsPageAndATabLoadsItsPageAndClearsItsRedPoint() throws Exception {
        IconView icon = launchAndAwaitIcon("icon-user-4");
        // the second tab has news, shown on the icon's inner side
        View redPoint = icon.findViewById(R.id.com_tencent_ysdk_icon_icon_redr);
        // The red point shows before the menu opens.
        assertEquals(View.VISIBLE, redPoint.getVisibility());

        FloatMenuView menu = tap(icon);
        String page = lastLoaded(menu);
        // The first tab's page loads with its tab name, version and package as query parameters.
        assertTrue(page, page.contains("/page/welfare?isPreloadUrl=0&uniq_id=welfare&tabName=%E7%A6%8F%E5%88%A9&version=YSDK_2&pkgname=com.tencent.tmgp.stickvar"));
        ViewGroup tabs = menu.findViewById(R.id.com_tencent_ysdk_icon_float_view_vertical_Item);
        assertEquals(2, tabs.getChildCount());
        // Opening the menu on the first tab leaves the second tab's red point alone.
        assertEquals(View.VISIBLE, redPoint.getVisibility());

        tabs.getChildAt(1).performClick();
        assertTrue(lastLoaded(menu).contains("/page/notice?isPreloadUrl=0&uniq_id=notice"));
        // Loading the second tab's page hides its red point as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, redPoint.getVisibility());
    }

    @Test
    public void theCloseButtonTheEmptyAreaAndBackCloseTheMenuAndBringTheIconBack() throws Exception {
        IconView icon = launchAndAwaitIcon("icon-user-5");
        // 0 stands for the back key, since resource ids are never 0.
        int[] closers = {R.id.com_tencent_ysdk_float_window_close_button, R.id.com_tencent_ysdk_float_window_empty_area, 0};
        for (int closer : closers) {
            FloatMenuView menu = tap(icon);
            // The icon is fully transparent while the menu is open.
            assertEquals(0f, icon.getAlpha(), 0.01f);
            if (closer != 0) {
                menu.findViewById(closer).performClick();
            } else {
                // True means the menu consumed the back key.
                assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
            }
            // After 2 s the menu is gone and the icon is back, dimmed and half hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(menu.getParent());
            assertEquals(0.35f, icon.getAlpha(), 0.01f);
            assertEquals(-icon.getLayoutViewWidth() / 2, params(icon).x);
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void theErrorPagesRefreshReloadsAndThePagesCloseButtonClosesTheMenuWhichTheIconsRemovalDestroys() throws Exception {
        IconView icon = launchAndAwaitIcon("icon-user-6");
        FloatMenuView menu = tap(icon);
        FloatWindowWebView browser = menu.findViewById(R.id.com_tencent_ysdk_icon_web_browser_view);
        WebView page = browser.getWebView();
        // the engine reports that the page failed
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", lastLoaded(menu));
        View refresh = browser.findViewById(R.id.com_tencent_ysdk_icon_fresh_btn);
        assertTrue(refresh.isShown());
        assertEquals(View.INVISIBLE, page.getVisibility());
        refresh.performClick();
        // Refresh reloads exactly once and shows the page again.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertFalse(refresh.isShown());
        assertEquals(View.VISIBLE, page.getVisibility());

        // The page's close button is found as any Button child of the browser; each one is
        // clicked.
        for (int i = 0; i < browser.getChildCount(); i++) {
            if (browser.getChildAt(i) instanceof Button) {
                browser.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(menu.getParent());
        assertEquals(0.35f, icon.getAlpha(), 0.01f);

        // Hiding the icon also destroys the menu's WebView.
        IconApiImpl.getInstance().hideIcon();
        idle(0);
        assertNull(icon.getParent());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void aMenuToPreloadWithNoItemsStillShowsTheIcon() throws Exception {
        launchAndAwaitIcon("icon-user-7");
        GetMenuResponse menu = new GetMenuResponse();
        // An empty item list that is still marked for preloading.
        menu.parseJson(new SafeJSONObject("{\"ret\":0,\"data\":{\"static\":{\"icon_can_be_showed\":1,\"menu_is_preload\":1,\"menu_list\":[]}}}"));
        FloatMenu.getMenuInstance().setMenuItems(menu.mItems);
        FloatMenu.getMenuInstance().parseFloatMenuData(menu);
        IconApiImpl.getInstance().onDestroy(activity);
        IconManager.getInstance().showIconWindow(null);
        // awaitIcon's assertion is the test: the icon must still show.
        awaitIcon();
    }

    private static FloatMenuView tap(IconView icon) throws InterruptedException {
        // A tap at (10, 100), then half a second for the menu window.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 100);
        touch(icon, MotionEvent.ACTION_UP, 10, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FloatMenuView menu = window(FloatMenuView.class);
        assertNotNull("no menu", menu);
        return menu;
    }

    private static String lastLoaded(FloatMenuView menu) {
        FloatWindowWebView browser = menu.findViewById(R.id.com_tencent_ysdk_icon_web_browser_view);
        // The last URL recorded by the shadow WebView.
        return shadowOf(browser.getWebView()).getLastLoadedUrl();
    }

    private static void dropOnRemoveArea(IconView icon) throws InterruptedException {
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
        // A 30 px move starts the drag, so the remove area shows; the idle lets it lay out before
        // it is measured.
        touch(icon, MotionEvent.ACTION_MOVE, 40, 200);
        idle(0);
        int[] area = new int[2];
        window(FloatMenuBG.class).findViewById(R.id.com_tencent_ysdk_icon_movetoremove_icon).getLocationOnScreen(area);
        // Puts the icon's corner on the remove icon: with the area at (500, 1500) and the icon at
        // x 30, x = 40 + 500 − 30 = 510, and the move of 470 from the down point takes the icon
        // from 30 to 500.
        float x = 40 + area[0] - params(icon).x;
        float y = 200 + area[1] - params(icon).y;
        touch(icon, MotionEvent.ACTION_MOVE, x, y);
        idle(0);
        touch(icon, MotionEvent.ACTION_UP, x, y);
    }

    private IconView launchAndAwaitIcon(String hostUserId) throws InterruptedException {
        controller = Robolectric.buildActivity(shootAndroid.class, PlatformServiceSetup.hostLaunch(hostUserId)).setup();
        activity = controller.get();
        View agree = activity.findViewById(R.id.ameng_privacy_confirm);
        if (agree != null && agree.isShown()) {
            agree.performClick();
        }
        return awaitIcon();
    }

    private static IconView awaitIcon() throws InterruptedException {
        IconView icon = null;
        // Polls up to 250 × 20 ms until an IconView sits in an attached window.
        for (int i = 0; i < 250 && (icon == null || icon.getParent() == null); i++) {
            idle(20);
            icon = window(IconView.class);
        }
        assertNotNull("no icon", icon);
        // it enters, pops out and hides again at its edge
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return icon;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, with meta state 0; recycle returns the event
        // to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) throws InterruptedException {
        // The real sleep gives background threads time, and the idle then runs main-looper tasks
        // due now without moving the clock.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T window(Class<T> type) {
        T found = null;
        // Keeps the last match, so the most recently added window of that type wins; null when
        // there is none.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                found = type.cast(view);
            }
        }
        return found;
    }

    static WindowManager.LayoutParams params(View view) {
        // Only for window root views; any other view's params fail the cast.
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }
}
