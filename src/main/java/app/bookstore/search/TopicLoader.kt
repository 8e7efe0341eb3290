/*
 * Fetches a recommended topic on whichever thread runs this Runnable, then posts to the main
 * handler to reveal the fragment's "youLike" section and bind it through RecommendBookPresenter.
 */
package app.bookstore.search

import android.view.View
import app.api2.BookApi
import app.bookstore.title.RecommendBookPresenter
import app.network.NamedParams
import app.util.ToastUtils
import com.dalreria.reader.ui.bookstore.mvp.model.BookTopicModel
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView
import com.dalreria.reader.ui.bookstore.search.SearchNoResultFragment
import com.dortadex.android.pocket.R

class TopicLoader(private val fragment: SearchNoResultFragment) : Runnable {

    override fun run() {
        val topic: BookTopicModel? = BookApi().getRecommendTopic(8)
        // A detached fragment has nowhere to show the topic, so no UI work is posted.
        if (!fragment.isAdded) {
            return
        }
        ToastUtils.mainHandler.post {
            // Attachment is checked again on the main thread because the fragment can detach
            // between the fetch and this callback; a null topic leaves the section's visibility
            // untouched.
            if (topic != null && fragment.isAdded) {
                fragment.requireView().findViewById<View>(R.id.youLike).visibility = View.VISIBLE
                RecommendBookPresenter(fragment.requireView().findViewById<View>(R.id.youLike) as RecommendBookView)
                    .bindModel(
                        RecommendBookModel(
                            TitleModel(topic.topicName),
                            topic.bookList, NamedParams("", null
                            )
                        )
                    )
            }
        }
    }
}
