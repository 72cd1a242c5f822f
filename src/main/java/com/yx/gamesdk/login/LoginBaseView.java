/*
 * A LinearLayout that sizes itself as a square whose side is the shorter screen dimension,
 * ignoring the size its parent offers. Its children are then measured against that square.
 */
package com.yx.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yx.gamesdk.utils.Utils;

/**
 * 登陆自定义布局
 *
 */
public class LoginBaseView extends LinearLayout {

    public LoginBaseView(Context context) {
        super(context);
    }

    public LoginBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 横屏
        if (Utils.getScreenWidth(getContext()) > Utils.getScreenHeight(getContext())) {
            // In landscape the height is the shorter side; e.g. a 1920×1080 screen gives a
            // 1080×1080 view. The float sizes from Utils are truncated by the int cast.
            setMeasuredDimension((int) Utils.getScreenHeight(getContext()), (int) Utils.getScreenHeight(getContext()));
        } else {
            // 竖屏
            setMeasuredDimension((int) Utils.getScreenWidth(getContext()), (int) Utils.getScreenWidth(getContext()));
        }
        // Runs LinearLayout's own measuring with EXACTLY specs for the square, so the children are
        // laid out inside it; the parent's final setMeasuredDimension then resolves to the same
        // square.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
