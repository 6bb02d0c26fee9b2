/*
 * Tests an anti-addiction module under Robolectric, where advancing the main looper's fake clock
 * stands for time spent playing. One test follows how the start, background, resume and end calls
 * change the counted duration. One checks that instructions record nothing, whether they are sent
 * before a listener is set or with login type 3 after one is set. One feeds login-rule JSON and
 * visitor calls through a callback and asserts the recorded calls in order. JUnit builds a new
 * instance for each test, so the module and the notices list start empty every time.
 */
package com.tencent.tmgp.stickvar;

import android.os.Looper;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.module.antiaddiction.impl.AntiAddictionModule;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionModuleTest {
    /**
     * A new module for each test, so a start or end from one test never carries into another.
     */
    private final AntiAddictionModule module = new AntiAddictionModule();
    /**
     * Each callback appends a short tag, so one equality check covers both which calls came and
     * their order.
     */
    private final List<String> notices = new ArrayList<String>();

    @Test
    public void durationCountsForegroundPlayInFiveMinuteSteps() {
        // The first start returns true; a second start while running returns false.
        assertTrue(module.setGameStart());
        assertFalse(module.setGameStart());
        // Seven minutes of play read as 300 s: the running count grows in five-minute steps, so
        // the two minutes past the first step are still pending.
        play(7);
        assertEquals(300, module.getGameDuration());
        // Going to the background adds the pending part: 300 + 120 = 420.
        module.setGameBackground();
        assertEquals(420, module.getGameDuration());
        // Ten minutes spent in the background add nothing.
        play(10);
        assertEquals(420, module.getGameDuration());
        module.resetGameStartFromBackground();
        // Six minutes after the resume add one full step: 420 + 300 = 720, with one minute
        // pending.
        play(6);
        assertEquals(720, module.getGameDuration());
        // The end adds the pending minute, 720 + 60 = 780, and returns true only the first time.
        assertTrue(module.setGameEnd());
        assertEquals(780, module.getGameDuration());
        assertFalse(module.setGameEnd());
        // after the end, coming back from the background counts nothing
        module.resetGameStartFromBackground();
        play(10);
        assertEquals(780, module.getGameDuration());
    }

    @Test
    public void anInstructionWithoutAListenerOrOfAnUnknownLoginTypeReachesNoOne() {
        // Sent with login type 1 before any listener exists; notices can only fill through the
        // listener set below.
        module.antiAddictionInstruct(1, instruction("xg_work_tip", 0));
        module.setAntiAddictionListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                notices.add("login " + ret.ruleFamily);
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                notices.add("time " + ret.ruleFamily);
            }
        });
        // Login type 3 with a listener set still reaches neither method, as the empty list shows.
        module.antiAddictionInstruct(3, instruction("xg_holiday_tip", 0));
        assertTrue(notices.isEmpty());
    }

    @Test
    public void loginRulesCheck() throws Exception {
        LoginAntiAddictCallBack callBack = new LoginAntiAddictCallBack() {
            @Override
            public void onExecuteInstruction(AntiAddictRet ret) {
                notices.add("execute " + ret.ruleFamily);
            }

            @Override
            public void onRegisterRealName() {
                notices.add("register");
            }

            @Override
            public void onRealNameCheckFailed() {
                notices.add("failed");
            }

            @Override
            public void onRequestLogin(int iLoginType) {
                notices.add("login");
            }

            @Override
            public void onVisitorLogin() {
                notices.add("visitor");
            }
        };
        JSONObject noRealName = new JSONObject("{\"realName\":0}");
        // With realName 0 the check fails either way: with the flag true it records "register",
        // and with false it records "failed".
        assertFalse(module.checkAntiAddictionLoginRules(null, noRealName, callBack, true));
        assertFalse(module.checkAntiAddictionLoginRules(null, noRealName, callBack, false));
        // A single non-modal instruction with null real-name data passes and is executed.
        assertTrue(module.checkAntiAddictionLoginRules(new JSONObject(
                "{\"instructions\":[{\"modal\":0,\"ruleFamily\":\"xg_work_tip\"}]}"), null, callBack, true));
        // With two instructions the modal one makes the check fail, yet both are executed in
        // order.
        assertFalse(module.checkAntiAddictionLoginRules(new JSONObject(
                "{\"instructions\":[{\"modal\":0,\"ruleFamily\":\"xg_work_tip\"},{\"modal\":1,\"ruleFamily\":\"xg_work_noplay\"}]}"),
                new JSONObject("{\"realName\":1}"), callBack, true));
        // Before the visitor state is set, visitorLogin records nothing; after
        // setVisitorState(true) it records "visitor".
        module.visitorLogin();
        module.setVisitorState(true);
        module.visitorLogin();
        assertEquals(Arrays.asList("register", "failed", "execute xg_work_tip", "execute xg_work_tip",
                "execute xg_work_noplay", "visitor"), notices);
    }

    /**
     * Builds a bare instruction with only the rule family and modal set.
     */
    private static AntiAddictRet instruction(String ruleFamily, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = ruleFamily;
        ret.modal = modal;
        return ret;
    }

    /**
     * Advances the main looper's clock by the given minutes and runs every timed task that falls
     * due, which is how the module's timer sees play.
     */
    private static void play(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }
}
