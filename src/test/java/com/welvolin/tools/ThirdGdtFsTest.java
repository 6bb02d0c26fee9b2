/*
 * Runs an interstitial, a video, a banner and a native show under mode 4 and checks the state of
 * each 1xx show id after display and tap. It also checks the summed score and that a show fails
 * once its positions are removed. ConfWithMode rewrites the config before AdTestSupport.start
 * builds the activity.
 */
package com.welvolin.tools;

import android.content.res.AssetManager;
import android.view.View;

import com.tencent.tmgp.stickvar.shootAndroid;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;
import com.umeng.commsdk.srtx.service.AdTestSupport;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.service.initsdk;

import org.junit.Test;
import org.junit.AfterClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.umeng.commsdk.srtx.service.AdTestSupport.findText;
import static com.umeng.commsdk.srtx.service.AdTestSupport.idle;
import static com.umeng.commsdk.srtx.service.AdTestSupport.tapAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Mode 4 from the ad configuration takes the ad SDK by class name: the 1xx show ids go through
 * ThirdGdtFs.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdGdtFsTest {

    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    @Test
    public void eachTypeShowsThroughTheClassNamePath() throws Exception {
        // Called before start(), so the activity built there already reads mode 4, as the asserts
        // below check.
        ConfWithMode(4);
        shootAndroid activity = AdTestSupport.start();
        assertEquals(4, appdata.SupportFsMode);
        assertEquals(5, appdata.SupportFsMode_Src);
        View root = activity.getWindow().getDecorView();
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();

        SdkManager.ShowAdv(1, 1, 1, -1, "", -1, -1, -1, 10);
        idle();
        assertEquals(2, (int) basedata.ShowidxState.get(110));
        tapAd(root);
        assertEquals(4, (int) basedata.ShowidxState.get(110));
        // Closes the interstitial overlay by its × text before the next show.
        findText(root, "×").performClick();

        base.ShowVideo(2, 1, listener, true);
        idle();
        assertEquals(3, (int) basedata.ShowidxState.get(120));
        assertEquals("show,complete,", listener.calls);

        base.ShowBanner(3, activity, 1, 0, 0, listener, true);
        idle();
        View banner = (View) findText(root, "ad").getParent();
        tapAd(root);
        assertEquals(4, (int) basedata.ShowidxState.get(130));
        // A null parent shows the banner was taken out of its container after the tap closed it.
        assertNull("the closed banner is destroyed", banner.getParent());

        SdkManager.ShowAdv(4, 4, 0, 1, "", 0, -1, -1, 10);
        idle();
        assertEquals(2, (int) basedata.ShowidxState.get(140));
        tapAd(root);
        assertEquals(4, (int) basedata.ShowidxState.get(140));
        assertNull(findText(root, "ad"));
        // The expected sum is 3 for the interstitial, 5 for the video, 2 for the banner and 2 for
        // the native ad.
        assertEquals(3 + 5 + 2 + 2, appdata.GetFsTotalScore());

        // With both the 110 and the 010 positions removed, no show id is left for the inner show,
        // so it returns -1 with an error.
        appdata.Posids.remove("110");
        appdata.Posids.remove("010");
        assertEquals(-1, base.ShowInner(5, activity, 1, listener, true));
        assertTrue(listener.calls.endsWith("error,"));
    }

    /**
     * The app's fsconf.json with its mode set to mode, laid over the shipped one.
     */
    private static void ConfWithMode(int mode) throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        String conf = new String(assets.open(initsdk.CONF_FILE).readAllBytes(), "UTF-8");
        File apk = File.createTempFile("fsconf", ".zip");
        // The temporary zip is deleted when the JVM exits.
        apk.deleteOnExit();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        out.putNextEntry(new ZipEntry("assets/" + initsdk.CONF_FILE));
        // Only the first match is replaced, and the pattern needs exactly one space after the
        // colon; a config written with other spacing is left unchanged.
        out.write(conf.replaceFirst("\"SupportFsMode\": \\d+", "\"SupportFsMode\": " + mode).getBytes("UTF-8"));
        out.close();
        // addAssetPath is not public API, so it is reached by reflection; the zip is read like an
        // apk, with the new config under its assets folder.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }
}
