/*
 * Keeps at most one loading dialog: showing a new one first cancels the current one, and
 * cancelling clears the field, so it never points to a dismissed dialog.
 */
package com.belnemex.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;

import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.belnemex.mobile.demo.R;
import com.yx.gamesdk.base.CommonFunctionUtils;

/**
 * 全局唯一的加载框
 */
public class ZtLoadingDialog {
    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        cancelDialogForLoading();
        mLoadingDialog = new CustProgressDialog(context, R.style.belnemex_LoginDialog, msg);
        // Decides whether the back key may dismiss it.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        CommonFunctionUtils.cancelDialog(mLoadingDialog);
        mLoadingDialog = null;
    }
}
