/*
 * Drives the ad mediation end to end under Robolectric. Each test starts the game activity through
 * AdTestSupport and asks base or SdkManager for an interstitial, banner, video, native or
 * paid-code banner. It then runs the main looper with idle() and checks four things: the
 * listener's call string, the per-show-id states in basedata.ShowidxState, the ad-free score and
 * the views left on screen. The stub ad SDK draws each ad as a view reading "ad", so findText and
 * tapAd stand in for the user.
 */
package com.umeng.commsdk.srtx.service;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.stickvar.shootAndroid;
import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;
import com.welvolin.tools.SdkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.umeng.commsdk.srtx.service.AdTestSupport.findText;
import static com.umeng.commsdk.srtx.service.AdTestSupport.idle;
import static com.umeng.commsdk.srtx.service.AdTestSupport.tapAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    private shootAndroid activity;
    private View root;
    /**
     * JUnit builds a new test instance per test, so each test gets an empty Recorder; its calls
     * string is compared whole, so any extra callback fails the asserts.
     */
    private AdTestSupport.Recorder listener = new AdTestSupport.Recorder();

    @Before
    public void setUp() throws Exception {
        // start() also stores the privacy consent, clears base.VedeioLoadtimeMap and sets
        // InnerPreShowTime to 0 before each test.
        activity = AdTestSupport.start();
        root = activity.getWindow().getDecorView();
    }

    /**
     * Runs once after all tests of the class to stop video caching that base may still be doing,
     * such as the caching begun by BeginCacheVideo below.
     */
    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    @Test
    public void interstitialShowsClickCompletesAndEarnsItsScore() {
        // The returned group is kept for the FsgroupHaveOver check at the end; this show is
        // expected to use show id 10 and offer 3 points.
        int group = base.ShowInner(7, activity, 1, listener, true);
        idle();
        assertNotNull("score tip", findText(root, "点击广告,获得免广告积分:3"));
        assertEquals("show,", listener.calls);
        tapAd(root);
        assertEquals("show,complete,", listener.calls);
        // After the tap the test expects state 4 for show id 10, a total score of 3 and no
        // placeholder left.
        assertEquals(4, (int) basedata.ShowidxState.get(10));
        assertEquals(3, appdata.GetFsTotalScore());
        assertNull(findText(root, "ad"));
        assertTrue(base.FsgroupHaveOver(group));
    }

    @Test
    public void bannerInTheGameClosesUncompletedFromItsCloseAndNeedsItsParameters() {
        base.ShowBanner(8, activity, 1, 0, 0, listener, true);
        idle();
        View banner = findText(root, "ad");
        assertEquals("show,", listener.calls);
        // The banner's grandparent is the container the mediation places it in, expected to be
        // half the display width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, ((View) banner.getParent().getParent()).getWidth());
        // CloseAdv takes the serial id rather than the show id 8, so SerialIdOf finds it in
        // base.SerialParaMap; a close from outside is reported as uncomplete.
        SdkManager.CloseAdv(SerialIdOf(8), 3);
        assertEquals("show,uncomplete,", listener.calls);
        assertNull(findText(root, "ad"));

        // The same call with 9 in place of 1 returns -1 and adds one error to the calls.
        assertEquals(-1, base.ShowBanner(8, activity, 9, 0, 0, listener, true));
        assertEquals("show,uncomplete,error,", listener.calls);
    }

    @Test
    public void rewardVideoRewardsAndCloses() {
        // No tap is needed: after idle the video has shown and completed, leaving state 3 for show
        // id 20 and a score of 5.
        base.ShowVideo(9, 1, listener, true);
        idle();
        assertEquals("show,complete,", listener.calls);
        assertEquals(3, (int) basedata.ShowidxState.get(20));
        assertEquals(5, appdata.GetFsTotalScore());
        assertNull(findText(root, "ad"));
    }

    @Test
    public void nativeExpressAndSelfRenderedShowInTheGame() throws Exception {
        // The native show first goes the express way, then GdtNativeIsModel set to false sends the
        // second show (serial 11) through the self-rendered layout.
        SdkManager.ShowAdv(10, 4, 0, 1, "", 0, -1, -1, 10);
        idle();
        tapAd(root);
        assertEquals(4, (int) basedata.ShowidxState.get(40));
        assertEquals(2, appdata.GetFsTotalScore());

        appdata.GdtNativeIsModel = false;
        SdkManager.ShowAdv(11, 4, 0, 1, "", 0, -1, -1, 10);
        idle();
        // The self-rendered layout's text view at resource index 4 is expected to hold the stub's
        // title text.
        assertEquals("ad 2000000000040", ((android.widget.TextView) root.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(4))).getText().toString());
        // The click goes to the view at index 5 rather than the placeholder; show id 40 moves to
        // state 3 and the score stays 2, so this show adds no points here.
        root.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(5)).performClick();
        assertEquals(3, (int) basedata.ShowidxState.get(40));
        assertNull(root.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(1)));
        assertEquals(2, appdata.GetFsTotalScore());
    }

    @Test
    public void anUnknownPositionIdFallsToTheNextShowIdAndNoneLeftIsAnError() throws Exception {
        // With an unknown position under "030", show id 30 is expected to stop at state 1 and the
        // banner to fall through to the native 040; emptying "040" then leaves no show id, and the
        // show ends in error.
        appdata.Posids.put("030", "not-a-position");
        base.ShowBanner(12, activity, 1, 0, 0, listener, true);
        idle();
        assertEquals(1, (int) basedata.ShowidxState.get(30));
        assertTrue(listener.calls.startsWith("show,"));
        assertNotNull("the native 040 came next", findText(root, "ad"));

        appdata.Posids.put("040", "");
        base.ShowBanner(13, activity, 1, 0, 0, listener, true);
        idle();
        assertTrue(listener.calls.endsWith("show,error,"));
    }

    @Test
    public void innerShowsOfTheGameKeepTheirInterval() {
        // start() reset InnerPreShowTime to 0, so this first inner show passes; the second, right
        // after it, is refused with -1 and one error.
        base.ShowInner(14, activity, 1, listener, true);
        idle();
        tapAd(root);
        assertEquals(-1, base.ShowInner(15, activity, 1, listener, true));
        assertEquals("show,complete,error,", listener.calls);
    }

    @Test
    public void linkedVideoFollowsTheFirstShowAndEarnsOnce() {
        // Show 999 leads from its first show to a video, whose tip offers 5 points; the expected
        // total is 5 rather than 3 + 5, so only the video earns.
        SdkManager.ShowAdv(999, 1, 1, 5, "", 0, 2, 2, 10);
        idle();
        assertNotNull(findText(root, "看完视频,获得免广告积分:5"));
        tapAd(root);
        idle();
        assertEquals(3, (int) basedata.ShowidxState.get(20));
        assertEquals(5, appdata.GetFsTotalScore());
        assertNull(findText(root, "ad"));
    }

    @Test
    public void paidCodeBannerCompletesFromItsButtons() throws Exception {
        int group = appdata.getSerialID();
        // Entries are split by "#" and their fields by "|"; each entry is expected to add two
        // children to the layout.
        base.ShowNFsBanner(group, activity, 1, 0, "Z01|p1|0|看视频领奖励|30", listener);
        idle();
        ViewGroup layout = (ViewGroup) findText(root, "看视频领奖励").getParent();
        assertEquals(2, layout.getChildCount());
        // Child 1 of the single Z01 entry completes the show, removes the group's serial object
        // and empties the layout.
        layout.getChildAt(1).performClick();
        idle();
        assertEquals("complete,", listener.calls);
        assertNull(base.GetSerialObj(group));
        assertEquals(0, layout.getChildCount());

        group = appdata.getSerialID();
        base.ShowNFsBanner(group, activity, 1, 0, "B01|p2|0|购买礼包|0#F02|p3|0|免费领取|0", listener);
        idle();
        layout = (ViewGroup) findText(root, "购买礼包").getParent();
        assertEquals(4, layout.getChildCount());
        // Child 0 of the B01 entry records "B01" as rewardcode in the group's serial object, and
        // the banner stays open.
        layout.getChildAt(0).performClick();
        idle();
        assertEquals("B01", base.GetSerialObj(group).getString("rewardcode"));
        assertEquals("a paycode of type 2 leaves the banner open", 4, layout.getChildCount());

        // An entry with an empty first field, or 9 in place of 1, is refused with -1 and an error
        // each.
        assertEquals(-1, base.ShowNFsBanner(appdata.getSerialID(), activity, 1, 0, "|p1|0|no paycode|0", listener));
        assertEquals(-1, base.ShowNFsBanner(appdata.getSerialID(), activity, 9, 0, "Z01|p1|0|tip|0", listener));
        assertEquals("complete,complete,error,error,", listener.calls);
    }

    @Test
    public void aPreCacheWhoseFirstIdFailsCachesTheNextAndTheVideoShowsIt() throws Exception {
        // With "020" unknown, the precache's first id stops at state 1 and caching goes on to 120;
        // the loop waits at most 500 × 10 ms for a load time under key 120.
        appdata.Posids.put("020", "not-a-position");
        basedata.ShowidxState.clear();
        base.BeginCacheVideo(10000, 0);
        for (int i = 0; i < 500 && !base.VedeioLoadtimeMap.containsKey(120); i++) {
            Thread.sleep(10);
            idle();
        }
        base.StopCacheVideo();
        assertEquals(1, (int) basedata.ShowidxState.get(20));

        SdkManager.ShowAdv(16, 2, 1, -1, "", -1, -1, -1, 10);
        // State 2 for show id 21 is already reached before idle(), so the cached video is shown in
        // the same call; idle() then brings it to state 3 and the score to 5.
        assertEquals("021 shown from the cache without a new load", 2, (int) basedata.ShowidxState.get(21));
        idle();
        assertEquals(3, (int) basedata.ShowidxState.get(21));
        assertEquals(5, appdata.GetFsTotalScore());
    }

    @Test
    public void aPaidCodeBannerWithoutAFreeButtonClosesOnceAndLeavesItsGroupsNextBanner() throws Exception {
        int group = appdata.getSerialID();
        // A banner with only the B01 entry is expected to be gone after 200 ms; the same group's
        // Z01 banner is then expected on screen after 7.5 s.
        base.ShowNFsBanner(group, activity, 1, 0, "B01|p2|0|购买礼包|0", listener);
        Thread.sleep(200);
        idle();
        assertNull(findText(root, "购买礼包"));
        base.ShowNFsBanner(group, activity, 1, 0, "Z01|p1|0|看视频领奖励|30", listener);
        Thread.sleep(7500);
        idle();
        assertNotNull(findText(root, "看视频领奖励"));
    }

    @Test
    public void aShowOnceTheAdFreeScoreIsReachedIsAnError() {
        // With FsScoreOfNoShow at 3 and 3 points already earned, the video is refused with -1 and
        // a single error.
        appdata.FsScoreOfNoShow = 3;
        appdata.AddFsScore(3);
        assertEquals(-1, base.ShowVideo(9, 1, listener, true));
        assertEquals("error,", listener.calls);
    }

    @Test
    public void aFullCacheOfStaleVideosIsEmptiedAndLoadsAnew() throws Exception {
        // VideoInterval is static, so its old value is put back in the finally block even when an
        // assert fails.
        int interval = base.VideoInterval;
        // cached videos are stale after 10 ms
        base.VideoInterval = 1;
        try {
            // Six rounds of 20 ms each: every round clears the load times and caches one video
            // while the earlier ones are already stale, and each round must still load key 120
            // within 5 s.
            for (int i = 0; i < 6; i++) {
                Thread.sleep(20);
                base.VedeioLoadtimeMap.clear();
                base.DoCacheVideo(1);
                for (int j = 0; j < 500 && !base.VedeioLoadtimeMap.containsKey(120); j++) {
                    Thread.sleep(10);
                    idle();
                }
                assertTrue("cache load " + i, base.VedeioLoadtimeMap.containsKey(120));
            }
        } finally {
            base.VideoInterval = interval;
        }
    }

    /**
     * Returns the serial id whose parameters hold showid equal to fsplaceid, or -1 if none does;
     * when several match, the last one iterated wins. ShowBanner(8, ...) is expected to leave
     * showid 8 there.
     */
    private static int SerialIdOf(int fsplaceid) {
        int found = -1;
        for (Integer id : base.SerialParaMap.keySet()) {
            JSONObject obj = base.SerialParaMap.get(id);
            if (obj.optInt("showid", -1) == fsplaceid) found = id;
        }
        return found;
    }
}
