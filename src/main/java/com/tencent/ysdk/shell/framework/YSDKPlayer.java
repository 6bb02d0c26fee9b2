package com.tencent.ysdk.shell.framework;

import android.widget.ImageView;

import com.tencent.ysdk.shell.libware.ui.ViewUtils;

/**
 * The signed-in player's info as the float menu shows it: open id, nickname and head picture.
 */
public class YSDKPlayer {
    private static volatile YSDKPlayer instance = null;
    private String mOpenId = "";
    private String mNickname = "";
    private String mPictureUrl = "";

    public static YSDKPlayer getInstance() {
        if (instance == null) {
            synchronized (YSDKPlayer.class) {
                if (instance == null) {
                    instance = new YSDKPlayer();
                }
            }
        }
        return instance;
    }

    public synchronized void setPlayerInfo(String openId, String nickname, String pictureUrl) {
        mOpenId = openId;
        mNickname = nickname;
        mPictureUrl = pictureUrl;
    }

    /**
     * The picture kept for this open id; "" when the info kept is another player's or none.
     */
    public synchronized String getPictureUrl(String openId) {
        return mOpenId.equals(openId) ? mPictureUrl : "";
    }

    public synchronized String getNickname() {
        return mNickname;
    }

    /**
     * Downloads the head picture into the view; the view keeps its image when there is none.
     */
    public void setHeadBitmapToImgView(ImageView view) {
        ViewUtils.setBitmapToImageView(view, mPictureUrl);
    }
}
