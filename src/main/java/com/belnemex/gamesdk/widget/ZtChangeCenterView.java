/*
 * Static route to the one ZtManageInnerView given to init. Page changes and exit are forwarded to
 * it, and both do nothing before init.
 */
package com.belnemex.gamesdk.widget;

/**
 * 控制中心的页面路由: 分类和页面 id (intent_category, intent_view)
 */
public class ZtChangeCenterView {
    /**
     * Ids matched by ZtManageInnerView.changeView and sent as intent extras by
     * ZtControlAllPay.upmpPay.
     */
    public static final int CATEGORY_PAY = 2;
    public static final int VIEW_UPMP = 201;
    private static ZtManageInnerView sManage;

    public static void init(ZtManageInnerView manage) {
        sManage = manage;
    }

    /** 已在该页面时不再切换 */
    public static void initCenterView(int category, int view) {
        if (sManage != null) {
            sManage.changeView(category, view);
        }
    }

    public static void exitPlatform() {
        if (sManage != null) {
            sManage.exit();
        }
    }
}
