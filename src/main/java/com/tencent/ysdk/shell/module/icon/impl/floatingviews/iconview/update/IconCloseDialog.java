package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.OnIconCloseTipClickCallback;

/**
 * Asks whether to hide the icon that was dropped on the remove area. With "不再提示" ticked, a hide
 * is not asked about again.
 */
public class IconCloseDialog extends AlertDialog {
    private static final String KEY_NO_CLOSE_TIPS = "key_icon_close_no_tips";

    public IconCloseDialog(Activity activity, final OnIconCloseTipClickCallback callback) {
        super(activity);
        final CheckBox noTips = new CheckBox(activity);
        noTips.setText("不再提示");
        setMessage("隐藏悬浮球？下次启动游戏时它会再出现。");
        setView(noTips);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "隐藏", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (noTips.isChecked()) {
                    AppSharePreferenceMgr.put(KEY_NO_CLOSE_TIPS, 1);
                }
                callback.onCloseClick();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onNoCloseClick();
            }
        });
    }

    /**
     * False once a hide was chosen with "不再提示" ticked.
     */
    public static boolean isNeedShowCloseIconTipsView() {
        return (Integer) AppSharePreferenceMgr.get(KEY_NO_CLOSE_TIPS, 0) == 0;
    }
}
