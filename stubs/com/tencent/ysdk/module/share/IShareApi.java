/*
 * Stand-in for the platform SDK's public API, not the real SDK: the share API, which this project's
 * ShareApiImpl implements. See README.md.
 */
package com.tencent.ysdk.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

public interface IShareApi {
    void share(Bitmap bmp, String platform, String dialogTitle, String extInfo);

    void shareToQQFriend(Bitmap bitmap, String summary, String title, String extInfo);

    void shareURLToQQFriend(String thumbURL, String pageURL, String title, String description, String extInfo);

    void shareToQZone(Bitmap bitmap, String summary, String title, String extInfo);

    void shareURLToQZone(String thumbURL, String pageURL, String title, String description, String extInfo);

    void shareToWXFriend(Bitmap bitmap, String summary, String title, String extInfo);

    void shareURLToWXFriend(String thumbURL, String pageURL, String title, String description, String extInfo);

    void shareToWXTimeline(Bitmap bitmap, String summary, String title, String extInfo);

    void shareURLToWXTimeline(String thumbURL, String pageURL, String title, String description, String extInfo);

    void captureScreen();

    boolean checkWXCallBack(Intent data);

    void setScreenCapturer(IScreenImageCapturer screenCapturer);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void regShareCallBack(ShareCallBack shareCallback);
}
