/*
 * Checks how shootAndroid starts. It covers the welcome layer with its text and privacy dialog,
 * consent starting SDK initialisation, refusal finishing the activity, and a launch where consent
 * is already stored. setUp resets the static ad state because static fields survive between tests
 * in one JVM. The welcome timer runs in real time, so waitForTimer both sleeps and moves the main
 * looper's clock on.
 */
package com.tencent.tmgp.stickvar;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.service.AdTestSupport;
import com.welvolin.tools.ChannelSdk;
import com.welvolin.tools.SdkManager;

import com.umeng.commsdk.srtx.service.base;
import org.junit.Before;
import org.junit.Test;
import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        PlatformServiceSetup.use();
        // what a new process holds before the ad configuration is read
        appdata.CheckfinishDateno = SdkManager.DefCheckDateno;
        SdkManager.SdkInitFinished = false;
    }

    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    /**
     * Waits for the welcome layer's timer, which runs in real time, until its views have left.
     */
    private static void waitForTimer(View root, int maxms) throws InterruptedException {
        // Runs maxms / 250 rounds: 1500 gives 6 tries and 6000 gives 24. The loop ends early once
        // the welcome text is gone.
        for (int i = 0; i < maxms / 250 && root.findViewById(R.id.ameng_welcome_text) != null; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    @Test
    public void firstRunAsksForConsentOverTheWelcomeTextAndASecondRunDoesNot() throws Exception {
        shootAndroid activity = Robolectric.buildActivity(shootAndroid.class).setup().get();
        View root = activity.getWindow().getDecorView();
        String welcome = ((TextView) root.findViewById(R.id.ameng_welcome_text)).getText().toString();
        assertTrue(welcome.contains("抵制不良游戏 拒绝盗版游戏"));
        assertTrue(welcome.contains("游戏名称 火柴人战争"));
        assertTrue(welcome.contains("批准文号 新广出审[2017]1144号    出版物号 ISBN 978-7-7979-4636-0"));
        assertTrue(welcome.contains("运营单位 示例单位乙"));
        TextView content = (TextView) root.findViewById(R.id.ameng_privacy_content);
        assertTrue(content.isShown());
        // The policy link replaces the dialog's content with the policy text.
        root.findViewById(R.id.ameng_privacy_privacylink).performClick();
        assertEquals(activity.getString(R.string.ameng_privacy_policy), content.getText().toString());

        // Waits 1.5 s before consent: the welcome view must still be there and the SDK not yet set
        // up, because the timer does not end without consent.
        waitForTimer(root, 1500);
        assertNotNull("no timer end before the consent", root.findViewById(R.id.ameng_welcome_text));
        assertFalse(SdkManager.SdkInitFinished);

        root.findViewById(R.id.ameng_privacy_confirm).performClick();
        // Consent stores privacyflag "1" and initialises the SDK, after which SupportFsMode reads
        // 5.
        assertEquals("1", ChannelSdk.getDBValue(activity, "privacyflag"));
        assertTrue(SdkManager.SdkInitFinished);
        assertEquals(5, appdata.SupportFsMode);
        waitForTimer(root, 6000);
        assertNull(root.findViewById(R.id.ameng_welcome_text));
        assertNull(root.findViewById(R.id.ameng_privacy_content));

        // A second launch finds the stored consent, so the welcome text shows without the privacy
        // dialog.
        root = Robolectric.buildActivity(shootAndroid.class).setup().get().getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.ameng_welcome_text).isShown());
        assertFalse(root.findViewById(R.id.ameng_privacy_content).isShown());
    }

    @Test
    public void refusingTheConsentLeavesTheGame() {
        shootAndroid activity = Robolectric.buildActivity(shootAndroid.class).setup().get();
        activity.findViewById(R.id.ameng_privacy_cancle).performClick();
        assertTrue(activity.isFinishing());
        // Refusing stores nothing, so privacyflag reads as an empty string.
        assertEquals("", ChannelSdk.getDBValue(activity, "privacyflag"));
        assertFalse(SdkManager.SdkInitFinished);
    }

    @Test
    public void thisGamesStartCallsForNoSplash() throws Exception {
        // Consent is stored before the launch, so the start goes straight to the welcome timer.
        ChannelSdk.setDBValue(org.robolectric.RuntimeEnvironment.getApplication(), "privacyflag", "1");
        shootAndroid activity = Robolectric.buildActivity(shootAndroid.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitForTimer(root, 6000);
        assertNull("the start ends without waiting for a splash", root.findViewById(R.id.ameng_welcome_text));
        // No ad view is found once the start has finished.
        assertNull(AdTestSupport.findText(root, "ad"));
    }
}
