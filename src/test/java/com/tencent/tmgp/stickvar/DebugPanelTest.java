/*
 * Launches the game as a host user in a debug build, waits for the debug icon the SDK shows after
 * its start, and drives the icon with synthetic touches through FloatingIconTest's static helpers.
 * A single test walks the whole panel: a drag told apart from a tap, domain switches and their
 * stored preference, the info text and its one-line copy, simulated anti-addiction instructions
 * traced through the log, and removing and reshowing the icon. The controller kept in a field lets
 * tearDown pause, stop and destroy the activity after each test.
 */
package com.tencent.tmgp.stickvar;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.module.debug.DebugViewManager;
import com.tencent.ysdk.shell.module.debug.view.DebugConfigView;
import com.tencent.ysdk.shell.module.debug.view.DebugIconView;
import com.umeng.commsdk.srtx.service.base;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformservice.PlatformService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.tmgp.stickvar.FloatingIconTest.params;
import static com.tencent.tmgp.stickvar.FloatingIconTest.touch;
import static com.tencent.tmgp.stickvar.FloatingIconTest.window;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug panel of this debug build: its icon, the domain switches, the copied info and the
 * simulated anti-addiction instructions.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    /**
     * Set by launchAndAwaitIcon, which each test must call first, since tearDown uses it without a
     * null check.
     */
    private ActivityController<shootAndroid> controller;
    private shootAndroid activity;

    @Before
    public void setUp() throws Exception {
        PlatformServiceSetup.use();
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
    public void theStartsIconOpensThePanelWhoseButtonsSwitchTheDomainCopyTheInfoSendInstructionsAndRemoveTheIcon() throws Exception {
        DebugIconView icon = launchAndAwaitIcon("debug-user");
        // a drag past the threshold moves the icon and the release puts it at the left edge
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 18, 18);
        assertEquals(0, params(icon).x);
        touch(icon, MotionEvent.ACTION_MOVE, 110, 210);
        assertEquals(100, params(icon).x);
        touch(icon, MotionEvent.ACTION_UP, 110, 210);
        assertEquals(0, params(icon).x);
        assertNull("a drag is no tap", window(DebugConfigView.class));

        DebugConfigView panel = tap(icon);
        // Before any switch, the panel shows the domain PlatformService.start() returns.
        assertEquals(PlatformService.start(), text(panel, R.id.com_tencent_ysdk_debug_config_current_domain_text));
        String info = text(panel, R.id.com_tencent_ysdk_debug_config_info_text);
        assertTrue(info, info.startsWith("pkgName: com.tencent.tmgp.stickvar\nappid: 1000000001\nysdk_version: 1.0.0\n"));
        assertTrue(info, info.contains("\nopenid: debug-user\n"));

        panel.findViewById(R.id.com_tencent_ysdk_debug_config_test_button).performClick();
        // The test button changes the live domain at once.
        assertEquals("https://api-test.example", YSDKSystem.getInstance().getDomain());
        panel.findViewById(R.id.com_tencent_ysdk_debug_config_close_button).performClick();
        // Closing detaches the panel; a new tap builds one that shows the stored test domain.
        assertNull(panel.getParent());
        panel = tap(icon);
        assertEquals("https://api-test.example", text(panel, R.id.com_tencent_ysdk_debug_config_current_domain_text));

        panel.findViewById(R.id.com_tencent_ysdk_debug_config_formal_button).performClick();
        // The formal button stores its domain in preferences; clearing empties the key.
        assertEquals("https://api.example", AppSharePreferenceMgr.get("key_debug_http_domain", ""));
        panel.findViewById(R.id.com_tencent_ysdk_debug_config_test_button).performClick();
        panel.findViewById(R.id.com_tencent_ysdk_debug_config_clear_button).performClick();
        assertEquals("", AppSharePreferenceMgr.get("key_debug_http_domain", ""));
        // the config's domain again
        assertEquals("https://api.example", YSDKSystem.getInstance().getDomain());

        panel.findViewById(R.id.com_tencent_ysdk_debug_config_copy_button).performClick();
        String copied = activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // The copy joins the same info lines with commas instead of newlines.
        assertFalse(copied, copied.contains("\n"));
        assertTrue(copied, copied.startsWith("pkgName: com.tencent.tmgp.stickvar,appid: 1000000001,"));
        assertTrue(copied, copied.contains(",openid: debug-user,"));

        panel.findViewById(R.id.com_tencent_ysdk_debug_loginantiaddictuon_tips_button).performClick();
        panel.findViewById(R.id.com_tencent_ysdk_debug_timeantiaddictuon_logout_button).performClick();
        // to the game's callback that the start registered
        List<String> notices = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_AntiAddiction")) {
            if (item.msg.startsWith("instruction ")) {
                // The trailing "@" and identity hash are cut off, so the callback class name
                // compares equal on every run.
                notices.add(item.msg.replaceFirst("@\\w+$", ""));
            }
        }
        assertEquals(Arrays.asList("instruction 1 xg_work_tip to " + QQYSDKCallback.class.getName(),
                "instruction 2 xg_alltime_noplaytime to " + QQYSDKCallback.class.getName()), notices);

        panel.findViewById(R.id.com_tencent_ysdk_debug_config_remove_icon).performClick();
        // Removal detaches the icon and sets it to GONE, but the same view is kept and reused
        // below.
        assertNull(icon.getParent());
        assertEquals(View.GONE, icon.getVisibility());
        // the SDK's next start shows it again
        DebugViewManager.getInstance().showDebugIconView(activity);
        // The icon returns after 3 s of looper time, the same delay as at launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(icon.getParent());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    /**
     * Starts the game, signed in as the host's user; the SDK's start shows the debug icon 3 s later.
     */
    private DebugIconView launchAndAwaitIcon(String hostUserId) throws InterruptedException {
        // Kept in the field so that tearDown can end the activity.
        controller = Robolectric.buildActivity(shootAndroid.class, PlatformServiceSetup.hostLaunch(hostUserId)).setup();
        activity = controller.get();
        View agree = activity.findViewById(R.id.ameng_privacy_confirm);
        if (agree != null && agree.isShown()) {
            agree.performClick();
        }
        // Up to 250 rounds of 20 ms, about 5 s, for the login.
        for (int i = 0; i < 250 && !hostUserId.equals(QQYSDKApi.loginOpenId); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(hostUserId, QQYSDKApi.loginOpenId);
        // Checked before waiting, so a build not in test-and-debug mode fails here rather than at
        // the missing icon.
        assertTrue(YSDKSystem.getInstance().isTestAndDebug());
        // No icon after 2 s but one after 3 s, so it appears between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(window(DebugIconView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DebugIconView icon = window(DebugIconView.class);
        assertNotNull("no debug icon", icon);
        return icon;
    }

    private static DebugConfigView tap(DebugIconView icon) {
        // A down and an up at the same point with no move count as a tap, which opens the panel.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        DebugConfigView panel = window(DebugConfigView.class);
        assertNotNull("no panel", panel);
        return panel;
    }

    private static String text(View root, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
