/*
 * Click listener for a chapter row that passes the bound chapter's id to the presenter's item
 * click callback, leaving the follow-up to whoever built the presenter.
 */
package chapter.list;

import android.view.View;

import com.dalreria.reader.bean.BookChapterBean;

public final class ChapterClickListener implements View.OnClickListener {
    public final BookChapterBean chapter;
    public final ChapterItemPresenter presenter;

    public ChapterClickListener(ChapterItemPresenter presenter, BookChapterBean chapter) {
        this.presenter = presenter;
        this.chapter = chapter;
    }


    @Override
    public final void onClick(View it) {
        presenter.onItemClick.invoke(chapter.getId());
    }
}
