/*
 * Handles a tap on a book item by opening the book detail route through ARouter. It passes the
 * book's id and name, a tracking event name, and a property map built from the holder's tracking
 * parameters plus the book's own parameters.
 */
package app.shelf.adapter;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.BookBean;

import java.util.HashMap;
import java.util.Map;

import app.network.NamedParams;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BookClickListener implements View.OnClickListener {
    public final BookBean bookBean;
    public final BookItemHolder holder;

    public BookClickListener(BookBean bookBean, BookItemHolder holder) {
        this.bookBean = bookBean;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Holder params go in first, so any key that bookParams also returns is overwritten by the
        // book's value.
        HashMap hashMap = new HashMap();
        NamedParams namedParams = this.holder.trackEvent;
        if (namedParams != null) {
            Map<String, Object> params = namedParams.params;
            if (params != null) {
                hashMap.putAll(params);
            }
        }
        BookBean bookBean = this.bookBean;
        long id = bookBean.getId();
        String name = bookBean.getName();
        // Throws if the name is null, before the map or navigation is touched.
        Intrinsics.checkExpressionValueIsNotNull(name, "bookBean.name");
        hashMap.putAll(CommonUtils.bookParams(id, name));
        NamedParams trackEvent = this.holder.trackEvent;
        // When the holder has no trackEvent, the event name extra is null but the property map
        // still carries the book parameters.
        ARouter.getInstance().build("/book/detail").withLong("bookID", this.bookBean.getId()).withString("bookName", this.bookBean.getName()).withString("ex|event_name", trackEvent != null ? trackEvent.name : null).withObject("ex|event_properties", hashMap).navigation();
    }
}
