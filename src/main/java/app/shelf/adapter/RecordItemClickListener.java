/*
 * Passes a tap on a reading-record item to the holder's itemClicked callback, together with the
 * CollBookBean that was bound when the listener was made.
 */
package app.shelf.adapter;

import android.view.View;

import com.dalreria.reader.bean.CollBookBean;

public final class RecordItemClickListener implements View.OnClickListener {
    public final CollBookBean collBookBean;
    public final RecordItemHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.itemClicked.invoke(this.collBookBean);
    }

    public RecordItemClickListener(CollBookBean collBookBean, RecordItemHolder recordItemHolder) {
        this.collBookBean = collBookBean;
        this.holder = recordItemHolder;
    }
}
