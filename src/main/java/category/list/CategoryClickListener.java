/*
 * Opens the category book list through ARouter when a category item is tapped. It passes the
 * category id and name, an empty event name, and a property map of parent id and category name
 * under the "ex|" keys.
 */
package category.list;

import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.ui.bookcategory.BookCategoryItemModel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class CategoryClickListener implements View.OnClickListener {
    public final BookCategoryItemModel model;

    /**
     * The presenter argument is not kept; only the model is stored, and it is read at click time.
     */
    public CategoryClickListener(CategoryItemPresenter categoryItemPresenter, BookCategoryItemModel model) {
        this.model = model;
    }


    @Override
    public final void onClick(View it) {

        Postcard postcard = ARouter.getInstance()
                .build("/book/list/category")
                .withLong("categoryID", model.getId())
                .withString("categoryName", model.getName())
                .withString("ex|event_name", "");

        Pair[] pairs = new Pair[2];
        // The parent id is turned into a string so both map values are strings.
        String parentId = String.valueOf(model.getParentId());
        pairs[0] = new Pair("parentId", parentId);
        String classifyName = model.getName();
        pairs[1] = new Pair("classifyName", classifyName);
        postcard.withObject("ex|event_properties", MapsKt.mapOf(pairs))
                .navigation();
    }
}
