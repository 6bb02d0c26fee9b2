/*
 * Drives the free login end to end under Robolectric. Each test launches shootAndroid with a host
 * intent from PlatformServiceSetup and taps the privacy confirm if it is shown. It then waits for
 * the result the SDK reports to the inner login listener registered in setUp. Results queue in
 * innerNotices and awaitLogin removes them oldest first, so a test must consume every notice it
 * triggers before it expects the next one. The assertions read QQYSDKApi.loginOpenId and the
 * anti-addiction game duration, which are static state kept across tests in the same JVM.
 */
package com.tencent.tmgp.stickvar;

import android.os.Looper;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.user.UserApi;
import com.tencent.ysdk.shell.module.user.UserInnerLoginListener;

import com.umeng.commsdk.srtx.service.base;
import org.junit.Before;
import org.junit.Test;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import platformservice.PlatformService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free login from the start, against the platform service stand-in, and the game's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeLoginTest {
    /**
     * Read once when the class loads, so tearDown can put the service's key back after a test
     * swaps it; without that, later logins in the run would keep failing the digest check.
     */
    private static final String SECRET_KEY = PlatformService.secretKey;
    /**
     * A thread-safe list, so the listener can add notices while awaitLogin reads and removes them,
     * with no extra locking.
     */
    private final List<UserLoginRet> innerNotices = new CopyOnWriteArrayList<UserLoginRet>();

    @Before
    public void setUp() throws Exception {
        // Must run before any launch, so that the SDK's requests reach the local platform service.
        PlatformServiceSetup.use();
        // Every login result the SDK reports internally lands in innerNotices, which is the only
        // thing awaitLogin waits on.
        UserApi.setUserInnerLoginListener(new UserInnerLoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                innerNotices.add(ret);
            }
        });
        // the SDK's modules live on from the tests before
        AntiAddictionApi.getInstance().setGameEnd();
    }

    @After
    public void tearDown() {
        PlatformService.secretKey = SECRET_KEY;
    }

    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    @Test
    public void freeLoginFromTheStartReachesTheGameAndTheInnerListeners() throws Exception {
        UserLoginRet ret = launchAndAgree("cloud-user-1");

        assertEquals(0, ret.flag);
        assertEquals("cloud-user-1", ret.open_id);
        assertEquals("cloud-user-1", QQYSDKApi.loginOpenId);
        // the callback started the anti-addiction timing
        int duration = AntiAddictionApi.getInstance().getGameDuration();
        // idleFor moves Robolectric's main-looper clock on by 5 minutes, so timing started by the
        // login callback should read 300 seconds more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // the count carries over from the tests before, whose clock was another: a second either way
        assertEquals(duration + 300, AntiAddictionApi.getInstance().getGameDuration(), 1);
    }

    @Test
    public void refusedDigestOrEmptyLoginInfoFailsAndTheGameLogsOut() throws Exception {
        launchAndAgree("cloud-user-2");
        assertEquals("cloud-user-2", QQYSDKApi.loginOpenId);

        // Any key other than the service's makes the digest check fail; tearDown restores the
        // original key.
        PlatformService.secretKey = "another key";
        // A second login on the already running SDK, which the service answers with the refusal
        // checked below.
        YSDKApi.login();
        UserLoginRet refused = awaitLogin();
        assertEquals(100105, refused.flag);
        assertEquals("Auth-Secret-Digest refused", refused.msg);
        assertNull(QQYSDKApi.loginOpenId);
        // After the refusal, the stored login record holds flag -1.
        assertEquals(-1, UserApi.getInstance().getLoginRecord().flag);

        // a host that hands over no login
        PlatformService.secretKey = SECRET_KEY;
        // With hostLaunch(null) the intent carries no extras, so the activity starts without
        // loginInfo for the SDK to read.
        Robolectric.buildActivity(shootAndroid.class, PlatformServiceSetup.hostLaunch(null)).setup();
        UserLoginRet empty = awaitLogin();
        assertEquals(100105, empty.flag);
        assertTrue(empty.msg.startsWith("login info unreadable"));
    }

    @Test
    public void callbackBranches() throws Exception {
        launchAndAgree("cloud-user-3");
        // Called directly here, without the SDK, so each branch of the game's callback can be
        // driven with a handmade result.
        QQYSDKCallback callback = new QQYSDKCallback();

        // a guest login signs in without starting the anti-addiction timing
        AntiAddictionApi.getInstance().setGameEnd();
        UserLoginRet guest = new UserLoginRet();
        guest.flag = 0;
        guest.setLoginType(2);
        callback.OnLoginNotify(guest);
        // A guest success leaves loginOpenId at the earlier user's value.
        assertEquals("cloud-user-3", QQYSDKApi.loginOpenId);
        // setGameStart returns true here because the guest branch did not start the timing after
        // setGameEnd stopped it.
        assertTrue(AntiAddictionApi.getInstance().setGameStart());

        // Wakeup flag 3302 leaves the current login as it is.
        callback.OnWakeupNotify(wakeup(3302));
        assertEquals("cloud-user-3", QQYSDKApi.loginOpenId);
        // 3303: logged out, and the login runs again
        callback.OnWakeupNotify(wakeup(3303));
        assertNull(QQYSDKApi.loginOpenId);
        // The re-login that 3303 triggers queues its own notice, and it is consumed here so later
        // waits stay in step.
        assertEquals(0, awaitLogin().flag);
        assertEquals("cloud-user-3", QQYSDKApi.loginOpenId);
        callback.OnWakeupNotify(wakeup(3301));
        assertNull(QQYSDKApi.loginOpenId);

        UserLoginRet failed = new UserLoginRet();
        failed.flag = 0;
        // A success whose open id was never set still overwrites loginOpenId, as the next
        // assertion shows.
        callback.OnLoginNotify(failed);
        assertEquals("", QQYSDKApi.loginOpenId);
        failed.flag = 1002;
        // Any failing flag clears loginOpenId.
        callback.OnLoginNotify(failed);
        assertNull(QQYSDKApi.loginOpenId);

        assertTrue(callback.OnCrashExtMessageNotify().startsWith("new Upload extra crashing message for bugly on "));
        assertNull(callback.OnCrashExtDataNotify());
    }

    private static WakeupRet wakeup(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        return ret;
    }

    /**
     * Launches the game as a cloud-game host does, agrees to the privacy dialog where WelcomeLayer
     * shows it and waits for the login result.
     */
    private UserLoginRet launchAndAgree(String hostUserId) throws InterruptedException {
        shootAndroid activity = Robolectric.buildActivity(shootAndroid.class, PlatformServiceSetup.hostLaunch(hostUserId)).setup().get();
        View agree = activity.findViewById(R.id.ameng_privacy_confirm);
        // The dialog shows only while no consent is stored, so the click is conditional and later
        // launches skip it.
        if (agree != null && agree.isShown()) {
            agree.performClick();
        }
        return awaitLogin();
    }

    private UserLoginRet awaitLogin() throws InterruptedException {
        // Polls at most 250 rounds of 20 ms, about 5 seconds, and drains the main looper each
        // round so that work posted there gets delivered.
        for (int i = 0; i < 250 && innerNotices.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no login result", innerNotices.isEmpty());
        // remove(0) takes the oldest notice, so a notice nobody consumed becomes the result of the
        // next awaitLogin.
        return innerNotices.remove(0);
    }
}
