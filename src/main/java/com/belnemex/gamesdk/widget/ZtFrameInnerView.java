/*
 * A full-size page showing one line of centered white text over translucent black.
 */
package com.belnemex.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 控制中心的一页, 显示一行说明; 按键先交给它 (onKeyDown)
 */
public class ZtFrameInnerView extends FrameLayout {

    public ZtFrameInnerView(Context context, String text) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Alpha 0xAA is 170 of 255, so the black is about two-thirds opaque and what lies behind
        // stays faintly visible.
        setBackgroundColor(0xAA000000);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
