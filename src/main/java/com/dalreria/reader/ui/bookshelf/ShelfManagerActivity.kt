/*
 * Hosts ShelfManagerFragment under a title bar. Launcher.start stores the shelf list as a
 * serializable extra, and onCreate reads it back with the same key and hands it to the fragment
 * factory.
 */
package com.dalreria.reader.ui.bookshelf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalreria.android.ui.activity.BaseTitleActivity
import com.dalreria.reader.bean.CollBookBean

class ShelfManagerActivity: BaseTitleActivity() {

    companion object Launcher {
        fun start(context: Context?, books: ArrayList<CollBookBean>) {
            // A null context makes the call do nothing.
            context ?: return
            val starter = Intent(context, ShelfManagerActivity::class.java)
            starter.putExtra("ex|shelf_list", books)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ShelfManagerFragment.Factory
        // The key must match the one written in start; the cast back to a list is unchecked.
        val extra = intent.getSerializableExtra("ex|shelf_list")
        @Suppress("UNCHECKED_CAST")
        showFragment(factory.newInstance(extra as ArrayList<CollBookBean>))
    }

    override fun getTitleText(): String? {
        return "管理书架"
    }
}
