/*
 * Prints what the game shows across two launches of shootAndroid under Robolectric, with Android
 * log output sent to stdout. The first launch taps the privacy confirm when it is shown, waits out
 * the welcome timer, and prints the screen, the signed-in user and the open windows. The second
 * launch runs in the same process, so it finds the stored consent and does the same without a tap.
 * print walks the view tree depth first and writes out only visible text views that hold text.
 */
package com.tencent.tmgp.stickvar;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs shootAndroid twice under Robolectric and prints what the
 * screen shows. Not a test; the test command leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PlatformServiceSetup.use();
        ActivityController<shootAndroid> first = Robolectric.buildActivity(shootAndroid.class,
                PlatformServiceSetup.hostLaunch("cloud-user-1")).setup();
        print("first run", first.get().getWindow().getDecorView());
        View agree = first.get().findViewById(R.id.ameng_privacy_confirm);
        if (agree != null && agree.isShown()) {
            System.out.println("> tap 同意");
            agree.performClick();
        }
        waitForTimer(first.get().getWindow().getDecorView());
        print("first run, after the timer", first.get().getWindow().getDecorView());
        System.out.println("> signed in: " + QQYSDKApi.loginOpenId);
        printWindows();
        // The first activity is torn down before the second launch, so only one game activity is
        // live at a time.
        first.pause().stop().destroy();

        ActivityController<shootAndroid> second = Robolectric.buildActivity(shootAndroid.class,
                PlatformServiceSetup.hostLaunch("cloud-user-1")).setup();
        print("second run", second.get().getWindow().getDecorView());
        waitForTimer(second.get().getWindow().getDecorView());
        print("second run, after the timer", second.get().getWindow().getDecorView());
        System.out.println("> signed in: " + QQYSDKApi.loginOpenId);
        printWindows();
    }

    /**
     * The windows on the screen once the platform service has answered the menu: the game's, the
     * floating icon's and, in this debug build, the debug icon's.
     */
    private static void printWindows() throws InterruptedException {
        String windows = "";
        // Polls at most 50 rounds of 100 ms until both an IconView window and a DebugIconView
        // window appear. The leading space in " IconView" keeps "DebugIconView" alone from
        // satisfying the first check.
        for (int i = 0; i < 50 && !(windows.contains(" IconView") && windows.contains("DebugIconView")); i++) {
            Thread.sleep(100);
            // Both sleeps in real time and moves the looper clock on, so both real-time and
            // scheduled work can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The list is rebuilt each round, so only the windows present now are printed.
            windows = "";
            for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                windows += " " + view.getClass().getSimpleName() + " at " + params.x + "," + params.y;
            }
        }
        System.out.println("> windows:" + windows);
    }

    private static void waitForTimer(View root) throws InterruptedException {
        // At most 40 rounds of 500 ms, about 20 seconds; the loop stops as soon as the welcome
        // text view has left the tree.
        for (int i = 0; i < 40 && root.findViewById(R.id.ameng_welcome_text) != null; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    static void print(String title, View root) {
        System.out.println("==== screen: " + title + " ====");
        print(root, "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
