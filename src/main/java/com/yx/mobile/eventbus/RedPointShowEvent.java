/*
 * Immutable event holding the read flag as text, so compare it as a string.
 */
package com.yx.mobile.eventbus;

/**
 * 公告已读状态变化: read "0" 表示刚上报了一条已读, 需重新检查未读红点
 */
public class RedPointShowEvent {
    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
