package com.dalreria.reader.ui.recommendbook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.dalreria.android.core.config.ShiwenActivity

/**
 * 读到最后一章之后的推荐页，内容是 RecommendBooksFragment
 */
class RecommendBooksActivity : ShiwenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("ex|from")
        if (savedInstanceState == null) {
            // 按类名创建：RecommendBooksFragment 用到书城与主页的类，它们进入构建前它还不能一起编译
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, "com.dalreria.reader.ui.recommendbook.RecommendBooksFragment")
            fragment.arguments = bundleOf(
                "extra|book_publish_status" to intent.getBooleanExtra("extra|book_publish_status", false),
                "ex|category_id" to intent.getLongExtra("ex|category_id", 0L),
                "ex|book_id" to intent.getLongExtra("ex|book_id", 0L)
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
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        @JvmField
        val LAUNCHER = Launcher()
    }
}
