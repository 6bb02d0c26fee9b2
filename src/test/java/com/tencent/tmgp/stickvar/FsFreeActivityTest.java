/*
 * Checks the FsFreeActivity points screen against the ad layer. AdTestSupport starts the game, and
 * the screen's labels are read through ResInfo key ids. A click on key 31 finishes the screen and
 * shows an ad, and tapping that ad credits points both in memory and in storage. A second visit
 * checks the cooldown toast. Finally the total is raised to the no-show threshold, so ShowAdv
 * declines to show an ad.
 */
package com.tencent.tmgp.stickvar;

import android.view.View;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.service.AdTestSupport;
import com.welvolin.tools.ChannelSdk;
import com.welvolin.tools.SdkManager;

import com.umeng.commsdk.srtx.service.base;
import org.junit.Test;
import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FsFreeActivityTest {

    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    /**
     * Key ids map to view ids through ResInfo: key 1 is the total line, and keys 10, 20 and 30 are
     * the point labels read below.
     */
    private static String text(FsFreeActivity screen, int key) {
        return ((TextView) screen.findViewById(ResInfo.GetFsFreeKeyid(key))).getText().toString();
    }

    @Test
    public void aButtonClosesTheScreenShowsAnAdAndItsClickAddsThePoints() throws Exception {
        shootAndroid game = AdTestSupport.start();
        View root = game.getWindow().getDecorView();
        FsFreeActivity screen = Robolectric.buildActivity(FsFreeActivity.class).setup().get();
        assertEquals("只要20积分,已积0积分", text(screen, 1));
        assertEquals("3积分", text(screen, 10));
        assertEquals("5积分", text(screen, 20));
        assertEquals("2积分", text(screen, 30));

        screen.findViewById(ResInfo.GetFsFreeKeyid(31)).performClick();
        assertTrue(screen.isFinishing());
        AdTestSupport.idle();
        AdTestSupport.tapAd(root);
        // The tap adds 2, the amount shown under key 30. The same total is stored as the string
        // "2" under fstotalscore.
        assertEquals(2, appdata.GetFsTotalScore());
        assertEquals("2", ChannelSdk.getDBValue(game, "fstotalscore"));

        screen = Robolectric.buildActivity(FsFreeActivity.class).setup().get();
        assertEquals("只要20积分,已积2积分", text(screen, 1));
        screen.findViewById(ResInfo.GetFsFreeKeyid(31)).performClick();
        AdTestSupport.idle();
        // Inside the cooldown the click only shows a toast with the remaining wait of 60 to 65
        // seconds, and no ad appears.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("请等待 6[0-5] 秒即可使用[.]{3}"));
        assertTrue("a click inside the cooldown keeps the screen", !screen.isFinishing());
        assertNull(AdTestSupport.findText(root, "ad"));

        // enough points: no more ads
        appdata.FsTotalScore = appdata.FsScoreOfNoShow;
        // With the total at the threshold, ShowAdv returns -1 and no ad view is added.
        assertEquals(-1, SdkManager.ShowAdv(999, 3, 1, 5, "", 0, -1, -1, 10));
        AdTestSupport.idle();
        assertNull(AdTestSupport.findText(root, "ad"));
    }
}
