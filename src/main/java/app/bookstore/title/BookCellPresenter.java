/*
 * Fills a book cell view with a BookBean's cover and name, and makes the whole cell clickable. The
 * event name and properties given at construction are only held here so that BookClickListener can
 * read them when the cell is tapped.
 */
package app.bookstore.title;

import android.widget.TextView;

import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookstore.mvp.view.BookCellView;
import com.dortadex.android.pocket.R;

import java.util.Map;

import common.mvp.BasePresenter;

public final class BookCellPresenter extends BasePresenter<BookCellView, BookBean> {

    public final String eventName;
    public final Map<String, Object> eventProperties;

    public BookCellPresenter(BookCellView view, String eventName, Map<String, ? extends Object> eventProperties) {
        super(view);
        this.eventName = eventName;
        // The map is stored as given, without a copy. The cast lets the listener copy its entries
        // into its own map.
        this.eventProperties = (Map<String, Object>)eventProperties;
    }

    @Override
    public void bindModel(BookBean m) {
        // A null book leaves the cell untouched, including any click listener set by an earlier
        // bind.
        if (m != null) {
            ((ShiwenRoundCornerImageView)view.findViewById(R.id.bookLogo)).loadImage(m.getCoverUrl(), 0);
            TextView bookName = (TextView) view.findViewById(R.id.bookName);
            bookName.setText(m.getName());
            // Each bind sets a new listener in place of the previous one, so a tap always uses the
            // most recently bound book.
            view.setOnClickListener(new BookClickListener(m, this));
        }

    }
}
