package app.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dortadex.android.pocket.R;

import e.o.a.d.b;

public class BannerImageHolder implements b<StoreItemModel> {

    public ImageView imageView;

    @Override
    public View a(ViewGroup viewGroup, Context context, int position) {
        // attachToRoot is false, so the inflated ImageView itself is returned; the bind method
        // later loads into this field.
        imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner_img, viewGroup, false);
        return imageView;
    }

    @Override
    public void a(Context context, Object data, int position, int size) {
        StoreItemModel model = (StoreItemModel) data;
        // Null data leaves the previously shown image in place.
        if (model != null)
            e.c.a.b.b(context).a(model.getImgUrl()).a(imageView);
    }
}
