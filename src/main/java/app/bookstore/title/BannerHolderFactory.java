/*
 * Supplies the banner pager with a new BannerImageHolder each time it asks for one.
 * LoopBannerPresenter passes the shared CREATOR instance to setHolderCreator.
 */
package app.bookstore.title;

import app.ui.banner.BannerImageHolder;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

public final class BannerHolderFactory<VH extends ViewHolder<Object>> implements HolderCreator<BannerImageHolder> {
    public static final BannerHolderFactory CREATOR = new BannerHolderFactory<>();

    public BannerImageHolder createViewHolder() {
        return new BannerImageHolder();
    }
}
