/*
 * Builds one bottom navigation tab by inflating the bottom_tab layout and setting the icon
 * selector and label for the requested Tab. The child views are looked up in onFinishInflate,
 * which runs during inflation, so createTab can use them as soon as inflation returns. Selected
 * state set on the tab is what the selector drawables respond to.
 */
package com.dalreria.reader.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortadex.android.pocket.R

import app.util.CommonUtils
import common.mvp.ViewProvider

class BottomTabView : RelativeLayout, ViewProvider {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object Factory {
        fun createTab(context: Context, tab: Tab): BottomTabView {
            // The cast only succeeds if the root of bottom_tab is a BottomTabView.
            val tabView = CommonUtils.inflateLayout(context, R.layout.bottom_tab) as BottomTabView
            // The when covers all four enum values, so every tab gets an icon and label.
            when (tab) {
                Tab.STORE -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_store_selector)
                    tabView.tabText.text = "书城"
                }
                Tab.SHELF -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_shelf_selector)
                    tabView.tabText.text = "书架"
                }
                Tab.RANK -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_rank_selector)
                    tabView.tabText.text = "分类"
                }
                Tab.MY -> {
                    tabView.tabIcon.setImageResource(R.drawable.main_bottom_tab_my_selector)
                    tabView.tabText.text = "我的"
                }
            }

            return tabView
        }
    }

    enum class Tab { STORE, SHELF, RANK, MY }

    lateinit var tabIcon: ImageView
    lateinit var tabText: TextView
    lateinit var redDot: View

    /**
     * Runs once the children are inflated; reading the lateinit fields before this throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tabIcon = findViewById(R.id.tab_icon)
        tabText = findViewById(R.id.tab_text)
        redDot = findViewById(R.id.red_dot)
    }

    override fun getView(): View {
        return this
    }
}
