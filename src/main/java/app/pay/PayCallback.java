/*
 * Receives a payment's outcome as success, general failure or cancellation.
 */
package app.pay;

public interface PayCallback {
    /**
     * 支付成功回调
     */
    void onSuccess();

    /**
     * 产生一般错误时回调
     */
    void onFailure();

    /**
     * 取消支付
     */
    void onCancel();
}
