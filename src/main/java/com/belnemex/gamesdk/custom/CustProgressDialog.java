/*
 * Waiting dialog built in code: a spinner with a message beside it on a dark panel that cannot be
 * dismissed by tapping outside.
 */
package com.belnemex.gamesdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈加文字的等待框
 */
public class CustProgressDialog extends Dialog {

    public CustProgressDialog(Context context, int themeResId, String msg) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding values are raw pixels, so the panel looks smaller on dense screens.
        layout.setPadding(40, 30, 40, 30);
        // ARGB color: black with alpha 0xCC, so the game shows through a little.
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Only outside taps are blocked; back-key cancel keeps the Dialog default.
        setCanceledOnTouchOutside(false);
    }
}
