/*
 * Holds a gift's image, its DataBean and an int list type for a detail screen; the bitmap is kept
 * by reference, not copied.
 */
package com.belnemex.gamesdk.statistics.entity;

import android.graphics.Bitmap;

import com.belnemex.gamesdk.net.model.GiftHttpResult;

/**
 * 打开礼包详情时带过去的数据: 图片 (可为 null), 礼包和列表类型
 */
public class GiftDetailEntity {
    private Bitmap bitmap;
    private GiftHttpResult.DataBean giftDetail;
    /**
     * Which list the gift came from; its values are set by callers.
     */
    private int giftType;

    public GiftDetailEntity(Bitmap bitmap, GiftHttpResult.DataBean giftDetail, int giftType) {
        this.bitmap = bitmap;
        this.giftDetail = giftDetail;
        this.giftType = giftType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public GiftHttpResult.DataBean getGiftDetail() {
        return giftDetail;
    }

    public int getGiftType() {
        return giftType;
    }
}
