/*
 * Overlay built from dialog_unlock_pay that shows a chapter's unlock cost and the balance,
 * together with a recharge amount list and payment controls. The constructor wires the amount list
 * and five controls to handler objects that receive this view, then starts a PayAndUnlockRunnable
 * through AppConfig.execute. Those handlers reach the view's state through its public fields, such
 * as selectedAmount, payChannel, listener and refreshOnUnlock. showUnlockInfo fills the cost and
 * balance texts and, when refreshOnUnlock is set, starts the runnable again.
 */
package com.dalreria.reader.ui.reader

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalreria.android.core.config.AppConfig
import app.reader.ui.PayAndUnlockRunnable
import app.reader.ui.RechargeAmountSelectListener
import app.util.CommonUtils
import com.dalreria.pay.PayChannel
import com.dalreria.reader.bean.UnlockChapterInfoBean
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean
import app.recharge.api.RechargeApi
import com.dalreria.reader.ui.view.RechargeAmountView
import com.dortadex.android.pocket.R
import unnamed.PayAndUnlockClickListener

class PayAndUnlockView : RelativeLayout {
    @JvmField var payChannel = PayChannel.WEIXIN_MOBILE_PAY
    @JvmField var listener: Listener? = null
    @JvmField var refreshOnUnlock = false
    @JvmField var selectedAmount: RechargeAmountBean? = null
    val api by lazy { RechargeApi() }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(Color.parseColor("#4D000000"))
        // Being clickable and focusable, the overlay takes touches itself instead of letting them
        // reach views behind it.
        isFocusable = true
        isClickable = true
        inflate(context, R.layout.dialog_unlock_pay, this)
        val rechargeLayout = findViewById<RechargeAmountView>(R.id.rechargeLayout)
        rechargeLayout.resetItemStyles()
        rechargeLayout.onItemCheckedListener = RechargeAmountSelectListener(this)

        // Each control gets its own PayAndUnlockClickListener, told apart only by its integer
        // code, and all of them share this view.
        findViewById<CheckedTextView>(R.id.payByAli).setOnClickListener(PayAndUnlockClickListener(0, this))
        findViewById<CheckedTextView>(R.id.payByWx).setOnClickListener(PayAndUnlockClickListener(1, this))
        findViewById<ImageView>(R.id.close).setOnClickListener(PayAndUnlockClickListener(2, this))
        findViewById<TextView>(R.id.unlockByAd).setOnClickListener(PayAndUnlockClickListener(3, this))
        findViewById<TextView>(R.id.pay).setOnClickListener(PayAndUnlockClickListener(4, this))

        AppConfig.execute(PayAndUnlockRunnable(this))
    }

    fun getPayCent(): Int {
        // Returns the selected amount's money, or 0 while nothing is selected.
        return selectedAmount?.money ?: 0
    }

    fun setAdTips(tips: String) {
        findViewById<TextView>(R.id.unlockByAd).text = tips
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showUnlockInfo(info: UnlockChapterInfoBean) {
        // Each text is built around a number, and highlightText receives that same number as a
        // string; for unlockCredit 30, the substring 30 is the part styled with #FA6400 and 15.
        findViewById<TextView>(R.id.curChapterCoin).text = CommonUtils.highlightText(
            "解锁本章：" + info.unlockCredit + "书币",
            info.unlockCredit.toString(),
            "#FA6400", 15)
        findViewById<TextView>(R.id.coinCount).text = CommonUtils.highlightText(
            "余额：" + info.credit + "书币",
            info.credit.toString(),
            "#FA6400", 15)
        if (refreshOnUnlock) {
            AppConfig.execute(PayAndUnlockRunnable(this))
        }
    }

    /**
     * Calls findViewById on every use, and no lookup is stored here.
     */
    fun findCachedView(id: Int): View = findViewById(id)

    fun hideAdButton() {
        findViewById<TextView>(R.id.unlockByAd).visibility = View.GONE
    }

    interface Listener
}
