/*
 * Receives WeChat SDK callbacks, turns a finished WeChat authorization into a call on the login
 * callback held by AccountManager.INSTANCE, and then closes itself. onCreate builds the API object
 * and hands it the launching intent, onNewIntent does the same for later intents, and the SDK then
 * calls onReq or onResp. onResp checks the returned state against the one WXLoginActivity stored
 * in their shared static field and clears that field, so each stored state can match one response.
 */
package com.dalreria.android.core.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalreria.android.core.config.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.util.CoreUtils;

public class WXBridgeActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public String wxAppId;
    public IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = CoreUtils.getMetaData(this, "wx_app_id");
        // A missing value becomes an empty string, so the length check below and the API factory
        // never receive null.
        wxAppId = appId == null ? "" : appId;
        // The warning toast appears only in debug builds; release builds continue with the empty
        // id.
        if (wxAppId.length() == 0 && AppConfig.debugBuild) {
            CoreUtils.showToast("没有配置appId", false, 2);
        }
        wxApi = WXAPIFactory.createWXAPI(this, this.wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wxApi.detach();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an existing instance arrive here, not through onCreate, so they are
        // handed to the SDK as well.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Do nothing
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response returns before finish, so the activity stays open in that case.
        if (baseResp == null) {
            return;
        }

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                AccountManager.INSTANCE.getLoginCallback().onError(baseResp.errCode, "请求被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                AccountManager.INSTANCE.getLoginCallback().onCancel();
                break;
            case BaseResp.ErrCode.ERR_OK:
                int type = baseResp.getType();
                switch (type) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                            String expectedState = WXLoginActivity.loginState;
                            // Cleared before comparing, so a second response carrying the same
                            // state fails the check.
                            WXLoginActivity.loginState = null;
                            // A missing stored state also fails, for example when no login was
                            // started from WXLoginActivity.
                            if (expectedState == null || !expectedState.equals(authResp.state)) {
                                AccountManager.INSTANCE.getLoginCallback().
                                        onError(BaseResp.ErrCode.ERR_AUTH_DENIED, "授权状态不一致");
                                // This break leaves only the inner switch; control still reaches
                                // finish below without onLogin being called.
                                break;
                            }
                            String code = authResp.code;
                            AccountManager.INSTANCE.getLoginCallback().
                                    onLogin(wxAppId, code);
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        int errCode = baseResp.errCode;
                        break;
                    default:
                        break;
                }
                break;
            default:
                AccountManager.INSTANCE.getLoginCallback().
                        onError(baseResp.errCode, "未知错误");
                break;
        }
        finish();
    }

}
