/*
 * Forwards the retry action of a network error view to the owning category tab fragment, which
 * reloads its categories through its static reload method.
 */
package category.list;

import com.dalreria.reader.ui.bookcategory.CategoryTabFragment;

import widget.NetErrorView;

public final class CategoryTabCallback implements NetErrorView.ErrorActionListener {
    public final CategoryTabFragment fragment;

    public CategoryTabCallback(CategoryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        CategoryTabFragment.reloadCategories(fragment);
    }
}
