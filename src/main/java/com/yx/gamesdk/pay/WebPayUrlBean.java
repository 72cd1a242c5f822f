/*
 * Server reply to a web-pay request. Both web-pay decorators read only data, passing it to
 * WebReActivity as the pay_url extra. oi, ymStr and htmStr are carried but not read by them.
 */
package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

public class WebPayUrlBean extends BaseData{

    private String data;
    private String oi;
    private String ymStr;
    private String htmStr;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOi() {
        return oi;
    }

    public void setOi(String oi) {
        this.oi = oi;
    }

    public String getYmStr() {
        return ymStr;
    }

    public void setYmStr(String ymStr) {
        this.ymStr = ymStr;
    }

    public String getHtmStr() {
        return htmStr;
    }

    public void setHtmStr(String htmStr) {
        this.htmStr = htmStr;
    }
}
