package app.bookstore.title;

import app.ui.banner.BannerImageHolder;
import e.o.a.d.a;
import e.o.a.d.b;

public final class BannerHolderFactory<VH extends b<Object>> implements a<BannerImageHolder> {
    /**
     * One shared, stateless factory. Each call creates a new holder.
     */
    public static final BannerHolderFactory CREATOR = new BannerHolderFactory<>();

    public b a() {
        return new BannerImageHolder();
    }
}
