package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载框
 */
public class LoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        cancelDialogForLoading();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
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
            mLoadingDialog = null;
        }
    }
}
