/*
 * Click handler for a search history row: it passes the row model's name to the presenter's
 * viewClick callback for kind 0, or to its closeClick callback for kind 1.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel;

import app.bookstore.search.item.SearchHistoryPresenter;

public final class SearchHistoryClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    /**
     * Supplies the name that is passed on; it must be a SearchHistoryItemModel, and owner must be
     * a SearchHistoryPresenter.
     */
    public final Object model;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                String name = ((SearchHistoryItemModel) model).getName();
                ((SearchHistoryPresenter) owner).viewClick.invoke(name);
                break;
            }
            case 1: {
                String name = ((SearchHistoryItemModel) model).getName();
                ((SearchHistoryPresenter) owner).closeClick.invoke(name);
                break;
            }
        }
    }

    public SearchHistoryClickListener(int kind, Object owner, Object model) {
        this.kind = kind;
        this.owner = owner;
        this.model = model;
    }
}
