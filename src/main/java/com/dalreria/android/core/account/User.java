/*
 * Holds the signed-in account's profile as nine public string fields with matching accessors, and
 * rebuilds it from SharedPreferences. fromPrefs is the only place here that reads storage. It
 * treats the auth token as the marker of a stored login and fills the other fields from their own
 * preference keys, while username is never read from storage and stays null on a restored user.
 */
package com.dalreria.android.core.account;

import android.content.SharedPreferences;

import app.util.CommonUtils;

import java.io.Serializable;

public class User implements Serializable {

    public String authToken;

    public String avatar;

    public String gender;

    public String mobilePhone;

    public String nickname;

    public String shiwenUserId;
    public String username;

    public String weixinAppId;

    public String weixinOpenId;

    /**
     * 从本地持久化中提取用户信息
     */
    public static User fromPrefs(SharedPreferences preferences) {
        // The default is null, so an absent key reaches the blank check as null rather than as an
        // empty string.
        String authToken = preferences.getString("authToken", null);
        // A null result stands for no stored login; no partial User is built when the token is
        // rejected.
        if (CommonUtils.isBlank(authToken)) {
            return null;
        }

        User user = new User();
        user.setAuthToken(authToken);
        // The seven fields below default to an empty string, so a restored user has non-null
        // values for them even when their keys were never written.
        user.setShiwenUserId(preferences.getString("shiwenUserId", ""));
        user.setNickname(preferences.getString("nickname", ""));
        user.setAvatar(preferences.getString("avatar", ""));
        user.setGender(preferences.getString("gender", ""));
        // Stored keys do not all match field names: mobilePhone comes from phone, and the two
        // Weixin fields come from wxAppId and wxOpenId.
        user.setMobilePhone(preferences.getString("phone", ""));
        user.setWeixinAppId(preferences.getString("wxAppId", ""));
        user.setWeixinOpenId(preferences.getString("wxOpenId", ""));

        return user;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShiwenUserId() {
        return shiwenUserId;
    }

    public void setShiwenUserId(String shiwenUserId) {
        this.shiwenUserId = shiwenUserId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    @Override
    public String toString() {
        // Lists all nine fields, each value in single quotes, and prints an unset field as null.
        return "User{" +
                "authToken='" + authToken + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", shiwenUserId='" + shiwenUserId + '\'' +
                ", username='" + username + '\'' +
                ", weixinAppId='" + weixinAppId + '\'' +
                ", weixinOpenId='" + weixinOpenId + '\'' +
                '}';
    }
}
