/*
 * Routes payment outcomes to the pay fragment held by the observer. A failure is handed to the
 * fragment's result notifier, and a cancel only shows a toast. A success shows a toast and the
 * loading dialog, reports the result right away, and reloads the coin balance after a delay.
 */
package app.recharge.pay;

import android.app.Dialog;

import app.pay.PayCallback;
import app.util.ToastUtils;

import com.dalreria.reader.ui.my.recharge.PayFragment;
import com.dalreria.reader.ui.my.recharge.PayResultObserver;

public final class PayResultCallback implements PayCallback {
    public final PayResultObserver handler;

    public PayResultCallback(PayResultObserver payFragmentHandler) {
        this.handler = payFragmentHandler;
    }

    @Override
    public void onFailure() {
        PayFragment.notifyPayResult(this.handler.fragment, false);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast("充值成功", false);
        // The dialog is shown only if the fragment has one, and it stays up while the delayed
        // reload is pending.
        Dialog dialog = this.handler.fragment.loadingDialog;
        if (dialog != null) {
            dialog.show();
        }
        // The balance reload runs 3000 ms later on the main handler; the success report below does
        // not wait for it.
        ToastUtils.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PayFragment.viewModelOf(PayResultCallback.this.handler.fragment).loadUserCoin();
            }
        }, 3000);
        this.handler.fragment.reportPayResult(true);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast("支付取消", false);
    }
}
