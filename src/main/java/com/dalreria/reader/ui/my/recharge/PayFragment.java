/*
 * Recharge screen that loads purchasable amounts and the coin balance through RechargeViewModel,
 * renders them, and lets the user pick an amount and a payment channel before recharging.
 * PayClickListener instances write selectedAmount and payChannel, which are read again when the
 * recharge is sent and when results are reported. Live data drives the UI: amounts fill the amount
 * list, the balance fills the header and closes the loading dialog, and recharge results go to
 * PayResultObserver. Child views are looked up through a cache that is emptied with each view
 * hierarchy.
 */
package com.dalreria.reader.ui.my.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.mumu.dialog.R;
import com.dalreria.pay.PayChannel;
import com.dalreria.reader.common.ui.base.BaseVMFragment;
import com.dalreria.reader.lib.page.PayType;
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dalreria.reader.ui.my.recharge.bean.UserBookCoinBean;
import com.dalreria.reader.ui.view.RechargeAmountView;
import com.dalreria.reader.ui.view.RechargeItemView;

import app.common.core.base.config.RemoteConfig;
import app.util.CommonUtils;
import app.ui.dialog.LoadingDialog;
import kotlin.collections.MapsKt;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public final class PayFragment extends BaseVMFragment<RechargeViewModel> {

    /**
     * Set from the tag of the last item the amount list reports. It stays null until then, which
     * makes the recharge button a no-op.
     */
    public RechargeAmountBean selectedAmount;
    public LoadingDialog loadingDialog;
    public HashMap viewCache;

    /**
     * Changed by the channel click listeners, and read when sending the recharge, starting payment
     * and reporting events.
     */
    public PayChannel payChannel = PayChannel.WEIXIN_MOBILE_PAY;

    public PayFragment() {
        // Reported once for each instance when it is constructed, before any view exists, so every
        // new fragment counts as one page view.
        CommonUtils.reportEvent("充值页-展示");
    }

    public static final RechargeViewModel viewModelOf(PayFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public void initView() {
        // Both calls only trigger loading; the results arrive through the observers registered in
        // observeErrors.
        getViewModel().loadAmounts();
        getViewModel().loadUserCoin();
    }

    @Override
    public void initData() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);
        ((TextView) view.findViewById(R.id.tipTextView)).setText("加载中");
        dialog.setContentView(view);
        // It cannot be cancelled by back press or by touching outside, so it stays until code
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        loadingDialog = dialog;
        //点击客服
        ((TextView) findChildView(com.dortadex.android.pocket.R.id.customerService))
                .setOnClickListener(new PayClickListener(0, this));
        //选中金额回调
        ((RechargeAmountView) findChildView(com.dortadex.android.pocket.R.id.rechargeLayout))
                .setOnItemCheckedListener(new RechargeAmountView.OnItemCheckedListener() {
                    @Override
                    public void onItemChecked(RechargeItemView itemView, int adapterPosition, boolean selected) {
                        // The tag is read whether or not the item became selected; the tracking
                        // event below is sent only for a selection.
                        selectedAmount = (RechargeAmountBean) itemView.getTag();
                        if (selected) {
                            RechargeAmountBean amount = selectedAmount;
                            // String.valueOf on a null Integer gives the text null, so with no tag
                            // the event carries cent as "null"; with money 600 it carries "600".
                            String cent = String.valueOf(amount != null ? Integer.valueOf(amount.getMoney()) : null);
                            CommonUtils.reportEventMap("充值页-选择价格", MapsKt.mapOf(new Pair<>("cent", cent)));
                        }
                    }
                });
        //点击充值
        ((TextView) findChildView(com.dortadex.android.pocket.R.id.btnRecharge))
                .setOnClickListener(new PayClickListener(1, this));
        //点击支付宝
        ((CheckedTextView) findChildView(com.dortadex.android.pocket.R.id.payByAli))
                .setOnClickListener(new PayClickListener(2, this));
        //点击微信
        ((CheckedTextView) findChildView(com.dortadex.android.pocket.R.id.payByWx))
                .setOnClickListener(new PayClickListener(3, this));
    }

    @Override
    public Class<RechargeViewModel> getViewModelClass() {
        return RechargeViewModel.class;
    }

    @Override
    public void observeErrors() {
        super.observeErrors();
        getViewModel().getAmounts().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                List amountList = (List) value;
                RechargeAmountView view = (RechargeAmountView) findChildView(com.dortadex.android.pocket.R.id.rechargeLayout);
                view.bindItems(amountList);
            }
        });
        getViewModel().getUserCoin().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                UserBookCoinBean coin = (UserBookCoinBean) value;
                // A null balance shows a placeholder in place of the number, and the placeholder
                // is highlighted instead.
                if (coin != null) {
                    TextView view = (TextView) findChildView(com.dortadex.android.pocket.R.id.userAmount);
                    view.setText(CommonUtils.highlightText(
                            "您的余额：" + coin.getCredit() + "书币",
                            String.valueOf(coin.getCredit()),
                            "#EB5D2A",
                            16));
                } else {
                    TextView view = (TextView) findChildView(com.dortadex.android.pocket.R.id.userAmount);
                    view.setText(CommonUtils.highlightText(
                            "您的余额：未知书币",
                            "未知",
                            "#EB5D2A",
                            16));
                }
                // This also closes a dialog shown by the recharge button, because both use the
                // same loadingDialog.
                Dialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Each recharge result either finishes the flow or hands off to PayManager; see
        // PayResultObserver.
        getViewModel().getRechargeResult().observe(this, new PayResultObserver<>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.reportEvent("充值页-返回");
    }

    public static final void notifyPayResult(PayFragment fragment, boolean result) {
        fragment.reportPayResult(result);
    }

    public final void reportPayResult(boolean result) {
        Pair[] pairs = new Pair[4];
        pairs[0] = new Pair<>("result", result);
        String userMode = RemoteConfig.getInstance().getString("reader.app.unlock.method",
                PayType.ADVERT.name());
        pairs[1] = new Pair<>("userMode", userMode);
        String payType = payChannel == PayChannel.WEIXIN_MOBILE_PAY ? "weixin" : "alipay";
        pairs[2] = new Pair<>("payType", payType);
        RechargeAmountBean selected = selectedAmount;
        // cent is sent here as text, and is "null" when nothing is selected, while the click event
        // sends the Integer.
        String amount = String.valueOf(selected != null ? Integer.valueOf(selected.getMoney()) : null);
        pairs[3] = new Pair<>("cent", amount);
        CommonUtils.reportEventMap("充值页-充值结果", MapsKt.mapOf(pairs));
    }

    /**
     * 按 id 查找子 View，并缓存查找结果
     */
    public View findChildView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A miss, or an id cached with a null view, falls through to a fresh findViewById.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before the view is created or after it is destroyed there is no root, so callers
                // get null and nothing is cached.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return com.dortadex.android.pocket.R.layout.f_recharge;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops views from the destroyed hierarchy being returned once the view
        // is recreated.
        clearViewCache();
    }
}
