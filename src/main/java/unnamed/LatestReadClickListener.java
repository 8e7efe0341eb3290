/*
 * Handles clicks on two bookstore entries, and one class serves both: the index given at
 * construction picks the action and fixes what the untyped target must be. Index 0 expects a
 * LatestReadPresenter and opens the reading-history screen from its view's context. Index 1
 * expects a CollBookBean and routes to the reader with that book's id. Each action then reports an
 * analytics event.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.bookstore.mvp.view.LatestReadBookView;

import app.util.CommonUtils;
import app.bookstore.title.LatestReadPresenter;

import java.util.Map;

public final class LatestReadClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; only 0 and 1 are handled, and any other value throws a
     * NullPointerException on click.
     */
    public final int actionIndex;

    public final Object target;

    public LatestReadClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (actionIndex) {
            case 0:
                // Open the reading history
                BookRecordActivity.launcher.start(((LatestReadBookView)((LatestReadPresenter)target).view).getContext());
                String str = "书城-点击阅读历史";
                CommonUtils.reportEvent(str);
                break;
            case 1:
                // Open the recently read book in the reader
                ARouter.getInstance().build("/book/reader").withLong("bookID", ((CollBookBean)target).getId()).navigation();
                long bookId = ((CollBookBean)target).getId();
                String bookName = ((CollBookBean)target).getName();
                Map map = CommonUtils.bookParams(bookId, bookName);
                String str2 = "书城-点击最近阅读";
                CommonUtils.reportEventMap(str2, map);
                break;
            default:
                throw null;
        }
    }
}
