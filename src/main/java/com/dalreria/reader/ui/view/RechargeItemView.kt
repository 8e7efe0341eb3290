/*
 * Item view built in code, with a price line above a coin line. bind fills both lines and keeps
 * the bean in tag, so the chosen amount can be read back from the view. setSelected switches the
 * background and the text color together.
 */
package com.dalreria.reader.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean
import com.dortadex.android.pocket.R

/**
 * 一个充值金额项：价格和书币数；bind 时把金额放进 tag，选中时高亮
 */
class RechargeItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val tvPrice = TextView(context)
    val tvCoinCount = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        tvPrice.textSize = 18f
        tvCoinCount.textSize = 12f
        addView(tvPrice)
        addView(tvCoinCount)
    }

    fun bind(bean: RechargeAmountBean) {
        tag = bean
        visibility = VISIBLE
        tvPrice.text = bean.yuan + "元"
        // Example: credit 600 and bonus 60 show "600书币+送60"; a bonus of 0 shows only "600书币".
        tvCoinCount.text = if (bean.bonus > 0) "${bean.credit}书币+送${bean.bonus}" else "${bean.credit}书币"
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            // Selected uses a flat color while unselected returns to the drawable, so both
            // branches must set a background.
            setBackgroundColor(Color.parseColor("#FFF1E6"))
        } else {
            setBackgroundResource(R.drawable.bg_recharge_item_2)
        }
        val color = if (selected) Color.parseColor("#FA6400") else ContextCompat.getColor(context, R.color.color_grey_cf)
        tvPrice.setTextColor(color)
        tvCoinCount.setTextColor(color)
    }
}
