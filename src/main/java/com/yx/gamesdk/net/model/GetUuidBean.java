/*
 * Wraps a read-only list of LoginInfo account entries.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 本设备在服务器上登录过的账号
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
