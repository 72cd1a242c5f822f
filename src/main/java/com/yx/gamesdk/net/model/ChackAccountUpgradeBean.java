/*
 * Adds one read-only int, state, to the common fields.
 */
package com.yx.gamesdk.net.model;

/**
 * 账号升级检查: state 1 表示账号需要升级
 */
public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
