/*
 * Shows the one gift code given to the constructor. The copy button puts the code on the
 * clipboard, shows a toast and closes the dialog.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;

/**
 * 显示礼包码, 可复制
 */
public class GetGiftCodeDialog extends BaseDialogFragment {
    private final String mCode;

    /**
     * ValidFragment is suppressed because the code arrives through the constructor instead of
     * fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public GetGiftCodeDialog(String code) {
        mCode = code;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_gift_code";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_gift_code"))).setText(mCode);
        view.findViewById(Utils.addRInfo("id", "yx_btn_copy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The plain-text clip replaces whatever the clipboard held before.
                cm.setPrimaryClip(ClipData.newPlainText("gift code", mCode));
                ToastUtils.toastShow(mContext, "复制成功！");
                // Closing right after copying means one tap both copies the code and leaves.
                dismiss();
            }
        });
    }
}
