/*
 * Helpers shared by the ad tests. start() sets up the platform services and stores the consent
 * flag before the game activity is built. It then clears the video load times and the last inner
 * show time, so each test begins from the same point. idle() runs pending main-looper tasks,
 * findText and tapAd find and press the stub's placeholder, and Recorder appends each callback's
 * name to one string.
 */
package com.umeng.commsdk.srtx.service;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tmgp.stickvar.PlatformServiceSetup;
import com.tencent.tmgp.stickvar.shootAndroid;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.welvolin.tools.ChannelSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as after an earlier privacy consent, so that the ad mediation is up.
 */
public class AdTestSupport {

    public static shootAndroid start() throws Exception {
        PlatformServiceSetup.use();
        // Stored before buildActivity, so the activity is set up with consent already given.
        ChannelSdk.setDBValue(RuntimeEnvironment.getApplication(), "privacyflag", "1");
        shootAndroid activity = Robolectric.buildActivity(shootAndroid.class).setup().get();
        base.VedeioLoadtimeMap.clear();
        appdata.InnerPreShowTime = 0;
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last shown view under root whose text is text, or null.
     */
    public static View findText(View root, String text) {
        View found = null;
        // A view matches only when it and its ancestors are shown, so hidden or removed
        // placeholders are skipped.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) found = root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = findText(((ViewGroup) root).getChildAt(i), text);
                // A later match overwrites an earlier one, so the last match in depth-first order
                // is returned.
                if (child != null) found = child;
            }
        }
        return found;
    }

    /**
     * Taps the "ad" placeholder, which reports the click from the view that holds the text.
     */
    public static void tapAd(View root) {
        ((View) findText(root, "ad").getParent()).performClick();
        // Runs what the click posted to the main looper before the caller checks the results.
        idle();
    }

    public static class Recorder extends CBLisenter {
        /**
         * Callbacks are appended in order: onShow then onComplete gives "show,complete,".
         */
        public String calls = "";

        @Override
        public void onShow() {
            calls += "show,";
        }

        @Override
        public void onError() {
            calls += "error,";
        }

        @Override
        public void onComplete() {
            calls += "complete,";
        }

        @Override
        public void onUnComplete() {
            calls += "uncomplete,";
        }
    }
}
