/*
 * Plain EditText subclass that has only the two-argument constructor used by layout inflation.
 */
package com.yx.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * SDK 弹框里的输入框
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
