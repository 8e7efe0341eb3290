/*
 * Binds one chapter row: it shows the chapter title and attaches a listener that reports the
 * chapter id through the callback given at construction.
 */
package chapter.list;

import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.ui.bookdetail.ChapterListItemView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChapterItemPresenter extends BasePresenter {
    public final Function1<Long, Unit> onItemClick;

    public ChapterItemPresenter(ChapterListItemView view, Function1<? super Long, Unit> click) {
        super(view);
        // The wider Function1 type is cast to Function1<Long, Unit> so it can be stored; it is
        // only ever invoked with a chapter id.
        onItemClick = (Function1<Long, Unit>) click;
    }

    @Override
    public void bindModel(BaseModel model) {
        BookChapterBean bean = (BookChapterBean) model;
        // A null model leaves the row untouched.
        if (bean == null) return;

        TextView findViewCached = (TextView) ((ChapterListItemView) view).findViewById(R.id.chapterName);
        findViewCached.setText(bean.getTitle());
        ((ChapterListItemView) this.view).setOnClickListener(new ChapterClickListener(this, bean));
    }
}
