/*
 * Shows the last-read book: its cover, its name and the chapter reached. It also sets one click
 * listener on the whole view and another on the read-history label. LatestReadClickListener is
 * built with a leading int: 1 with the book for the view, and 0 with this presenter for the label.
 */
package app.bookstore.title;

import android.widget.TextView;

import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookstore.mvp.model.LatestReadModel;
import com.dalreria.reader.ui.bookstore.mvp.view.LatestReadBookView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;
import unnamed.LatestReadClickListener;

public final class LatestReadPresenter extends BasePresenter<LatestReadBookView, LatestReadModel> {

    public LatestReadPresenter(LatestReadBookView view) {
        super(view);
    }

    @Override
    public void bindModel(LatestReadModel model) {
        if (model != null) {
            CollBookBean book = model.getCollBookBean();
            // Without a book, no listeners are set, but the chapter line below is still filled if
            // a chapter name exists.
            if (book != null) {
                ((ShiwenRoundCornerImageView)view.findViewById(R.id.bookLogo)).loadImage(book.getCoverUrl(), 0);
                TextView bookName = (TextView)view.findViewById(R.id.bookName);
                bookName.setText(book.getName());
                view.setOnClickListener(new LatestReadClickListener(1, book));
                TextView readHistory = (TextView)view.findViewById(R.id.readHistory);
                readHistory.setOnClickListener(new LatestReadClickListener(0, this));
            }

            String chapterName = model.getChapterName();
            if (chapterName != null) {
                TextView lastChapter = (TextView)view.findViewById(R.id.lastChapter);
                // For example, a chapter name X gives the text 阅读至X. A null name leaves any
                // earlier text in place.
                lastChapter.setText("阅读至" + chapterName);
            }
        }

    }
}
