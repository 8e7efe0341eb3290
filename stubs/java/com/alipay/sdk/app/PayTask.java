// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), used in place of the real SDK, which
// hands the order to the Alipay app. Nothing is ever paid: every order is answered the way Alipay
// answers a payment the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
