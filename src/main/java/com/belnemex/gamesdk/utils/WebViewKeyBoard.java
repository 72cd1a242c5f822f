/*
 * Sets the content view's height to the visible window area on each global layout, so a soft
 * keyboard over the bottom pushes content above it. assistActivity must run after setContentView,
 * because the content frame's first child must already exist.
 */
package com.belnemex.gamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏时软键盘不会让界面变矮: 按可见区域调整内容高度, 输入框不被挡住
 */
public class WebViewKeyBoard {
    private final View mChild;
    private int mUsableHeight;

    public static void assistActivity(Activity activity) {
        // The layout listener it registers keeps this instance alive; no reference is returned.
        new WebViewKeyBoard(activity);
    }

    private WebViewKeyBoard(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        // mUsableHeight starts at 0, so the first layout always sets the height. Later layouts act
        // only on a change, since requestLayout fires another global layout and would otherwise
        // loop.
        if (usableHeight != mUsableHeight) {
            ViewGroup.LayoutParams lp = mChild.getLayoutParams();
            lp.height = usableHeight;
            mChild.requestLayout();
            mUsableHeight = usableHeight;
        }
    }
}
