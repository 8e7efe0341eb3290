/*
 * Plain data holder for one recharge or spending transaction, used as the row type of
 * RecordAdapter. Every field has a getter and setter, and getYuan formats the fen amount for
 * display.
 */
package com.dalreria.reader.ui.my.recharge.record;

import com.dalreria.android.ui.mvp.BaseModel;

import java.text.DecimalFormat;

// 充值和消费记录的公共Model
public class RecordModel implements BaseModel {

    public static final long serialVersionUID = -3893109493475495199L;
    public int id;
    /**
     * Stored as received; getYuan ignores it and always treats money as hundredths.
     */
    public String currency; // 货币
    public int credit; // 书币数
    public String dealType; // 交易类型
    public String description;
    public String title;
    public int money; // 金额(人民币分)
    public String payType; //支付类型
    public String status; // 状态
    //交易号
    public String payId;
    public long createTime; //创建时间
    //是否是消费
    public boolean cost;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isCost() {
        return cost;
    }

    public void setCost(boolean cost) {
        this.cost = cost;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Works the same way as RechargeAmountBean.getYuan. money is divided by 100 as a float and
     * shown with at most two decimals, trailing zeros dropped. So 250 fen shows "2.5", 1000 shows
     * "10" and -100 shows "-1".
     */
    public String getYuan() {
        DecimalFormat decimalFormat=new DecimalFormat("0.##");
        float f=money/(float)100;
        return decimalFormat.format(f);

    }
}
