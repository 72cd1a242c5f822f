/*
 * Server reply naming a payment type in pay_do, alongside a ret code and msg. It overrides
 * BaseData's ret and msg accessors, backing them with its own fields.
 */
package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

public class PayType extends BaseData{
    private String msg;
    private String pay_do;
    private int ret;

    /**
     *
     * @return
     * 支付类型
     */
    public String getPay_do() {
        return pay_do;
    }

    public void setPay_do(String pay_do) {
        this.pay_do = pay_do;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int getRet() {
        return ret;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }
}
