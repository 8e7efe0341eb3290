/*
 * Carries the server's reply to a recharge order: the order number, whether it is already paid,
 * and a payment parameter string, each with a plain getter and setter.
 */
package com.dalreria.reader.ui.my.recharge.bean;

import java.io.Serializable;

public class RechargeResultBean implements Serializable {

    public String payId;   //订单号
    public boolean paid;    //是否已经支付
    public String payInfo;  //支付参数

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
