/*
 * Fetches an encrypted dex file into the app's data directory under its MD5, decrypts it to a
 * sibling file and hands that file to HadesManager to load. The constructor runs init at once. If
 * the file is already on disk it is decrypted and loaded on the calling thread; otherwise a
 * DownloadManager listener is registered, the download is queued, and loading runs from the
 * listener's success callback. Any exception during setup is printed and swallowed, so a bad URL
 * leaves nothing loaded and nothing queued.
 */
package com.tencent.ysdk.shell.module.hades.impl;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.download.DownloadManager;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.hades.impl.request.AESHelper;

import java.io.File;
import java.net.URL;
import java.util.Map;

import javax.crypto.Cipher;

public class HadesModule {
    public HadesModule(String dexResURL, final String md5, final String mainDexName) {
        init(dexResURL, md5, mainDexName);
    }

    private void init(String dexResURL, final String dexMd5, final String mainDexName) {
        Logger.d("Hades", "init");
        try {
            String dataDir = getApplicationContext().getApplicationInfo().dataDir;
            // The MD5 doubles as the file name, so any file already present under that name counts
            // as a finished download and no request is made; a new MD5 gives a new path and a
            // fresh download.
            final String filePath = dataDir + "/" + dexMd5;
            final File dexFile = new File(filePath);
            if (!dexFile.exists()) {
                // A malformed URL throws here, before any listener is added, and the catch below
                // ends init quietly.
                URL url = new URL(dexResURL);
                // 使用下载模块，下载DEX

                final DownloadManager downloadManager = DownloadManager.getInstance();
                DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadManager.DownloadItem item) {
                        // A match on this path, or the target file now existing, triggers the
                        // load; the listener then unregisters itself so later callbacks do not
                        // load again.
                        if (item.mLocalFilePath.equals(filePath)
                                || dexFile.exists()) { // 确认时候自己要下载的
                            loadDex(dexFile, mainDexName);
                            downloadManager.removeListener(this);
                        }
                    }

                    @Override
                    public void onErr(DownloadManager.DownloadItem item) {
                        // A failure on this path only detaches the listener; no retry is made
                        // here.
                        if (item.mLocalFilePath.equals(filePath)) {
                            downloadManager.removeListener(this);
                        }
                    }
                };
                // Registering before queueing means the listener is already in place when the
                // queued item reports back.
                downloadManager.addListener(listener);
                downloadManager.addToDownloadQueue(url, filePath, dexMd5);
            } else {
                loadDex(dexFile, mainDexName);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadDex(File dexFile, String mainDexName) {
        // The context is set before decoding, so the load runs with whatever Activity YSDKSystem
        // holds at this moment.
        HadesManager.getInstance().setContext(getActivity());
        // decode
        File decodedDex = decode(dexFile, mainDexName);
        // A failed decryption returns null and nothing is loaded or reported.
        if(decodedDex != null){
            HadesManager.getInstance().load(decodedDex.getAbsolutePath(), mainDexName);
        }
    }


    /**
     * 解密DEX。
     * YSDK保存的是加密后的DEX，运行前需要解密。
     */
    private File decode(File encryDex, String mainDexName) {
        AESHelper aesHelper = new AESHelper();
        // Output path is the encrypted path plus "D", e.g. <dataDir>/<md5>D; any leftover from an
        // earlier run is deleted first so it cannot be taken as this run's result.
        File dexFile = new File(encryDex.getAbsolutePath() + "D");
        if(dexFile.exists()){
            dexFile.delete();
        }
        // On failure the encrypted file stays in place, so the next init finds it and retries
        // decryption without downloading.
        if (aesHelper.aesCipher(Cipher.DECRYPT_MODE, encryDex, dexFile, mainDexName)) {
            return dexFile;
        }
        return null;
    }


    public Context getApplicationContext() {
        return YSDKSystem.getInstance().getApplicationContext();
    }

    public Activity getActivity() {
        return YSDKSystem.getInstance().getActivity();
    }

    /**
     * Logs the event name with its error params, then forwards every argument unchanged to
     * HadesStat.
     */
    public static void reportHadesEvent(String eventName, int errCode, String errParams, Map<String, String> params) {
        Logger.d("Hades", eventName + ":" + errParams);
        HadesStat.reportHadesEvent(eventName, errCode, errParams, params);
    }
}
