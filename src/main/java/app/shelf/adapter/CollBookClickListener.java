/*
 * Forwards a tap on a shelf book to its holder's itemClicked callback, with the CollBookBean
 * stored at construction, so the callback receives the bean that was bound.
 */
package app.shelf.adapter;

import android.view.View;

import com.dalreria.reader.bean.CollBookBean;

public final class CollBookClickListener implements View.OnClickListener {
    public final CollBookBean collBookBean;
    public final ShelfBookHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.itemClicked.invoke(this.collBookBean);
    }

    public CollBookClickListener(CollBookBean collBookBean, ShelfBookHolder shelfBookHolder, CollBookBean collBookBean2) {
        this.collBookBean = collBookBean;
        this.holder = shelfBookHolder;
    }
}
