/*
 * Binds the shelf's go-to-store item. It shows or hides a no-data image according to the model and
 * makes the whole item open the store through GotoStoreClickListener.
 */
package app.shelf.adapter;

import android.widget.ImageView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.bookshelf.mpv.ShelfGotoBookStoreItemModel;
import com.dalreria.reader.ui.bookshelf.mpv.ShelfGotoBookStoreItemView;
import com.dortadex.android.pocket.R;

import common.mvp.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class GotoStoreHolder extends BasePresenter {
    public GotoStoreHolder(ShelfGotoBookStoreItemView shelfGotoBookStoreItemView) {
        super(shelfGotoBookStoreItemView);
        if (shelfGotoBookStoreItemView == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        ShelfGotoBookStoreItemModel shelfGotoBookStoreItemModel = (ShelfGotoBookStoreItemModel) baseModel;
        if (shelfGotoBookStoreItemModel != null) {
            ImageView imageView = (ImageView) ((ShelfGotoBookStoreItemView) this.view).findViewById(R.id.imgNoData);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "view.imgNoData");
            // 0 is VISIBLE and 8 is GONE, so a hidden image takes no layout space.
            imageView.setVisibility(shelfGotoBookStoreItemModel.isShowNoDataImage() ? 0 : 8);
        }
        ((ShelfGotoBookStoreItemView) this.view).setOnClickListener(new GotoStoreClickListener(this));
    }
}
