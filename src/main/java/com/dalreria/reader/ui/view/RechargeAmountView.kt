/*
 * Maps a list of recharge amounts by index onto the RechargeItemView children inflated from
 * v_recharge_amount, keeping at most one of them selected. bindItems fills or hides each child and
 * wires clicks to selectItem, which clears the previous selection, marks the new one and reports
 * it to the optional listener. resetItemStyles restores the plain background and text colours on
 * every child.
 */
package com.dalreria.reader.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean
import com.dortadex.android.pocket.R

class RechargeAmountView : ConstraintLayout {

  /**
   * Single selection holds because selectItem unmarks this view before marking the new one.
   */
  private var selectedItem: RechargeItemView? = null
  var onItemCheckedListener: OnItemCheckedListener? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflate(context, R.layout.v_recharge_amount, this)
  }

  fun bindItems(items: List<RechargeAmountBean>) {
    for (i in 0 until childCount) {
      // Every child must be a RechargeItemView, otherwise the cast throws.
      val itemView = getChildAt(i) as RechargeItemView
      // 显示／隐藏金额项
      if (i >= items.size) {
        // Example: six children and four items leave children 4 and 5 invisible but still taking
        // up layout space.
        itemView.visibility = INVISIBLE
      } else {
        itemView.bind(items[i])
        if (items[i].isSelected) {
          // Preselected items are reported without animation; if several are flagged, the last one
          // wins.
          selectItem(itemView, i, false)
        }
        itemView.setOnClickListener {
          // A user tap selects with animation, the default.
          selectItem(itemView, i)
        }
      }
    }
  }

  private fun selectItem(item: RechargeItemView, position: Int, animate: Boolean = true) {
    selectedItem?.isSelected = false
    item.isSelected = true
    selectedItem = item
    // With no listener set, only the views' selected state changes.
    onItemCheckedListener?.onItemChecked(item, position, animate)
  }

  fun resetItemStyles() {
    for (i in 0 until childCount) {
      val itemView = getChildAt(i) as RechargeItemView
      // Changes only styling; isSelected and selectedItem keep their values.
      itemView.setBackgroundResource(R.drawable.bg_recharge_item_2)
      itemView.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_grey_cf))
      itemView.tvCoinCount.setTextColor(
        ContextCompat.getColor(context, R.color.text_color_999999)
      )
    }
  }

  interface OnItemCheckedListener {
    /**
     * @param item 选中项
     * @param position 选中索引
     */
    fun onItemChecked(item: RechargeItemView, position: Int, animate: Boolean)
  }
}
