/*
 * Binds a recommended-books module. The title goes to a TitlePresenter, and the books go to a
 * fresh BookGridAdapter that is set on the bookGrid RecyclerView.
 */
package app.bookstore.title;

import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.reader.main.widget.TitleView;
import com.dalreria.reader.ui.bookstore.BookGridAdapter;
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel;
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView;
import com.dortadex.android.pocket.R;

import app.network.NamedParams;
import common.mvp.BasePresenter;

/**
 * A title and a four-column grid of books; each cell reports the model's log name and params.
 */
public final class RecommendBookPresenter extends BasePresenter<RecommendBookView, RecommendBookModel> {

    public RecommendBookPresenter(RecommendBookView view) {
        super(view);
    }

    @Override
    public void bindModel(RecommendBookModel m) {
        // A null model leaves the view untouched, so it keeps whatever it showed before.
        if (m != null) {
            new TitlePresenter((TitleView) view.findViewById(R.id.titleView)).bindModel(m.getTitleModel());
            NamedParams log = m.getLogModel();
            // A null log model gives the adapter null for both name and params instead of failing.
            BookGridAdapter adapter = new BookGridAdapter(log == null ? null : log.name, log == null ? null : log.params);
            // With no book list the adapter is still attached, just with no items.
            if (m.getBookList() != null) {
                adapter.setItems(m.getBookList());
            }
            ((RecyclerView) view.findViewById(R.id.bookGrid)).setAdapter(adapter);
        }
    }
}
