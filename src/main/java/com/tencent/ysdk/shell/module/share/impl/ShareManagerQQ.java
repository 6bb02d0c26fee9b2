/*
 * Builds parameter Bundles for the QQ SDK's Tencent object and posts each share to the UI thread.
 * Each share uses the current activity and the callback given at construction. The friend variants
 * call shareToQQ with a single imageUrl string and the app name. The QZone variants call
 * shareToQzone with imageUrl as a one-element list. Every variant sets req_type to 1.
 */
package com.tencent.ysdk.shell.module.share.impl;

import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.apk.PackageUtils;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;

import java.util.ArrayList;

public class ShareManagerQQ {

    private static final String LOG_TAG = "YSDK_SHARE_QQ";

    private Tencent mTencent;
    private ShareModule.QQShareCallBack mQQShareCallBack;

    private Bundle params;

    public ShareManagerQQ(Tencent tencent, ShareModule.QQShareCallBack qqShareCallBack) {
        mTencent = tencent;
        mQQShareCallBack = qqShareCallBack;
    }

    /**
     * The image URL also serves as targetUrl, so the shared item links to the image itself.
     */
    public void shareToFriend(final String imageUrl, final String title, final String summary) {
        // Local and final so the Runnable can capture it; it shadows the params field.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", imageUrl);
        // The app name is read from the application context each call, not cached.
        params.putString("appName", PackageUtils.getAppName(YSDKSystem.getInstance().getApplicationContext()));
        // The activity is looked up when the Runnable runs on the UI thread, not when the Bundle
        // is built.
        YSDKThreadManager.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQQ(YSDKSystem.getInstance().getActivity(), params, mQQShareCallBack);
            }
        });
    }

    /**
     * Unlike shareToFriend, the thumbnail and the link target are separate values here.
     */
    public void shareURLToFriend(final String thumbURL, final String pageURL, final String title, final String description) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("imageUrl", thumbURL);
        params.putString("targetUrl", pageURL);
        params.putString("appName", PackageUtils.getAppName(YSDKSystem.getInstance().getApplicationContext()));
        YSDKThreadManager.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQQ(YSDKSystem.getInstance().getActivity(), params, mQQShareCallBack);
            }
        });

    }

    /**
     * QZone takes imageUrl as a list rather than a string, and no appName is set. Here too the
     * image URL doubles as targetUrl.
     */
    public void shareToQZone(final String imageUrl, final String title, final String summary) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", imageUrl);

        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(imageUrl);
        params.putStringArrayList("imageUrl", imgUrlList);
        YSDKThreadManager.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQzone(YSDKSystem.getInstance().getActivity(), params, mQQShareCallBack);
            }
        });
    }

    /**
     * The thumbnail becomes the single list entry and pageURL the link target. The description
     * fills the summary key, as in shareURLToFriend.
     */
    public void shareURLToQZone(final String thumbURL, final String pageURL, final String title, final String description) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", pageURL);

        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(thumbURL);
        params.putStringArrayList("imageUrl", imgUrlList);
        YSDKThreadManager.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQzone(YSDKSystem.getInstance().getActivity(), params, mQQShareCallBack);
            }
        });
    }

}
