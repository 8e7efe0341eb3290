/*
 * Binds a CollBookBean to a reading-record item. It loads the cover, sets the name, formats the
 * last chapter title into the chapter text resource, and installs a RecordItemClickListener that
 * hands the book to the itemClicked callback given at construction.
 */
package app.shelf.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mpv.BookRecordItemView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecordItemHolder extends BasePresenter {
    /**
     * Receives the bound book on every tap; the constructor rejects null.
     */
    public final Function1<CollBookBean, Unit> itemClicked;

    public RecordItemHolder(BookRecordItemView bookRecordItemView, Function1<? super CollBookBean, Unit> itemClicked) {
        super(bookRecordItemView);
        // Both arguments are checked in order, so a null view is reported before a null callback.
        if (bookRecordItemView == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        } else if (itemClicked != null) {
            this.itemClicked = (Function1<CollBookBean, Unit>) itemClicked;
        } else {
            Intrinsics.throwJavaNpe("itemClicked");
            throw null;
        }
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        CollBookBean collBookBean = (CollBookBean) baseModel;
        // A null model changes nothing, leaving the previous content and listener in place.
        if (collBookBean != null) {
            ShiwenRoundCornerImageView shiwenRoundCornerImageView = (ShiwenRoundCornerImageView) ((BookRecordItemView) this.view).findViewById(R.id.bookLogo);
            shiwenRoundCornerImageView.loadImage(collBookBean.getCoverUrl(), 0);
            TextView textView = (TextView) ((BookRecordItemView) this.view).findViewById(R.id.bookName);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.bookName");
            textView.setText(collBookBean.getName());
            TextView textView2 = (TextView) ((BookRecordItemView) this.view).findViewById(R.id.chapterInfo);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "view.chapterInfo");
            Context context = ((BookRecordItemView) this.view).getContext();
            Object[] objArr = new Object[1];
            String lastChapterTitle = collBookBean.getLastChapterTitle();
            // A null title becomes empty text, so the formatted resource does not show the word
            // null.
            if (lastChapterTitle == null) {
                lastChapterTitle = "";
            }
            objArr[0] = lastChapterTitle;
            textView2.setText(context.getString(R.string.text_book_update_to_chapter, objArr));
            ((BookRecordItemView) this.view).setOnClickListener(new RecordItemClickListener(collBookBean, this));
        }
    }
}
