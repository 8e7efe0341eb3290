/*
 * Binds an icon-and-text grid by pairing each existing child view of the IconTextView with the
 * model's item at the same index. Each child gets that item's image and name, plus a click
 * listener that remembers the index. The view's child count, not the list size, sets how many
 * items are read.
 */
package app.bookstore.title;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel;
import com.dalreria.reader.ui.bookstore.mvp.view.IconTextView;

import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import app.util.CommonUtils;
import common.mvp.BasePresenter;

public final class IconTextPresenter extends BasePresenter<IconTextView, IconTextModel> {

    public IconTextPresenter(IconTextView view) {
        super(view);
    }

    @Override
    public void bindModel(IconTextModel m) {
        if (m != null) {
            // The range excludes its upper bound. For example, 4 children give indices 0 to 3, so
            // the item list needs at least 4 entries or the get call below throws.
            Iterable childIndices = RangesKt.until(0, ((IconTextView)view).getChildCount());
            Iterator iterator = childIndices.iterator();

            while(iterator.hasNext()) {
                int index = ((IntIterator)iterator).nextInt();
                View child = ((IconTextView)view).getChildAt(index);
                ImageView icon = (ImageView)child.findViewById(com.dortadex.android.pocket.R.id.icon);
                Object item = m.getItemList().get(index);
                String imgUrl = ((StoreItemModel)item).getImgUrl();
                CommonUtils.loadImage(icon, imgUrl, 0);
                View nameView = child.findViewById(com.dortadex.android.pocket.R.id.name);
                TextView name = (TextView)nameView;
                item = m.getItemList().get(index);
                name.setText(((StoreItemModel)item).getName());
                // Each child gets its own listener carrying its index, and a later bind replaces
                // these listeners with ones for the new model.
                child.setOnClickListener(new IconClickListener(index, m, this));
            }
        }

    }
}
