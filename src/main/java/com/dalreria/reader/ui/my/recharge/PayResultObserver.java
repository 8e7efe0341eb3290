/*
 * Handles each recharge result. It first closes the fragment's loading dialog. A paid result shows
 * a success toast, reloads the balance and reports success. An unpaid one starts a payment through
 * PayManager with the result's pay info and the fragment's current channel. A null result only
 * closes the dialog.
 */
package com.dalreria.reader.ui.my.recharge;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.dalreria.pay.PayRequest;
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean;

import app.pay.PayManager;
import app.recharge.pay.PayResultCallback;

import app.core.util.CoreUtils;

public final class PayResultObserver<T> implements Observer {
    public final PayFragment fragment;

    @Override
    public void onChanged(Object value) {
        RechargeResultBean rechargeResult = (RechargeResultBean) value;
        Dialog dialog = this.fragment.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (rechargeResult != null) {
            if (rechargeResult.isPaid()) {
                CoreUtils.showToast("充值成功", false, 2);
                PayFragment.viewModelOf(this.fragment).loadUserCoin();
                this.fragment.reportPayResult(true);
            } else {
                PayManager payManager = PayManager.INSTANCE;
                FragmentActivity activity = this.fragment.getActivity();
                PayRequest request = new PayRequest();
                request.setContent(rechargeResult.getPayInfo());
                request.setPayChannel(this.fragment.payChannel);
                // PayResultCallback receives this observer, and through it the fragment it holds.
                payManager.startPay(activity, request, new PayResultCallback(this));
            }
        }
    }

    public PayResultObserver(PayFragment fragment) {
        this.fragment = fragment;
    }
}
