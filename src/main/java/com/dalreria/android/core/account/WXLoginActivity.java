/*
 * Starts a WeChat authorization request with a fresh random state and stores that state in a
 * shared static field for WXBridgeActivity to compare against the response.
 */
package com.dalreria.android.core.account;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

import app.core.util.CoreUtils;

public class WXLoginActivity extends AppCompatActivity {

    public IWXAPI wxApi;

    static volatile String loginState;

    private static String newLoginState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes each byte 0 to 255, so 16 bytes give 32 lowercase hex
            // characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = CoreUtils.getMetaData(this, "wx_app_id");
        this.wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);

        if (!wxApi.isWXAppInstalled()) {
            CoreUtils.showToast("您还未安装微信客户端！", false, 2);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // 用于保持请求和回调的状态，授权请求后原样带回给第三方
            // 该参数可用于防止csrf攻击（跨站请求伪造攻击），
            // 建议第三方带上该参数，可设置为简单的随机数加session校验
            req.scope = "snsapi_userinfo";
            String state = newLoginState();
            // Stored before sendReq so the value is in place before any response can be handled;
            // volatile makes the write visible to the other activity.
            loginState = state;
            req.state = state;
            wxApi.sendReq(req);

            // Only this branch finishes; when WeChat is not installed the activity stays open
            // after the toast.
            finish();
        }
    }
}
