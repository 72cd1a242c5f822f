/*
 * Confirmation dialog as a DialogFragment. Title, message, button mode, OK action and
 * outside-touch behavior come from the constructor and are read in onCreateDialog, where the OK
 * button runs the action and the dialog then closes.
 */
package com.belnemex.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * 提示框: "确定"执行 onOk 后关闭; singleButton 为 false 时另有"取消"
 */
@SuppressLint("ValidFragment")
public class ZtCommomDialog extends DialogFragment {
    private String mTitle;
    private String mMsg;
    private boolean mSingleButton;
    private View.OnClickListener mOnOk;
    private boolean mCancelOnTouchOutside;

    /**
     * The framework rebuilds fragments through this constructor, so a rebuilt dialog has null
     * title, message and action, and OK then does nothing.
     */
    public ZtCommomDialog() {
    }

    public ZtCommomDialog(String title, String msg, boolean singleButton, View.OnClickListener onOk) {
        // Outside touches do not close the dialog by default.
        this(title, msg, singleButton, onOk, false);
    }

    public ZtCommomDialog(String title, String msg, boolean singleButton, View.OnClickListener onOk,
                          boolean cancelOnTouchOutside) {
        mTitle = title;
        mMsg = msg;
        mSingleButton = singleButton;
        mOnOk = onOk;
        mCancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnOk != null) {
                            // Receives the positive button's view, found from the dialog and the
                            // which code.
                            mOnOk.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                });
        if (!mSingleButton) {
            // A null listener here means tapping cancel only closes the dialog.
            builder.setNegativeButton("取消", null);
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(mCancelOnTouchOutside);
        return dialog;
    }
}
