/*
 * Gives pixel sizes of the screen, the activity's window and the navigation bar, and downloads
 * pictures from a URL. setBitmapToImageView joins the two download paths. It reads on a new thread
 * from YSDKThreadManager.start, uses downloadBitmap there, and hands the bitmap to the view's own
 * post so it is set on the UI thread.
 */
package com.tencent.ysdk.shell.libware.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;

import java.io.InputStream;
import java.net.URL;

/**
 * Sizes of the screen and the game's window, and pictures downloaded into views.
 */
public class ViewUtils {
    private static final String TAG = "YSDK ViewUtils";

    public interface DownloadBitmapListener {
        void onBitmapDownloadSuccess(Bitmap bitmap);

        void onBitmapDownloadFail();
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dip at density
        // 2.75 is 27.5, and 27.5 + 0.5 truncates to 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWindowWidth(Activity activity) {
        // Reads the default display's metrics through the activity's window manager, not the
        // resources' metrics that getScreenWidth uses.
        return getWindowMetrics(activity).widthPixels;
    }

    public static int getScreenWindowHeightByActivity(Activity activity) {
        return getWindowMetrics(activity).heightPixels;
    }

    /**
     * The part of the display that the game's window leaves to the navigation bar.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        // The real size counts the whole display, while getSize leaves out the system bars. The
        // larger of the two differences covers a bar at the bottom or at the side. For example, a
        // real size of 1080x2400 and a size of 1080x2274 give 126.
        return Math.max(real.x - size.x, real.y - size.y);
    }

    private static DisplayMetrics getWindowMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Downloads on the caller's thread and tells the listener there.
     */
    public static void downloadBitmap(String url, DownloadBitmapListener listener) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(url).openStream();
            // decodeStream gives null for data it cannot decode. That null then reaches
            // onBitmapDownloadFail just as a thrown error does.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // A bad URL or a network error is logged, and the bitmap stays null so the failure
            // callback still runs.
            Logger.e(TAG, e);
        }
        if (bitmap != null) {
            listener.onBitmapDownloadSuccess(bitmap);
        } else {
            listener.onBitmapDownloadFail();
        }
    }

    /**
     * Downloads on a thread of its own and sets the picture on the UI thread; an empty URL or a
     * failed download leaves the view as it is.
     */
    public static void setBitmapToImageView(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The network read cannot run on the UI thread, so it runs on a new thread.
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                downloadBitmap(url, new DownloadBitmapListener() {
                    @Override
                    public void onBitmapDownloadSuccess(final Bitmap bitmap) {
                        // The listener is called on the download thread, so the bitmap is posted
                        // back to the view to be set there.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onBitmapDownloadFail() {
                    }
                });
            }
        });
    }
}
