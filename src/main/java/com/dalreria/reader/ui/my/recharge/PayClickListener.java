/*
 * Routes clicks on the recharge screen to one of four behaviours, chosen by the action code and
 * applied to the PayFragment held as target. Codes 2 and 3 set the fragment's payment channel and
 * mirror it in the two channel check boxes. Code 1 reads that channel and the selected amount,
 * starts a recharge through the fragment's view model and reports a tracking event. Code 0 only
 * shows a contact dialog.
 */
package com.dalreria.reader.ui.my.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.pay.PayChannel;
import com.dalreria.reader.lib.page.PayType;
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dortadex.android.pocket.R;

import app.common.core.base.config.RemoteConfig;
import app.util.CommonUtils;
import app.recharge.pay.DismissDialogListener;

import kotlin.collections.MapsKt;

import kotlin.Pair;

public final class PayClickListener implements View.OnClickListener {
    // 0: 客服, 1: 充值, 2: 支付宝, 3: 微信
    public final int action;
    /**
     * Typed as Object, but every handled case casts it to PayFragment, so any other type fails
     * with ClassCastException on click.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Context context = ((PayFragment) target).getContext();
                // getContext() is null while the fragment is detached, and the dialog cannot be
                // built without a context, so the click fails instead.
                if (context == null) {
                    throw new NullPointerException();
                }
                new AlertDialog.Builder(context)
                        .setMessage("请添加QQ客服：12345678")
                        .setNegativeButton("确定", DismissDialogListener.INSTANCE)
                        .show();
                return;
            }
            case 1: {
                PayFragment fragment = (PayFragment) target;
                RechargeAmountBean amount = fragment.selectedAmount;
                // With no amount chosen the click does nothing: no dialog, no request and no
                // event.
                if (amount != null) {
                    // The dialog is created in PayFragment.initData and stays up until a recharge
                    // result or a user coin update dismisses it.
                    Dialog dialog = fragment.loadingDialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                    RechargeViewModel viewModel = PayFragment.viewModelOf(fragment);
                    String planId = amount.getPlanId();
                    viewModel.recharge(planId, fragment.payChannel.name());
                    Pair[] pairs = new Pair[3];
                    Integer cent = amount.getMoney();
                    pairs[0] = new Pair<>("cent", cent);
                    String userMode = RemoteConfig.getInstance().getString("reader.app.unlock.method",
                            PayType.ADVERT.name());
                    pairs[1] = new Pair<>("userMode", userMode);
                    // Any channel other than WEIXIN_MOBILE_PAY is reported as alipay.
                    String payType = fragment.payChannel == PayChannel.WEIXIN_MOBILE_PAY ? "weixin" : "alipay";
                    pairs[2] = new Pair<>("payType", payType);
                    CommonUtils.reportEventMap("充值页-点击充值button", MapsKt.mapOf(pairs));
                }
                return;
            }
            case 2: {
                PayFragment fragment = (PayFragment) target;
                fragment.payChannel = PayChannel.ALI_MOBILE_PAY;
                ((CheckedTextView) fragment.findChildView(R.id.payByAli)).setChecked(true);
                ((CheckedTextView) fragment.findChildView(R.id.payByWx)).setChecked(false);
                return;
            }
            case 3: {
                PayFragment fragment = (PayFragment) target;
                fragment.payChannel = PayChannel.WEIXIN_MOBILE_PAY;
                ((CheckedTextView) fragment.findChildView(R.id.payByWx)).setChecked(true);
                ((CheckedTextView) fragment.findChildView(R.id.payByAli)).setChecked(false);
                return;
            }
            default:
                // Throwing null raises NullPointerException, so an action code outside 0 to 3
                // fails on the first click.
                throw null;
        }
    }

    public PayClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
