/*
 * Binds one search-result row: cover, name, intro, an author/tag/status line and a shelf icon.
 * Taps on the row go to BookClickListener and taps on the shelf area go to ShelfClickListener. The
 * shelf state is a Ref.BooleanRef shared with ShelfClickListener, which reads the value set here
 * at bind time.
 */
package app.bookstore.search.item

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.util.CoreUtils
import app.util.text.StringHelper
import com.dalreria.android.ui.mvp.BaseModel
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView
import com.dalreria.reader.bean.BookBean
import com.dalreria.reader.pack.BookSearchPackage
import com.dalreria.reader.ui.bookstore.search.mvp.SearchResultItemView
import com.dortadex.android.pocket.R
import common.mvp.BasePresenter
import kotlin.jvm.internal.Ref

class SearchResultPresenter(view: SearchResultItemView, val addShelf: (BookSearchPackage?) -> Unit, val onItemClick: (BookBean?) -> Unit) : BasePresenter<SearchResultItemView, BaseModel>(view) {

    override fun bindModel(model: BaseModel?) {
        val bsp : BookSearchPackage? = model as BookSearchPackage?
        val book = bsp?.let { bsp.book }
        val customerBookBean = bsp?.let {  bsp.customerBook}
        // Starts false, so a row with no customer book shows the add icon and lets shelf taps
        // through.
        val clicked = Ref.BooleanRef()
        clicked.element = false
        if (customerBookBean != null){
            clicked.element =  customerBookBean.isOnShelf
            val imageView: ImageView = view.findViewById<ImageView>(R.id.addToShelf)
            imageView.setImageResource(
                if (clicked.element) R.drawable.ic_on_shelf
                else R.drawable.ic_add_book_to_shelf)
        }
        else{
            val imageView: ImageView = view.findViewById<ImageView>(R.id.addToShelf)
            imageView.setImageResource(R.drawable.ic_add_book_to_shelf)
        }
        book?.run {
            view.setOnClickListener(BookClickListener(book,this@SearchResultPresenter))
            view.findViewById<ShiwenRoundCornerImageView>(R.id.bookLogo).loadImage(book.coverUrl, 0)
            view.findViewById<TextView>(R.id.bookName).text = book.name
            view.findViewById<TextView>(R.id.bookBrief).text = book.intro
            // Only the first tag is shown, and no tags gives an empty tag part. For example,
            // author "A", tag "Fantasy" and status "Done" give "AFantasy | Done", with no
            // separator between author and tag.
            val  bookTag = if (CoreUtils.isEmptyCollection(book.tagNameList)) ""
                else  StringHelper.newBuilder("").append(book.tagNameList[0]).toString()
            val bookStatusName: String = book.bookStatus.statusName
            view.findViewById<TextView>(R.id.bookInfo).text = book.author + bookTag + " | " + bookStatusName
        }
        val ref = clicked
        // Registered even when book is null, so ShelfClickListener can answer that case with a
        // toast instead of calling addShelf.
        view.findViewById<FrameLayout>(R.id.addToShelfLayout).setOnClickListener(ShelfClickListener(this, ref, book, bsp))
    }
}
