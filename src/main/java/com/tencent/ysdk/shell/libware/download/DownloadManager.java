/*
 * Downloads each file on a worker thread into a .part file next to the target, checks its MD5, and
 * only then renames it into place. The result goes to every registered listener on the UI thread.
 * Listeners live in a CopyOnWriteArrayList, so adding or removing one from another thread or
 * inside a callback does not disturb a notification in progress.
 */
package com.tencent.ysdk.shell.libware.download;

import com.tencent.ysdk.shell.libware.encrypt.MD5;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads files on a thread of their own into the path given and checks their MD5; a file whose
 * MD5 differs is deleted. Every listener hears each download's end on the UI thread.
 */
public class DownloadManager {
    private static final String TAG = "YSDK_DOWNLOAD";
    private static volatile DownloadManager instance = null;
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<DownloadListener>();

    public interface DownloadListener {
        void onSuccess(DownloadItem item);

        void onErr(DownloadItem item);
    }

    public static class DownloadItem {
        public final URL mUrl;
        public final String mLocalFilePath;
        public final String mMd5;

        DownloadItem(URL url, String localFilePath, String md5) {
            mUrl = url;
            mLocalFilePath = localFilePath;
            mMd5 = md5;
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void addListener(DownloadListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    public void addToDownloadQueue(URL url, String localFilePath, String md5) {
        final DownloadItem item = new DownloadItem(url, localFilePath, md5);
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // download finishes before the UI runnable is posted, so listeners hear each item
                // once, with its result fixed.
                final boolean ok = download(item);
                YSDKThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each listener gets the same item, so it can tell downloads apart by URL
                        // or local path.
                        for (DownloadListener listener : mListeners) {
                            if (ok) {
                                listener.onSuccess(item);
                            } else {
                                listener.onErr(item);
                            }
                        }
                    }
                });
            }
        });
    }

    private static boolean download(DownloadItem item) {
        File file = new File(item.mLocalFilePath);
        File part = new File(item.mLocalFilePath + ".part");
        try {
            InputStream in = item.mUrl.openStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            String md5 = MD5.getFileMD5(part);
            // A mismatch deletes the downloaded part and reports failure; the comparison ignores
            // case, so an upper-case expected hash also matches.
            if (!md5.equalsIgnoreCase(item.mMd5)) {
                Logger.w(TAG, item.mUrl + " md5 " + md5 + " is not " + item.mMd5);
                part.delete();
                return false;
            }
            Logger.d(TAG, item.mUrl + " -> " + file);
            // The result of the rename is the result of the download, so a failed rename reports
            // an error to listeners.
            return part.renameTo(file);
        } catch (Exception e) {
            Logger.e(TAG, e);
            // Any exception removes the partial file, so no .part file stays behind after a
            // failure.
            part.delete();
            return false;
        }
    }
}
