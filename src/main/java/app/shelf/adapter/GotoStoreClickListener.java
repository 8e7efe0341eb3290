/*
 * Opens MainActivity through its Launcher with the argument 0, using the tapped item's context,
 * then reports a fixed event name through CommonUtils.
 */
package app.shelf.adapter;

import android.view.View;

import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.bookshelf.mpv.ShelfGotoBookStoreItemView;

import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class GotoStoreClickListener implements View.OnClickListener {
    public final GotoStoreHolder holder;

    public GotoStoreClickListener(GotoStoreHolder gotoStoreHolder) {
        this.holder = gotoStoreHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity.Launcher launcher = MainActivity.Launcher;
        ShelfGotoBookStoreItemView shelfGotoBookStoreItemView = (ShelfGotoBookStoreItemView) this.holder.view;
        // The holder's view is cast to the store item type and checked for null before its context
        // starts the activity.
        Intrinsics.checkExpressionValueIsNotNull(shelfGotoBookStoreItemView, "view");
        launcher.start(shelfGotoBookStoreItemView.getContext(), 0);
        CommonUtils.reportEvent("书架-点击去书城");
    }
}
