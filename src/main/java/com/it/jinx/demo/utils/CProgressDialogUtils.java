package com.it.jinx.demo.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog ("正在检查更新…") for a screen's update check: shown before the request,
 * closed after it.
 */
public class CProgressDialogUtils {
    private static ProgressDialog dialog;

    public static synchronized void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) return;
        cancel();
        dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setMessage("正在检查更新…");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Closes the dialog if this screen showed it. */
    public static synchronized void cancelProgressDialog(Activity activity) {
        if (dialog != null && dialog.getOwnerActivity() == activity) cancel();
    }

    private static void cancel() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException e) {
            JXUtils.mLog("progress dialog: " + e);
        }
        dialog = null;
    }
}
