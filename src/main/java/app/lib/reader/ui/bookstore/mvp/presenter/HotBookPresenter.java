/*
 * Binds the hot-books module. The title goes to a TitlePresenter, then each of the first five
 * books fills the cell at the matching child position with its cover and name and gets a click
 * listener.
 */
package app.lib.reader.ui.bookstore.mvp.presenter;

import android.widget.TextView;

import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.main.widget.TitleView;
import com.dalreria.reader.ui.bookstore.mvp.model.HotBookModel;
import com.dalreria.reader.ui.bookstore.mvp.view.BookCellView;
import com.dalreria.reader.ui.bookstore.mvp.view.HotBookView;
import com.dortadex.android.pocket.R;

import app.bookstore.title.HotBookClickListener;
import app.bookstore.title.TitlePresenter;
import common.mvp.BasePresenter;

/**
 * The TOPIC_ONE_FOUR module: a title, then one large and four small book cells, which are the
 * children after the title in layout_hot_book.
 */
public final class HotBookPresenter extends BasePresenter<HotBookView, HotBookModel> {

    public HotBookPresenter(HotBookView view) {
        super(view);
    }

    @Override
    public void bindModel(HotBookModel m) {
        if (m != null) {
            new TitlePresenter((TitleView) view.findViewById(R.id.titleView)).bindModel(m.getTitleModel());
            // The model must hold at least five books, and there must be five cells after the
            // title. Books beyond the fifth are not shown.
            for (int i = 0; i < 5; i++) {
                BookBean book = m.getBookBeanList().get(i);
                // Child 0 is the title, so book i goes to child i + 1: book 0 into child 1, book 4
                // into child 5.
                BookCellView cell = (BookCellView) view.getChildAt(i + 1);
                ((ShiwenRoundCornerImageView) cell.findViewById(R.id.bookLogo)).loadImage(book.getCoverUrl(), 0);
                ((TextView) cell.findViewById(R.id.bookName)).setText(book.getName());
                // Each listener gets the book, the whole model and this presenter.
                cell.setOnClickListener(new HotBookClickListener(book, m, this));
            }
        }
    }
}
