/*
 * Exercises ShareApiImpl after a full launch and login. setUp launches shootAndroid with a host
 * intent and confirms consent if asked. It then waits until QQYSDKApi.loginOpenId equals a new
 * user id, and registers a callback that records every ShareRet. Each answer is kept twice, as the
 * ShareRet in rets and as a summary string in results; tests read both by position, so each share
 * must have answered before its index is read. idle sleeps briefly and then drains the main
 * looper, and asynchronous answers arrive that way. tearDown ends the activity's lifecycle before
 * the next test launches its own.
 */
package com.tencent.tmgp.stickvar;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.config.ConfigManager;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.YSDKWebBrowserManager;
import com.tencent.ysdk.shell.module.share.ShareApiImpl;
import com.tencent.ysdk.shell.module.share.impl.ShareJSBManager;

import com.umeng.commsdk.srtx.service.base;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformservice.PlatformService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shares through the share API once the SDK has started: QQ through the QQ share SDK's stand-in,
 * WeChat when it is installed, the screen capture, and a page's share call through its JsBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final List<String> results = new ArrayList<String>();
    private final List<ShareRet> rets = new ArrayList<ShareRet>();
    private final ShareApiImpl share = ShareApiImpl.getInstance();
    /**
     * Static, so each test gets a new id (share-user-1, share-user-2 and so on), and the wait in
     * setUp matches only this test's login, not one left from before.
     */
    private static int logins = 0;
    private ActivityController<shootAndroid> controller;
    private shootAndroid activity;

    @Before
    public void setUp() throws Exception {
        PlatformServiceSetup.use();
        String user = "share-user-" + (++logins);
        controller = Robolectric.buildActivity(shootAndroid.class, PlatformServiceSetup.hostLaunch(user)).setup();
        activity = controller.get();
        View agree = activity.findViewById(R.id.ameng_privacy_confirm);
        if (agree != null && agree.isShown()) {
            agree.performClick();
        }
        // the login's answer comes within this test
        for (int i = 0; i < 250 && !user.equals(QQYSDKApi.loginOpenId); i++) {
            idle();
        }
        assertEquals(user, QQYSDKApi.loginOpenId);
        // Registered only once the login is confirmed; note stores every answer in order.
        share.regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                note("success", ret);
            }

            @Override
            public void onError(ShareRet ret) {
                note("error", ret);
            }

            @Override
            public void onCancel(ShareRet ret) {
                note("cancel", ret);
            }
        });
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    @Test
    public void qqAnswersFromTheSharedTargetAndWeChatTakesItsShareOnlyWhenInstalled() throws Exception {
        share.shareURLToQQFriend("https://game.example/thumb.png", "https://game.example/page", "title", "text", "ext1");
        idle();
        // With a null page URL the QZone share fails with code -6, as the expected results below
        // show.
        share.shareURLToQZone("https://game.example/thumb.png", null, "title", "text", "ext2");
        idle();
        // rets.get(0) is the QQ friend answer; its retMsg is JSON that carries the target URL.
        assertEquals("https://game.example/page", new JSONObject(rets.get(0).retMsg).getString("targetUrl"));

        share.shareURLToWXFriend("https://game.example/thumb.png", "https://game.example/page", "title", "text", "ext3");
        // Without WeChat the error arrives at once, with no idle, as the third answer with code
        // -1.
        assertEquals("WeChat is not installed", rets.get(2).retMsg);
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity under com.tencent.mm that accepts ACTION_SEND text/plain is what
        // makes WeChat count as installed for the next share.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weChat, filter);
        share.shareURLToWXTimeline("https://game.example/thumb.png", "https://game.example/page", "title", "text", "ext4");
        // The WeChat share leaves as a started activity addressed to that package, with the page
        // URL in EXTRA_TEXT.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("https://game.example/page", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Each entry follows note's format: kind, share type, return code and ext info.
        assertEquals(Arrays.asList("success QQFriend 0 ext1", "error QZone -6 ext2", "error WXFriend -1 ext3",
                "success WXTimeline 0 ext4"), results);
    }

    @Test
    public void aShareWithoutPictureTakesTheCaptureFromTheGamesCapturerElseFromTheWindow() throws Exception {
        // The game's capturer supplies a 12x8 bitmap, which captureScreen keeps for the shares
        // below that pass no picture.
        share.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap captureImage() {
                return Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
            }
        });
        share.captureScreen();
        // A null picture falls back to the last capture and marks the answer isFromCap, which
        // shows as " cap".
        share.shareToQQFriend(null, "summary", "title", "cap1");
        idle();
        assertEquals(12, sharedPicture().getWidth());

        // With no capturer the capture is taken from the activity's window, so its width matches
        // the decor view's.
        share.setScreenCapturer(null);
        share.captureScreen();
        share.shareToQZone(null, "summary", "title", "cap2");
        idle();
        assertEquals(activity.getWindow().getDecorView().getWidth(), sharedPicture().getWidth());

        // A bitmap passed in is shared as given, and the answer is not flagged as a capture.
        share.share(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888), "QQFriend", "dialog", "own");
        idle();
        assertEquals(5, sharedPicture().getWidth());
        assertEquals(Arrays.asList("success QQFriend 0 cap1 cap", "success QZone 0 cap2 cap", "success QQFriend 0 own"), results);
    }

    @Test
    public void aPagesShareCallThroughItsJsBridgeIsAnsweredOnceAndOnlyWithItsSeqid() throws Exception {
        FloatWindowWebView browser = new FloatWindowWebView(activity);
        // Registers the browser with the manager under id 1, so the page's web client can hand
        // bridge calls to the share code.
        YSDKWebBrowserManager.getInstance(1, browser);
        WebView page = browser.getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, "https://game.example/page"));

        assertTrue(client.shouldOverrideUrlLoading(page, "jsbridge://share/shareURLToQQFriend?seqid=7&callback=onShare"
                + "&pageURL=https%3A%2F%2Fgame.example%2Fpage&title=title&extInfo=page1"));
        idle();
        String answer = shadowOf(page).getLastLoadedUrl();
        // The answer is a javascript: URL that calls the page's callback with the seqid, the
        // method name and a JSON result.
        assertTrue(answer, answer.startsWith("javascript:onShare(7,'shareURLToQQFriend',{"));
        // The JSON runs from the first brace up to the closing parenthesis, which is cut off.
        JSONObject json = new JSONObject(answer.substring(answer.indexOf('{'), answer.length() - 1));
        assertEquals("QQFriend", json.getString("shareType"));
        assertEquals(0, json.getInt("retCode"));
        assertEquals("page1", json.getString("extInfo"));

        // a call without seqid is left unanswered, as is the game's next share: no page call waits
        assertTrue(client.shouldOverrideUrlLoading(page, "jsbridge://share/shareURLToQQFriend?callback=cb"));
        idle();
        assertEquals(answer, shadowOf(page).getLastLoadedUrl());
        // A share the game starts itself must not be routed back to the page.
        share.shareURLToQZone(null, "https://game.example/other", "title", "text", "game");
        idle();
        assertEquals(answer, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPagesShareCallWhileTheSwitchIsOffIsLeftUnanswered() throws Exception {
        // this user's settings turn page shares off for the share manager made next
        ConfigManager.getInstance().initSpecialConfig(1, "share-switch-off");
        // The cloud setting turns page shares off for any ShareJSBManager built after this.
        ConfigManager.getInstance().parseCloudConf("{\"YSDK_H5SHARE_SWITCH\":\"0\"}");
        Field instance = ShareJSBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the ShareJSBManager singleton by reflection, so the next lookup builds a manager
        // that reads the switch.
        instance.set(null, null);
        try {
            FloatWindowWebView browser = new FloatWindowWebView(activity);
            YSDKWebBrowserManager.getInstance(1, browser);
            WebView page = browser.getWebView();
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                    "jsbridge://share/shareURLToQQFriend?seqid=8&callback=onShare&pageURL=https%3A%2F%2Fgame.example%2Fpage"));
            idle();
            // The page gets no javascript answer, and the game's callback gets no result.
            assertEquals(null, shadowOf(page).getLastLoadedUrl());
            assertEquals(0, results.size());
        } finally {
            // Clears the singleton again and restores the logged-in user's config, so later tests
            // build a manager with the default switch.
            instance.set(null, null);
            ConfigManager.getInstance().initSpecialConfig(1, QQYSDKApi.loginOpenId);
        }
    }

    private Bitmap sharedPicture() throws Exception {
        // The last answer's targetUrl names the shared image file, which is decoded so its size
        // can be checked.
        return BitmapFactory.decodeFile(new JSONObject(rets.get(rets.size() - 1).retMsg).getString("targetUrl"));
    }

    private void note(String kind, ShareRet ret) {
        rets.add(ret);
        results.add(kind + " " + ret.shareType + " " + ret.retCode + " " + ret.extInfo + (ret.isFromCap ? " cap" : ""));
    }

    /**
     * The sleep gives other threads time to post their work, and idle then runs everything queued
     * on the main looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
