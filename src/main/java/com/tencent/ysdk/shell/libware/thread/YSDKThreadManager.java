package com.tencent.ysdk.shell.libware.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's threads: the UI thread, one background looper, and a thread of its own for each task
 * that waits on the network.
 */
public class YSDKThreadManager {
    private static volatile YSDKThreadManager instance = null;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mBgThread = null;

    public static YSDKThreadManager getInstance() {
        if (instance == null) {
            synchronized (YSDKThreadManager.class) {
                if (instance == null) {
                    instance = new YSDKThreadManager();
                }
            }
        }
        return instance;
    }

    public void start(Runnable task) {
        new Thread(task, "YSDK-task").start();
    }

    public void runOnUIThread(Runnable task) {
        mUiHandler.post(task);
    }

    public void postDelayOnUIThread(Runnable task, long delayMillis) {
        mUiHandler.postDelayed(task, delayMillis);
    }

    /**
     * The background looper, started at its first use.
     */
    public synchronized Looper getBgLooper() {
        if (mBgThread == null) {
            mBgThread = new HandlerThread("YSDK-bg");
            mBgThread.start();
        }
        return mBgThread.getLooper();
    }
}
