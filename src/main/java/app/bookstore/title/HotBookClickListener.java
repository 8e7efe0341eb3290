/*
 * Handles a tap on a book in a hot-book module by opening the book detail route with the book's id
 * and name. The route also gets a fixed topic-click event name and a properties map holding the
 * module id, topic id, book id and book name.
 */
package app.bookstore.title;

import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookstore.mvp.model.HotBookModel;

import app.lib.reader.ui.bookstore.mvp.presenter.HotBookPresenter;

import java.util.HashMap;
import java.util.Map;

public final class HotBookClickListener implements View.OnClickListener {

    public final BookBean book;
    public final HotBookModel model;

    @Override
    public final void onClick(View it) {
        // A new map is built per click, so one tap's properties never carry over into another's.
        Map map = new HashMap();
        map.put("moduleId", model.getModuleId());
        map.put("topicId", model.getTopicId());
        map.put("bookId", String.valueOf(book.getId()));
        String name = book.getName();
        map.put("bookName", name);
        Postcard postCard = ARouter.getInstance().build("/book/detail");
        postCard = postCard.withLong("bookID", book.getId());
        // The with-calls return the same postcard, so the extras set on separate lines and in this
        // chain all reach navigation.
        postCard.withString("bookName", book.getName()).withString("ex|event_name", "书城-点击topic").withObject("ex|event_properties", map).navigation();

    }

    public HotBookClickListener(BookBean book, HotBookModel model, HotBookPresenter presenter) {
        this.book = book;
        this.model = model;
    }
}
