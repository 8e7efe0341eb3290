/*
 * Handles taps on a result row's shelf button. It passes the search package to the presenter's
 * addShelf callback unless the shared flag marks the book as on the shelf or no book is bound.
 */
package app.bookstore.search.item

import android.view.View
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.pack.BookSearchPackage
import app.util.ToastUtils
import kotlin.jvm.internal.Ref

@Suppress("unused")
class ShelfClickListener(private val presenter: SearchResultPresenter, private val clicked:Ref.BooleanRef, private val book:BookBean?, private val searchPackage:BookSearchPackage?) :  View.OnClickListener {
    override fun onClick(v: View?) {
        // the book is already on the shelf
        if (clicked.element) {
            return
        }
        if (book == null) {
            ToastUtils.showToast("", false)
            return
        }
        presenter.addShelf(searchPackage)
    }
}
