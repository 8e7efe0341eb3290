package chapter.list;

import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.ui.bookdetail.ChapterListItemView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;

import x.m;
import x.q.a.l;

public final class ChapterItemPresenter extends BasePresenter {
    public final l<Long, m> onItemClick;

    public ChapterItemPresenter(ChapterListItemView view, l<? super Long, m> click) {
        super(view);
        onItemClick = (l<Long, m>) click;
    }

    @Override
    public void bind(BaseModel model) {
        BookChapterBean bean = (BookChapterBean) model;
        if (bean == null) return;

        TextView findViewCached = (TextView) ((ChapterListItemView) view).findViewCached(R.id.chapterName);
        findViewCached.setText(bean.getTitle());
        ((ChapterListItemView) this.view).setOnClickListener(new ChapterClickListener(this, bean));
    }
}
