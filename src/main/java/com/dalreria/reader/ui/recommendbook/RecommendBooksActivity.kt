/*
 * Screen that shows a RecommendBooksFragment in the content area, built from the intent extras
 * that Launcher.start writes under the same keys; the from extra becomes the title.
 */
package com.dalreria.reader.ui.recommendbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.CommonUtils
import com.dalreria.android.core.config.ShiwenActivity

/**
 * 读到最后一章之后的推荐页，内容是 RecommendBooksFragment
 */
class RecommendBooksActivity : ShiwenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("ex|from")
        // Only on a first start; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            // Missing ids default to 0 and the publish flag defaults to false.
            val fragment = RecommendBooksFragment.newInstance(
                intent.getBooleanExtra("extra|book_publish_status", false),
                intent.getLongExtra("ex|book_id", 0L),
                intent.getLongExtra("ex|category_id", 0L)
            )
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun getPageName(): String = "阅读结束推荐页"

    class Launcher {
        fun start(context: Context, from: String?, publishing: Boolean, bookId: Long, categoryId: Long) {
            val intent = Intent(context, RecommendBooksActivity::class.java)
                .putExtra("ex|from", from)
                .putExtra("extra|book_publish_status", publishing)
                .putExtra("ex|book_id", bookId)
                .putExtra("ex|category_id", categoryId)
            CommonUtils.startActivitySafely(context, intent)
        }
    }

    companion object {
        @JvmField
        val LAUNCHER = Launcher()
    }
}
