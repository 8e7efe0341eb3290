/*
 * Binds a BookBean to a BookItemView. It loads the cover, fills the name, intro, author, status,
 * score and category text, and installs a BookClickListener that reads this holder's trackEvent
 * when the item is tapped. The tracking parameters are fixed at construction and shared by every
 * book later bound to the same holder.
 */
package app.shelf.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.CategoryBean;
import com.dalreria.reader.ui.bookshelf.mpv.BookItemView;
import com.dortadex.android.pocket.R;

import app.network.NamedParams;
import app.util.CommonUtils;
import common.mvp.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class BookItemHolder extends BasePresenter {
    /**
     * May be null; BookClickListener then sends no event name and only the book's parameters.
     */
    public final NamedParams trackEvent;

    public BookItemHolder(BookItemView bookItemView, NamedParams namedParams) {
        super(bookItemView);
        // The view is required, but the tracking parameters are not checked.
        if (bookItemView == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
        this.trackEvent = namedParams;
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        BookBean bookBean = (BookBean) baseModel;
        // A null model leaves every child view and the click listener as the previous bind left
        // them.
        if (bookBean != null) {
            ((BookItemView) this.view).setOnClickListener(new BookClickListener(bookBean, this));
            ((ShiwenRoundCornerImageView) ((BookItemView) this.view).findViewById(R.id.bookLogo)).loadImage(bookBean.getCoverUrl(), 0);
            TextView textView = (TextView) ((BookItemView) this.view).findViewById(R.id.bookName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "view.bookName");
            textView.setText(bookBean.getName());
            TextView textView2 = (TextView) ((BookItemView) this.view).findViewById(R.id.bookBrief);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "view.bookBrief");
            textView2.setText(bookBean.getIntro());
            TextView textView3 = (TextView) ((BookItemView) this.view).findViewById(R.id.bookAuthor);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "view.bookAuthor");
            textView3.setText(bookBean.getAuthor());
            TextView textView4 = (TextView) ((BookItemView) this.view).findViewById(R.id.bookStatus);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "view.bookStatus");
            BookBean.Status bookStatus = bookBean.getBookStatus();
            Intrinsics.checkExpressionValueIsNotNull(bookStatus, "bookBean.bookStatus");
            textView4.setText(bookStatus.getStatusName());
            TextView textView5 = (TextView) ((BookItemView) this.view).findViewById(R.id.score);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "view.score");
            // A score of zero or below shows empty text; a positive score such as 8.5 is turned
            // into its string form and passed to highlightText with 10.
            textView5.setText(bookBean.getScore() <= ((float) 0) ? "" : CommonUtils.highlightText(String.valueOf(bookBean.getScore()), "", "", 10));
            BookBean bookBean2 = bookBean;
            CategoryBean bookCategory = bookBean2.getBookCategory();
            String str = null;
            // A missing category gives a null name, so str2 stays empty and the type label is
            // hidden below.
            String name = bookCategory != null ? bookCategory.getName() : null;
            String str2 = "";
            if (!CommonUtils.isBlank(name)) {
                CategoryBean bookCategory2 = bookBean2.getBookCategory();
                str2 = String.valueOf(bookCategory2 != null ? bookCategory2.getName() : str);
            }
            // GONE removes the label from layout, and the early return skips the branch that shows
            // it.
            if (CommonUtils.isBlank(str2)) {
                TextView textView6 = (TextView) ((BookItemView) this.view).findViewById(R.id.bookType);
                Intrinsics.checkExpressionValueIsNotNull(textView6, "view.bookType");
                textView6.setVisibility(View.GONE);
                return;
            }
            TextView textView7 = (TextView) ((BookItemView) this.view).findViewById(R.id.bookType);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "view.bookType");
            textView7.setText(str2);
            // Visibility is set back explicitly because the other branch hides this same view.
            // Without it, a book with a category bound after one without would stay hidden.
            TextView textView8 = (TextView) ((BookItemView) this.view).findViewById(R.id.bookType);
            Intrinsics.checkExpressionValueIsNotNull(textView8, "view.bookType");
            textView8.setVisibility(View.VISIBLE);
        }
    }
}
