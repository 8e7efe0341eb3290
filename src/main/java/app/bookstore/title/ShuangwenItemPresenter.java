/*
 * Binds one store item to a row, showing its title, description and image, and sets a click that
 * opens the item. applyStyle lets a caller set the row's background drawable and the color of both
 * text lines before binding, so the same presenter can draw rows in different looks.
 */
package app.bookstore.title;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenItemView;
import com.dortadex.android.pocket.R;

import app.util.CommonUtils;
import common.mvp.BasePresenter;

public final class ShuangwenItemPresenter extends BasePresenter<ShuangwenItemView, StoreItemModel> {

    public ShuangwenItemPresenter(ShuangwenItemView view) {
        super(view);
    }

    public final void applyStyle(StoreItemModel model, @DrawableRes int bgResId, int subTitleColor) {
        ((TextView)view.findCachedViewById(R.id.title)).setTextColor(subTitleColor);
        ((TextView)view.findCachedViewById(R.id.subTitle)).setTextColor(subTitleColor);
        ((LinearLayout)view).setBackground(ContextCompat.getDrawable(((LinearLayout)view).getContext(), bgResId));
        // Styling runs first, and bindModel never touches the colors or the background, so the
        // style remains after the data is filled in.
        bindModel(model);
    }

    @Override
    public void bindModel(StoreItemModel model) {
        if(model != null){
            TextView title = (TextView)view.findCachedViewById(R.id.title);
            title.setText(model.getName());
            TextView subTitle = (TextView)view.findCachedViewById(R.id.subTitle);
            subTitle.setText(model.getDescription());
            ImageView bookLogo = (ImageView)view.findCachedViewById(R.id.bookLogo);

            CommonUtils.loadImage(bookLogo, model.getImgUrl(), 0);
            // The model is passed twice. ItemClickListener reads the route and module id from the
            // first and the name from the second.
            view.setOnClickListener(new ItemClickListener(model, this, model));
        }
    }
}
