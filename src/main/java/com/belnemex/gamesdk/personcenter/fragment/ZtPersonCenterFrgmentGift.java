package com.belnemex.gamesdk.personcenter.fragment;

/**
 * 个人中心的礼包页; GiftFragment 只留了它的一个静态字段
 */
public class ZtPersonCenterFrgmentGift {
}
