/*
 * Builds a plain AlertDialog with two buttons and routes every outcome to the ExitListener held
 * from the constructor. The positive button carries the cancel label and calls onCancel, and the
 * neutral button calls onExit. A back key or outside touch also reaches onCancel through the
 * onCancel override.
 */
package com.yx.gamesdk.fragmentdialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 退出确认框, 玩家的选择交给游戏
 */
public class ExitDiglogFragment extends DialogFragment {
    private final ExitListener mExitListener;

    public interface ExitListener {
        /** 玩家确认退出 */
        void onExit();

        /** 玩家取消退出 */
        void onCancel();
    }

    /**
     * Takes the listener through a non-default constructor, hence the lint suppression. The
     * listener must be non-null, because every button and the cancel path call it without a check.
     */
    @SuppressLint("ValidFragment")
    public ExitDiglogFragment(ExitListener exitListener) {
        mExitListener = exitListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("退出确认")
                .setMessage("确认退出游戏？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mExitListener.onCancel();
                    }
                })
                .setNeutralButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mExitListener.onExit();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mExitListener.onCancel();
    }
}
