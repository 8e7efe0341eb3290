/*
 * On a tap of one icon tile, opens the route of the item at the stored position in the icon
 * module's list. It then reports an item-click event with the module id and that item's name.
 */
package app.bookstore.title;

import android.view.View;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import app.util.CommonUtils;

public final class IconClickListener implements View.OnClickListener {

    public final int position;
    public final IconTextModel model;

    @Override
    public final void onClick(View it) {
        // The position is the child index given by IconTextPresenter, so it must still be inside
        // the list when the tap happens.
        Object item = model.getItemList().get(position);
        CommonUtils.openRoute(((StoreItemModel)item).getClickUrl());
        CommonUtils.reportEventMap("书城-点击item", MapsKt.mapOf(new Pair("moduleId", model.getModuleId()), new Pair("itemName", ((StoreItemModel)model.getItemList().get(position)).getName())));
    }

    public IconClickListener(int position, IconTextModel model, IconTextPresenter presenter) {
        this.position = position;
        this.model = model;
    }
}
