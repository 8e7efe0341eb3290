/*
 * Toggles a managed book's checked flag on tap and then runs the holder's select callback. The
 * checkbox itself only shows the new state once bindModel runs again for that book.
 */
package app.shelf.adapter;

import android.view.View;

import com.dalreria.reader.bean.CollBookBean;

public final class CheckClickListener implements View.OnClickListener {
    public final ManagerItemHolder holder;
    public final CollBookBean collBookBean;

    public CheckClickListener(ManagerItemHolder managerItemHolder, CollBookBean collBookBean) {
        this.holder = managerItemHolder;
        this.collBookBean = collBookBean;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CollBookBean collBookBean = this.collBookBean;
        collBookBean.setChecked(!collBookBean.isChecked());
        this.holder.select.invoke();
    }
}
