/*
 * Shows progress dialogs in two ways: a static dialog shared across the SDK, replaced whenever a
 * new one is shown, and a per-instance dialog owned by the caller.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载框
 */
public class LoadingDialog {
    private static Dialog mLoadingDialog;
    private ProgressDialog mCustomDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Dismisses any earlier shared dialog first, so at most one is tracked; two loads in a row
        // leave only the second showing.
        cancelDialogForLoading();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Touching outside never closes it; back closes it only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mLoadingDialog = dialog;
        return dialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The reference is cleared even if the dialog was already hidden, so a second cancel
            // does nothing.
            mLoadingDialog = null;
        }
    }

    /**
     * 调用者自己持有的加载框, 不影响全局加载框
     */
    public void showCustomDialogForLoading(Activity context, String msg) {
        mCustomDialog = new ProgressDialog(context);
        mCustomDialog.setMessage(msg);
        // The caller's dialog cannot be dismissed with back, so the caller must call
        // cancelCustomDialogForLoading.
        mCustomDialog.setCancelable(false);
        mCustomDialog.show();
    }

    public void cancelCustomDialogForLoading() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }
}
