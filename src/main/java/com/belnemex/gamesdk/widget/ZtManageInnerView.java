/*
 * Tracks the one page shown in the control center and starts the pay control from it.
 */
package com.belnemex.gamesdk.widget;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 控制中心显示的页面 (目前只有银联支付页, 已显示时不再切换); 银联支付页拉起银联控件, 结果回到控制中心的 onActivityResult
 */
public class ZtManageInnerView {
    private final Activity mActivity;
    private final ZtPlatformPanelHelper mHelper;
    private ZtFrameInnerView mCurrent;

    public ZtManageInnerView(Activity activity, ZtPlatformPanelHelper helper) {
        mActivity = activity;
        mHelper = helper;
    }

    public ZtFrameInnerView getCurrentContentView() {
        return mCurrent;
    }

    void changeView(int category, int view) {
        // Only category 2 with view 201 is handled, and only while no page is shown; any other
        // pair or a repeat call is ignored.
        if (mCurrent != null || category != ZtChangeCenterView.CATEGORY_PAY || view != ZtChangeCenterView.VIEW_UPMP) {
            return;
        }
        mCurrent = new ZtFrameInnerView(mActivity, "银联支付中...");
        mHelper.getFrameView().addView(mCurrent);
        UPPayAssistEx.startPay(mActivity, null, null, mActivity.getIntent().getStringExtra("tn"), "00");
    }

    void exit() {
        // Only forgets the page; the view stays in the frame until ZtPlatformPanelHelper.destory
        // removes it.
        mCurrent = null;
    }
}
