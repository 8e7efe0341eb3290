/*
 * Opens a store item's click URL on tap and reports an item-click event keyed by module id and
 * item name.
 */
package app.bookstore.title;

import android.view.View;

import com.dalreria.reader.main.model.StoreItemModel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import app.util.CommonUtils;

public final class ItemClickListener implements View.OnClickListener {

    public final StoreItemModel model;
    /**
     * ShuangwenItemPresenter passes the same item as both model and model1, so the URL, module id
     * and name all come from one item.
     */
    public final StoreItemModel model1;

    @Override
    public final void onClick(View it) {
        CommonUtils.openRoute(model.getClickUrl());
        CommonUtils.reportEventMap("书城-点击item", MapsKt.mapOf(
                new Pair("moduleId", model.getModuleId()),
                new Pair("itemName", model1.getName())));
    }

    public ItemClickListener(StoreItemModel model, ShuangwenItemPresenter presenter, StoreItemModel model1) {
        this.model = model;
        this.model1 = model1;
    }
}
