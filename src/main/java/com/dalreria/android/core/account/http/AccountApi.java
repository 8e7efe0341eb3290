package com.dalreria.android.core.account.http;

import androidx.annotation.Nullable;

import com.dalreria.android.core.account.User;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;

import app.api2.BaseApi;
import app.net.HttpHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Account endpoints. The two logins let ApiException, HttpException and InternalException reach
 * the caller; the other methods print them and return false.
 */
public class AccountApi extends BaseApi {

    /**
     * 微信登录
     *
     * @param appId 微信 appId
     * @param code  微信授权返回的 code
     */
    public User loginByWeixin(String appId, String code) throws ApiException, HttpException, InternalException {
        List<HttpHeader> headers = new ArrayList<>(2);
        headers.add(new HttpHeader("appId", appId));
        headers.add(new HttpHeader("code", code));
        return postWithParams("/api/open/account/login-by-weixin", headers).getData(User.class);
    }

    /**
     * 手机号 + 短信验证码登录
     *
     * @param phone 手机号
     * @param code  短信验证码
     */
    public User loginByPhone(String phone, String code) throws ApiException, HttpException, InternalException {
        List<HttpHeader> headers = new ArrayList<>(2);
        headers.add(new HttpHeader("phone", phone));
        headers.add(new HttpHeader("code", code));
        return postWithParams("/api/open/account/login-by-phone", headers).getData(User.class);
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    public boolean sendSmsCode(String phone) {
        List<HttpHeader> headers = new ArrayList<>(1);
        headers.add(new HttpHeader("phone", phone));
        try {
            return postWithParams("/api/open/account/send-sms-code", headers).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 修改用户资料，用户由请求带上的 authToken 确定
     *
     * @param avatar   头像，为 null 时不修改
     * @param nickname 昵称
     * @param gender   性别（MALE、FEMALE、UNKNOWN）
     */
    public boolean updateUserInfo(@Nullable String avatar, String nickname, String gender) {
        List<HttpHeader> headers = new ArrayList<>(3);
        // avatar is optional. When it is null, it is left out rather than sent empty.
        if (avatar != null) {
            headers.add(new HttpHeader("avatar", avatar));
        }
        headers.add(new HttpHeader("nickname", nickname));
        headers.add(new HttpHeader("gender", gender));
        try {
            return postWithParams("/api/open/account/update-user-info", headers).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 退出登录，使该 token 失效
     *
     * @param authToken 要注销的 token（AccountManager 已移除 token 参数，所以放在表单里）
     */
    public boolean logout(String authToken) {
        List<HttpHeader> headers = new ArrayList<>(1);
        headers.add(new HttpHeader("authToken", authToken));
        try {
            return postWithParams("/api/open/account/logout", headers).isSuccess();
        } catch (ApiException | HttpException | InternalException e) {
            e.printStackTrace();
        }
        return false;
    }
}
