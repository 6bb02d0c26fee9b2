package com.welvolin.tools;

import android.view.View;

import com.tencent.tmgp.stickvar.shootAndroid;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;
import com.umeng.commsdk.srtx.service.AdTestSupport;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.service.initsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.umeng.commsdk.srtx.service.AdTestSupport.findText;
import static com.umeng.commsdk.srtx.service.AdTestSupport.idle;
import static com.umeng.commsdk.srtx.service.AdTestSupport.tapAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Mode 4 takes the ad SDK by class name: the 1xx show ids go through ThirdGdtFs.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdGdtFsTest {

    @Test
    public void eachTypeShowsThroughTheClassNamePath() throws Exception {
        shootAndroid activity = AdTestSupport.start();
        initsdk.InitSdk(activity, "6017", "qqgame", SdkManager.DefCheckDateno, 4);
        View root = activity.getWindow().getDecorView();
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();

        base.ShowInner(1, activity, 1, listener, true);
        idle();
        tapAd(root);
        assertEquals(4, (int) basedata.ShowidxState.get(110));
        assertEquals("show,complete,", listener.calls);
        findText(root, "×").performClick();

        base.ShowVideo(2, 1, listener, true);
        idle();
        assertEquals(3, (int) basedata.ShowidxState.get(120));
        assertEquals("show,complete,show,show,complete,", listener.calls);

        base.ShowBanner(3, activity, 1, 0, 0, listener, true);
        idle();
        tapAd(root);
        assertEquals(4, (int) basedata.ShowidxState.get(130));

        SdkManager.ShowAdv(4, 4, 0, 1, "", 0, -1, -1, 10);
        idle();
        assertEquals(2, (int) basedata.ShowidxState.get(140));
        tapAd(root);
        assertEquals(4, (int) basedata.ShowidxState.get(140));
        assertNull(findText(root, "ad"));
        assertEquals(3 + 5 + 2 + 2, appdata.GetFsTotalScore());

        appdata.Posids.remove("110");
        appdata.Posids.remove("010");
        assertEquals(-1, base.ShowInner(5, activity, 1, listener, true));
        assertTrue(listener.calls.endsWith("error,"));
    }
}
