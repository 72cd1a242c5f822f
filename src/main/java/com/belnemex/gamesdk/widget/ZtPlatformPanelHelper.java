/*
 * Owns the root FrameLayout that pages go into; init must run first, or getFrameView returns null
 * and destory throws.
 */
package com.belnemex.gamesdk.widget;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 控制中心的根布局, 各页面放在里面
 */
public class ZtPlatformPanelHelper {
    private FrameLayout mFrameView;

    public void init(Activity activity) {
        mFrameView = new FrameLayout(activity);
    }

    public FrameLayout getFrameView() {
        return mFrameView;
    }

    public void destory() {
        mFrameView.removeAllViews();
    }
}
