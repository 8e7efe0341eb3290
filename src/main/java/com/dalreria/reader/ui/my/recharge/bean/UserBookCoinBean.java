/*
 * Holds a user's book-coin account record: a creation time, the credit balance, a profile id and
 * the user id, exposed through plain getters and setters with no logic.
 */
package com.dalreria.reader.ui.my.recharge.bean;

import java.io.Serializable;

/**
 * 用户书币情况
 */
public class UserBookCoinBean implements Serializable {

    /**
     * Kept as text and never parsed here, unlike the long createTime in RecordModel.
     */
    public String createTime; // 创建时间
    public int credit; // 余额
    public int creditProfileId;
    public String userId; // 用户 ID

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCredit() {
        return credit;
    }

    public int getCreditProfileId() {
        return creditProfileId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setCreditProfileId(int creditProfileId) {
        this.creditProfileId = creditProfileId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
