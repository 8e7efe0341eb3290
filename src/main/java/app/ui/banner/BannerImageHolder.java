/*
 * Creates and fills one banner page. createView inflates an ImageView and keeps it in a field, and
 * onBind loads the item's image URL into that view with Glide.
 */
package app.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dortadex.android.pocket.R;

import com.bumptech.glide.Glide;
import com.zhpan.bannerview.holder.ViewHolder;

public class BannerImageHolder implements ViewHolder<StoreItemModel> {

    public ImageView imageView;

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        // The layout root is cast to ImageView, so it must be one. Inflating with attach set to
        // false leaves it to the pager to add the view to its parent.
        imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner_img, viewGroup, false);
        return imageView;
    }

    @Override
    public void onBind(Context context, StoreItemModel model, int position, int size) {
        // Relies on createView having set imageView first. A null model skips loading and keeps
        // whatever image was already shown.
        if (model != null)
            Glide.with(context).load(model.getImgUrl()).into(imageView);
    }
}
