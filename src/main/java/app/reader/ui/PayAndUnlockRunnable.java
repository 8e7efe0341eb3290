/*
 * Fetches the recharge amount list on the calling thread. It records whether the list came back
 * empty, then posts to the main handler so the recharge layout is filled on the main thread.
 */
package app.reader.ui;

import app.util.ToastUtils;

import app.core.util.CoreUtils;

import com.dalreria.reader.ui.reader.PayAndUnlockView;
import com.dalreria.reader.ui.view.RechargeAmountView;
import com.dortadex.android.pocket.R;

import java.util.List;

public final class PayAndUnlockRunnable implements Runnable {
    public final PayAndUnlockView view;

    public PayAndUnlockRunnable(PayAndUnlockView payAndUnlockView) {
        this.view = payAndUnlockView;
    }

    @Override
    public final void run() {
        final List fetchRechargeAmounts = this.view.getApi().fetchRechargeAmounts();
        // The flag is set here, before the post, so it already reflects this fetch by the time the
        // UI update runs.
        this.view.refreshOnUnlock = CoreUtils.isEmptyCollection(fetchRechargeAmounts);
        ToastUtils.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                List list = fetchRechargeAmounts;
                // A null result leaves the recharge layout unchanged rather than binding nothing.
                if (list != null) {
                    ((RechargeAmountView) view.findCachedView(R.id.rechargeLayout)).bindItems(list);
                }
            }
        });
    }
}
