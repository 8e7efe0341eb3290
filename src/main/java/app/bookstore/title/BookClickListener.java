/*
 * Opens the book detail route for the tapped book. It passes the book's id and name, the
 * presenter's event name, and a properties map for event reporting.
 */
package app.bookstore.title;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.BookBean;

import java.util.HashMap;
import java.util.Map;

public final class BookClickListener implements View.OnClickListener {

    public final BookBean book;
    public final BookCellPresenter presenter;

    @Override
    public final void onClick(View it) {
        // A new map is built on each click. The presenter's properties are copied in first, so
        // bookId and bookName added afterward replace any entries with those keys.
        Map map = new HashMap();
        Map eventProperties = presenter.eventProperties;
        if (eventProperties != null) {
            map.putAll(eventProperties);
        }
        // Here the id is stored as a string, while the route extra bookID carries it as a long.
        map.put("bookId", String.valueOf(book.getId()));
        String name = book.getName();
        map.put("bookName", name);
        ARouter.getInstance().build("/book/detail").withLong("bookID", book.getId()).withString("bookName", book.getName()).withString("ex|event_name", presenter.eventName).withObject("ex|event_properties", map).navigation();

    }

    public BookClickListener(BookBean book, BookCellPresenter presenter) {
        this.book = book;
        this.presenter = presenter;
    }
}
