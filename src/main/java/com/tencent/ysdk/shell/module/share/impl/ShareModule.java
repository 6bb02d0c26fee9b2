package com.tencent.ysdk.shell.module.share.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.share.impl.ShareType;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.share.ShareInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The "share" module. QQ and Qzone go through the QQ share SDK (ShareManagerQQ); WeChat is reached
 * by the system's share intent to its package, and a WeChat that is not installed is an error. An
 * image share without a picture takes the last screen capture. Each result goes to the registered
 * ShareCallBack.
 */
public class ShareModule extends Module implements ShareInterface {
    private static final String TAG = "YSDK_SHARE";
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final int RET_ERROR = -1;

    private ShareManagerQQ mShareManagerQQ;
    private ShareCallBack mShareCallBack;
    private IScreenImageCapturer mScreenCapturer;
    private Bitmap mCapture;

    // the QQ share that waits for its answer
    private ShareType mQQShareType;
    private boolean mQQFromCap;
    private String mQQExtInfo;

    @Override
    public void init() {
        super.init();
        Tencent tencent = Tencent.createInstance(YSDKSystem.getInstance().getQQAppId(),
                YSDKSystem.getInstance().getApplicationContext());
        mShareManagerQQ = new ShareManagerQQ(tencent, new QQShareCallBack());
    }

    /**
     * The platform is the name of a ShareType; the dialog title is the title of the share.
     */
    @Override
    public void share(Bitmap bmp, String platform, String dialogTitle, String extInfo) {
        for (ShareType type : ShareType.values()) {
            if (type.name().equals(platform)) {
                shareImage(type, bmp, "", dialogTitle, extInfo);
                return;
            }
        }
        Logger.e(TAG, "no share platform " + platform);
    }

    @Override
    public void shareToQQFriend(Bitmap bitmap, String summary, String title, String extInfo) {
        shareImage(ShareType.QQFriend, bitmap, summary, title, extInfo);
    }

    @Override
    public void shareURLToQQFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
        waitForQQ(ShareType.QQFriend, false, extInfo);
        mShareManagerQQ.shareURLToFriend(thumbURL, pageURL, title, description);
    }

    @Override
    public void shareToQZone(Bitmap bitmap, String summary, String title, String extInfo) {
        shareImage(ShareType.QZone, bitmap, summary, title, extInfo);
    }

    @Override
    public void shareURLToQZone(String thumbURL, String pageURL, String title, String description, String extInfo) {
        waitForQQ(ShareType.QZone, false, extInfo);
        mShareManagerQQ.shareURLToQZone(thumbURL, pageURL, title, description);
    }

    @Override
    public void shareToWXFriend(Bitmap bitmap, String summary, String title, String extInfo) {
        shareImage(ShareType.WXFriend, bitmap, summary, title, extInfo);
    }

    @Override
    public void shareURLToWXFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
        shareToWX(ShareType.WXFriend, false, linkIntent(pageURL, title), extInfo);
    }

    @Override
    public void shareToWXTimeline(Bitmap bitmap, String summary, String title, String extInfo) {
        shareImage(ShareType.WXTimeline, bitmap, summary, title, extInfo);
    }

    @Override
    public void shareURLToWXTimeline(String thumbURL, String pageURL, String title, String description, String extInfo) {
        shareToWX(ShareType.WXTimeline, false, linkIntent(pageURL, title), extInfo);
    }

    /**
     * Takes the picture from the capturer the game has set, else draws the activity's window (which
     * holds no GL surface: a game that draws there sets a capturer).
     */
    @Override
    public void captureScreen() {
        if (mScreenCapturer != null) {
            mCapture = mScreenCapturer.captureImage();
        } else {
            View root = YSDKSystem.getInstance().getActivity().getWindow().getDecorView();
            mCapture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(mCapture));
        }
    }

    /**
     * WeChat is reached by the system's share intent, which sends no answer back to check.
     */
    @Override
    public boolean checkWXCallBack(Intent data) {
        return false;
    }

    @Override
    public void setScreenCapturer(IScreenImageCapturer screenCapturer) {
        mScreenCapturer = screenCapturer;
    }

    /**
     * The shares answer without an activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void regShareCallBack(ShareCallBack shareCallback) {
        mShareCallBack = shareCallback;
    }

    private void shareImage(ShareType type, Bitmap bitmap, String summary, String title, String extInfo) {
        boolean fromCap = bitmap == null && mCapture != null;
        Bitmap picture = fromCap ? mCapture : bitmap;
        if (picture == null) {
            notifyResult(RET_ERROR, type, false, extInfo, "no picture to share");
        } else if (type == ShareType.QQFriend || type == ShareType.QZone) {
            String path = save(picture);
            waitForQQ(type, fromCap, extInfo);
            if (type == ShareType.QQFriend) {
                mShareManagerQQ.shareToFriend(path, title, summary);
            } else {
                mShareManagerQQ.shareToQZone(path, title, summary);
            }
        } else {
            String url = MediaStore.Images.Media.insertImage(YSDKSystem.getInstance().getActivity().getContentResolver(),
                    picture, title, summary);
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, url == null ? null : Uri.parse(url));
            shareToWX(type, fromCap, intent, extInfo);
        }
    }

    /**
     * The picture as a PNG file that QQ can read; null when it cannot be written.
     */
    private String save(Bitmap picture) {
        File file = new File(YSDKSystem.getInstance().getApplicationContext().getExternalCacheDir(), "ysdk_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e(TAG, e);
            return null;
        }
        return file.getAbsolutePath();
    }

    private static Intent linkIntent(String pageURL, String title) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, pageURL);
    }

    /**
     * Hands the share to WeChat when an activity of its package takes it.
     */
    private void shareToWX(ShareType type, boolean fromCap, Intent intent, String extInfo) {
        Activity activity = YSDKSystem.getInstance().getActivity();
        intent.setPackage(WX_PACKAGE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            notifyResult(RET_ERROR, type, fromCap, extInfo, "WeChat is not installed");
            return;
        }
        activity.startActivity(intent);
        notifyResult(0, type, fromCap, extInfo, "handed to WeChat");
    }

    private void waitForQQ(ShareType type, boolean fromCap, String extInfo) {
        mQQShareType = type;
        mQQFromCap = fromCap;
        mQQExtInfo = extInfo;
    }

    private void notifyResult(int retCode, ShareType type, boolean fromCap, String extInfo, String msg) {
        Logger.d(TAG, type + " " + retCode + " " + msg);
        ShareRet ret = new ShareRet();
        ret.shareType = type;
        ret.isFromCap = fromCap;
        ret.retCode = retCode;
        ret.retMsg = msg;
        ret.extInfo = extInfo;
        if (mShareCallBack == null) {
            Logger.w(TAG, "no share callback registered");
        } else if (retCode == 0) {
            mShareCallBack.onSuccess(ret);
        } else {
            mShareCallBack.onError(ret);
        }
    }

    /**
     * The QQ share SDK's answer to the share that waits for it.
     */
    public class QQShareCallBack implements IUiListener {
        @Override
        public void onComplete(Object response) {
            notifyResult(0, mQQShareType, mQQFromCap, mQQExtInfo, String.valueOf(response));
        }

        @Override
        public void onError(UiError error) {
            notifyResult(error.errorCode, mQQShareType, mQQFromCap, mQQExtInfo, error.errorMessage);
        }
    }
}
