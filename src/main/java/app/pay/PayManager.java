/*
 * Starts WeChat or Alipay payments and reports their outcome both to the PayCallback saved by
 * startPay and as local broadcasts whose action names the result and whose extras carry the
 * PayRequest and status code. startPay validates the request and picks a path by channel: Alipay
 * runs PayTask and passes the returned map to handlePayResult, while WeChat sends a PayReq whose
 * response arrives through onWxPayResp. All callers share one static callback and one IWXAPI
 * created when the class loads.
 */
package app.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.pay.PayChannel;
import com.dalreria.pay.PayRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.log.LogUtils;
import pay.wechat.PayInfo;
import app.util.ToastUtils;
import app.core.util.CoreUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PayManager {

    public static final String TAG = "PayManager";

    /**
     * Static, so every PayManager call shares it; each valid startPay replaces it, and a result
     * arriving later for an earlier payment is delivered to whichever callback is current.
     */
    public static PayCallback callback;

    /**
     * Instance the static runnables call back into.
     */
    public static final PayManager INSTANCE = new PayManager();

    public static IWXAPI wxApi;

    static {
        // Without the wx_app_id meta-data the exception aborts class initialisation, so the first
        // use of PayManager fails with ExceptionInInitializerError, not only WeChat payments.
        Application context = AppConfig.getContext();
        String value = CoreUtils.getMetaData(context, "wx_app_id");
        if (value != null) {
            wxApi = WXAPIFactory.createWXAPI(AppConfig.getContext(), value, true);
        } else {
            throw new IllegalArgumentException("必须设置微信appid");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.mucang.android.pay.ACTION_PAY_SUCCESS");
        intentFilter.addAction("cn.mucang.android.pay.ACTION_PAY_FAILURE");
        intentFilter.addAction("cn.mucang.android.pay.ACTION_PAY_PROCESSING");
        intentFilter.addAction("cn.mucang.android.pay.ACTION_PAY_CANCELED");
        intentFilter.addAction("cn.mucang.android.network.ACTION_NETWORK_ERROR".replace("network.", "pay."));
    }

    /**
     * Delivers a result to the callback when run from ToastUtils.mainHandler: type 0 calls
     * onSuccess, 1 onFailure, 2 onCancel, and any other value does nothing. The callback is read
     * when run, not when posted.
     */
    public static final class ResultNotifier implements Runnable {
        public final int type;

        public ResultNotifier(int type) {
            this.type = type;
        }

        public static final ResultNotifier SUCCESS = new ResultNotifier(0);
        public static final ResultNotifier FAILURE = new ResultNotifier(1);
        public static final ResultNotifier CANCELED = new ResultNotifier(2);

        @Override
        public void run() {
            switch (type) {
                case 0:
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                case 1:
                    if (callback != null) {
                        callback.onFailure();
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
            }
        }
    }

    /**
     * Reads resultStatus and result from the Alipay map and maps the status to an action: 9000
     * success, 4000 failure, 6001 or 6002 canceled, each also posting its notifier, and 8000
     * processing, which broadcasts without any callback. For example {resultStatus=6002} posts
     * CANCELED and broadcasts the canceled action with code 6002. Any exception is logged and
     * swallowed.
     */
    public void handlePayResult(Map<String, String> payResult, PayRequest payRequest) {
        try {
            String statusCode = null;
            String resultInfo = null;
            if (payResult != null) {
                Set<String> keySet = payResult.keySet();
                Iterator iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (TextUtils.equals(key, "resultStatus")) {
                        statusCode = payResult.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        resultInfo = payResult.get(key);
                    } else if (TextUtils.equals(key, "memo")) {
                        String memo = payResult.get(key);
                    }
                }
            }

            String action = null;
            if (statusCode != null) {
                switch (statusCode) {
                    case "9000":
                        action = "cn.mucang.android.pay.ACTION_PAY_SUCCESS";
                        ToastUtils.mainHandler.post(ResultNotifier.SUCCESS);
                        break;
                    case "4000":
                        action = "cn.mucang.android.pay.ACTION_PAY_FAILURE";
                        ToastUtils.mainHandler.post(ResultNotifier.FAILURE);
                        break;
                    case "6001":
                    case "6002":
                        action = "cn.mucang.android.pay.ACTION_PAY_CANCELED";
                        ToastUtils.mainHandler.post(ResultNotifier.CANCELED);
                        break;
                    case "8000":
                        action = "cn.mucang.android.pay.ACTION_PAY_PROCESSING";
                        break;
                    default:
                        break;
                }
            }
            // A missing or unrecognised status leaves action null, so the user sees a toast and
            // nothing is broadcast or called back.
            if (action == null) {
                ToastUtils.showToast("未知的支付状态：" + statusCode + " " + resultInfo, false);
            }
            if (CoreUtils.hasText(action)) {
                broadcastResult(action, statusCode, payRequest);
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, "未知错误", e);
        }
    }

    /**
     * Shared by both payment paths, so receivers get the same two extras whether the result came
     * from Alipay, WeChat or a failed WeChat request.
     */
    public void broadcastResult(String action, String statusCode, PayRequest payRequest) {
        Intent intent = new Intent(action);
        intent.putExtra("EXTRA_PAY_REQUEST", payRequest);
        intent.putExtra("EXTRA_STATUS_CODE", statusCode);
        AppConfig.localBroadcastManager.sendBroadcast(intent);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Checks run in order and the first failing one shows a toast and returns without storing the
     * callback. Only after they pass is the callback replaced; a WeChat channel without the app
     * installed then just toasts, and the callback is never notified.
     */
    public void startPay(Activity activity, PayRequest payRequest, PayCallback callback) {
        if (activity == null || payRequest == null) {
            ToastUtils.showToast("activity和payRequest都不能为空", false);
        } else if (payRequest.getContent() == null || payRequest.getContent().length() == 0) {
            ToastUtils.showToast("支付内容不能为空", false);
        } else if (payRequest.getPayChannel() == null) {
            ToastUtils.showToast("支付平台不能为空", false);
        } else {
            this.callback = callback;
            PayChannel payChannel = payRequest.getPayChannel();
            if (payChannel != null) {
                switch (payChannel) {
                    case WEIXIN_MOBILE_PAY:
                        if (wxApi == null) {
                            throw new RuntimeException("如果要使用微信支付，请先设置wxAppId。");
                        }
                        if (wxApi.isWXAppInstalled()) {
                            ToastUtils.mainHandler.post(new WeixinPayRunnable(payRequest));
                            return;
                        } else {
                            ToastUtils.showToast("您还未安装微信客户端！", false);
                            return;
                        }
                    case ALI_MOBILE_PAY:
                        // Uses AppConfig.execute instead of the main handler that WeChat uses;
                        // payV2 returns its result directly, so the runnable blocks until the
                        // Alipay flow ends.
                        AppConfig.execute(new AliPayRunnable(activity, payRequest));
                        return;
                    default:
                        break;
                }
            }

            // Reached only for a channel other than WeChat or Alipay; the callback has already
            // been replaced.
            LogUtils.debug(TAG, "unknown pay channel");
        }
    }

    public static final class AliPayRunnable implements Runnable {
        public final Activity activity;
        public final PayRequest request;

        @Override
        public void run() {
            PayTask task = new PayTask(this.activity);
            Map result = task.payV2(request.getContent(), true);
            INSTANCE.handlePayResult(result, this.request);
        }

        public AliPayRunnable(Activity activity, PayRequest request) {
            this.activity = activity;
            this.request = request;
        }
    }

    public static final class WeixinPayRunnable implements Runnable {
        public final PayRequest request;

        @Override
        public void run() {
            try {
                // A parsing or conversion failure is caught below and broadcast as a failure with
                // status -1, but no callback method is called.
                PayInfo payInfo = JSON.parseObject(request.getContent(), PayInfo.class);
                PayReq req = payInfo.toPayReq();
                // The whole request travels as JSON in extData so onWxPayResp can rebuild it from
                // the response and attach it to the broadcast.
                req.extData = JSON.toJSONString(request);
                INSTANCE.getWxApi().sendReq(req);
            } catch (Exception e) {
                LogUtils.errorWithThrowable(TAG, "未知错误", e);

                INSTANCE.broadcastResult("cn.mucang.android.pay.ACTION_PAY_FAILURE", String.valueOf(-1), this.request);
            }
        }

        public WeixinPayRunnable(PayRequest request) {
            this.request = request;
        }
    }

    /**
     * Callback methods run directly on the calling thread here, unlike the Alipay path, which
     * posts them to the main handler. Malformed extData makes the parse throw, so neither callback
     * nor broadcast happens and the error is only logged.
     */
    public void onWxPayResp(PayResp resp) {
        try {
            // 5: 微信支付的响应类型
            if (resp.getType() == 5) {
                LogUtils.debug(TAG, resp.extData);
                PayRequest payRequest = JSON.parseObject(resp.extData, PayRequest.class);
                String action = null;
                // 0: 成功, -2: 用户取消, 其余: 失败
                switch (resp.errCode) {
                    case 0:
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        action = "cn.mucang.android.pay.ACTION_PAY_SUCCESS";
                        break;
                    case -2:
                        if (callback != null) {
                            callback.onCancel();
                        }
                        action = "cn.mucang.android.pay.ACTION_PAY_CANCELED";
                        break;
                    default:
                        if (callback != null) {
                            callback.onFailure();
                        }
                        action = "cn.mucang.android.pay.ACTION_PAY_FAILURE";
                        break;
                }
                // Status reaches receivers as the errCode text, e.g. -2 becomes the string -2.
                broadcastResult(action, String.valueOf(resp.errCode), payRequest);
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, "未知错误", e);
        }
    }
}
