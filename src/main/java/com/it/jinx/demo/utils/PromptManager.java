package com.it.jinx.demo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app: a screen may open it and another close it.
 */
public class PromptManager {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context, String msg) {
        show(context, msg, true);
    }

    /** The same dialog, but Back does not close it. */
    public static void showProgressDialogC(Context context, String msg) {
        show(context, msg, false);
    }

    private static synchronized void show(Context context, String msg, boolean cancelable) {
        closeProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static synchronized void closeProgressDialog() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            JXUtils.mLog("dialog: " + e);
        }
        dialog = null;
    }
}
