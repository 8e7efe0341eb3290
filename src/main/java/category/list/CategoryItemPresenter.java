/*
 * Binds one category item view. It loads the logo, sets the name, builds a short info line from
 * the first two child category names, and installs a click listener that carries the same model.
 * The model is cast to the category item type, so another model type fails with a
 * ClassCastException; a null model leaves the view untouched.
 */
package category.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookcategory.BookCategoryItemModel;
import com.dalreria.reader.ui.bookcategory.BookCategoryItemView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;
import app.util.CommonUtils;
import app.util.text.StringHelper;

import kotlin.collections.CollectionsKt;

public final class CategoryItemPresenter extends BasePresenter {

    public CategoryItemPresenter(BookCategoryItemView view) {
        super(view);
    }

    @Override
    public void bindModel(BaseModel model) {
        BookCategoryItemModel itemModel = (BookCategoryItemModel) model;
        if (itemModel == null) return;
        CommonUtils.loadImage((ImageView) ((View) view).findViewById(R.id.categoryLogo), itemModel.getImgUrl(), 0);
        TextView name = (TextView) ((View) view).findViewById(R.id.category);
        name.setText(itemModel.getName());
        TextView info = (TextView) ((View) view).findViewById(R.id.bookInfo);
        // 取前两个子分类名称，以 " | " 分隔
        String text = "";
        Iterable childList = itemModel.getChildList();
        if (childList != null) {
            int index = 0;

            // Only children at index 0 and 1 are appended, each followed by " | "; later children
            // are still iterated but skipped.
            for (Object item : childList) {
                int current = index++;
                // Guards against the counter wrapping past Integer.MAX_VALUE, throwing instead of
                // going on with negative indices.
                if (current < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                BookCategoryItemModel child = (BookCategoryItemModel) item;
                if (current <= 1) {
                    text = StringHelper.newBuilder(text).append(child.getName()).append(" | ").toString();
                }
            }
        }

        // Drops the last two characters of the trailing separator; with no children the text is
        // empty, its length 0 fails the check, and it is set as is.
        if (text.length() >= 2) {
            text = text.substring(0, text.length() - 2);
        }
        info.setText(text);
        ((BookCategoryItemView) this.view).setOnClickListener(new CategoryClickListener(this, itemModel));

    }
}
