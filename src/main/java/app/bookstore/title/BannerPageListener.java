/*
 * Turns a tap on a banner page into navigation. The tapped position indexes the banner model's
 * item list, and the route in that item's click URL is opened.
 */
package app.bookstore.title;

import com.dalreria.reader.main.model.StoreItemModel;
import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel;
import com.zhpan.bannerview.BannerViewPager;

import app.util.CommonUtils;

public final class BannerPageListener implements BannerViewPager.OnPageClickListener {

    public final LoopBannerModel model;

    @Override
    public final void onPageClick(int position) {
        // The position must fall within the item list, and each item is cast to StoreItemModel
        // before its click URL is read.
        Object item = this.model.getItemList().get(position);
        CommonUtils.openRoute(((StoreItemModel)item).getClickUrl());
    }

    public BannerPageListener(LoopBannerModel model) {
        this.model = model;
    }
}
