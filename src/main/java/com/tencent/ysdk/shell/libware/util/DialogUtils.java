package com.tencent.ysdk.shell.libware.util;

import android.app.Activity;
import android.app.Dialog;

import com.tencent.ysdk.shell.libware.file.Logger;

public class DialogUtils {
    private static final String TAG = "YSDK DialogUtils";

    /**
     * Shows the dialog unless its activity is finishing; a failure to show is logged.
     */
    public static void showSelf(Dialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        if (owner != null && owner.isFinishing()) {
            Logger.w(TAG, "activity is finishing, dialog not shown");
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
