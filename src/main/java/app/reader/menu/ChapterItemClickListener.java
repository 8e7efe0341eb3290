/*
 * Jumps the reader to a chapter tapped in the drawer list. The tapped row is mapped to the
 * chapter's index in the book, and the page loader is reset and reopened there. The drawer closes
 * whether or not a chapter was found.
 */
package app.reader.menu;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.reader.page.PageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

public final class ChapterItemClickListener implements OnItemClickListener {
    public final BaseReaderActivity activity;

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        TxtChapter chapter = this.activity.mChapterListAdapter.getItem(i);
        if (chapter != null) {
            PageLoader pageLoader = this.activity.getPageLoader();
            // The loader index is the chapter's position in the book's list as found by indexOf,
            // not the row position i.
            pageLoader.currentChapterIndex = this.activity.getReadingBook().getChapters().indexOf(chapter);
            // The neighbour pages are cleared and any running load is disposed, so openBook starts
            // cleanly from the new index.
            pageLoader.prevPages = null;
            io.reactivex.disposables.Disposable disposable = pageLoader.disposable;
            if (disposable != null) {
                disposable.dispose();
            }

            pageLoader.nextPages = null;
            pageLoader.openBook();
        }

        ((DrawerLayout)this.activity.findCachedView(R.id.drawer)).closeDrawer(8388611);
    }

    public ChapterItemClickListener(BaseReaderActivity activity) {
        super();
        this.activity = activity;
    }
}
