/*
 * Holds the WeChat pay parameters as plain fields; toPayReq copies all seven one-to-one into a new
 * SDK PayReq with no checks, so the values must arrive complete from the server.
 */
package pay.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 服务器下单返回的微信支付参数（JSON），转成微信 SDK 的 PayReq
 */
public class PayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        return req;
    }
}
