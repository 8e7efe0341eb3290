/*
 * Receives WeChat SDK callbacks and passes payment results on to the shared PayManager. On
 * creation and on each new intent it hands the intent to the SDK API that PayManager holds, and
 * the SDK calls back onResp. If that API is null, the intent is dropped and the activity stays
 * open.
 */
package com.dalreria.pay.wexin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.pay.PayManager;

import app.util.text.StringHelper;

public class WXPayBridgeActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        IWXAPI wxApi = PayManager.INSTANCE.getWxApi();
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent for any later read.
        setIntent(intent);
        IWXAPI wxApi = PayManager.INSTANCE.getWxApi();
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayBridgeActivity", StringHelper
                .newBuilder("onPayFinish, errCode = ").append(resp.errCode).toString());

        if (resp instanceof PayResp) {
            PayManager.INSTANCE.onWxPayResp((PayResp) resp);
        }

        // Closes the bridge after every response, whether it is a payment response or not.
        finish();
    }
}
