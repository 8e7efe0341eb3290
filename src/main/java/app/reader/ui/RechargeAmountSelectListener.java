/*
 * Tracks which recharge amount is chosen in the pay-and-unlock view and reports each selection.
 */
package app.reader.ui;

import app.util.CommonUtils;

import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dalreria.reader.ui.reader.PayAndUnlockView;
import com.dalreria.reader.ui.view.RechargeAmountView;
import com.dalreria.reader.ui.view.RechargeItemView;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class RechargeAmountSelectListener implements RechargeAmountView.OnItemCheckedListener {
    public final PayAndUnlockView view;

    public RechargeAmountSelectListener(PayAndUnlockView payAndUnlockView) {
        this.view = payAndUnlockView;
    }

    @Override
    public void onItemChecked(RechargeItemView rechargeItemView, int i, boolean z) {
        if (rechargeItemView != null) {
            // The tag is stored on both check and uncheck, so the last touched item becomes the
            // selection even when it was just unchecked.
            this.view.selectedAmount = (RechargeAmountBean) rechargeItemView.getTag();
            if (z) {
                RechargeAmountBean selected = this.view.selectedAmount;
                // When no bean is attached, the null Integer goes through String.valueOf(Object),
                // and the event is sent with cent set to the text "null".
                String cent = String.valueOf(selected != null ? Integer.valueOf(selected.getMoney()) : null);
                CommonUtils.reportEventMap("阅读器-充值弹窗-选择价格", MapsKt.mapOf(new Pair("cent", cent)));
            }
        } else {
            Intrinsics.throwJavaNpe("itemView");
            throw null;
        }
    }
}
