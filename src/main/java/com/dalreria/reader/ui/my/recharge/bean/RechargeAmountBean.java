/*
 * Holds one recharge option that the user can buy: credits granted, bonus credits, a price and a
 * plan id, plus recommended and selected flags for display. Every field has a plain getter and
 * setter. getYuan turns the price, counted in hundredths, into display text.
 */
package com.dalreria.reader.ui.my.recharge.bean;

import java.io.Serializable;
import java.text.DecimalFormat;

public class RechargeAmountBean implements Serializable {

    public static final long serialVersionUID = 7765636120591746367L;
    public int credit; // 书币数
    public int bonus; // 赠送的书币数
    public int money; // 金额
    public boolean tagRecommend; // 是否推荐
    public String planId;
    public boolean selected; // 是否选中

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * Divides money by 100 as a float and formats the result with at most two decimals, dropping
     * trailing zeros. So 1999 gives "19.99", 1990 gives "19.9" and 600 gives "6". The decimal
     * separator follows the default locale.
     */
    public String getYuan() {
        DecimalFormat decimalFormat=new DecimalFormat("0.##");
        float f=money/(float)100;
        return decimalFormat.format(f);
    }

    public boolean isTagRecommend() {
        return tagRecommend;
    }

    public void setTagRecommend(boolean tagRecommend) {
        this.tagRecommend = tagRecommend;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
