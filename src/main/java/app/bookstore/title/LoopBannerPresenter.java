/*
 * Configures the view's banner pager each time a model is bound. It sets looping autoplay every
 * 3000 ms, the indicator colors and a 5 dp gap, image holders from BannerHolderFactory, and a
 * page-click listener tied to this model. The final create call hands the pager the item list.
 */
package app.bookstore.title;

import android.graphics.Color;

import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel;
import com.dalreria.reader.ui.bookstore.mvp.view.LoopBannerView;

import app.util.CommonUtils;
import common.mvp.BasePresenter;

public final class LoopBannerPresenter extends BasePresenter<LoopBannerView, LoopBannerModel> {

    public LoopBannerPresenter(LoopBannerView view) {
        super(view);
    }

    @Override
    public void bindModel(LoopBannerModel m) {
        // A null model leaves the pager as it was.
        if (m != null) {
            ((LoopBannerView)view).getBannerViewPager()
                    .setAutoPlay(true).setInterval(3000).setIndicatorGravity(2).setIndicatorColor(Color.parseColor("#40FFFFFF"),
                    Color.parseColor("#FF652E"))
                    .setCanLoop(true).setHolderCreator(BannerHolderFactory.CREATOR).setIndicatorGap(
                    CommonUtils.dpToPx(5.0F)).setOnPageClickListener(
                    new BannerPageListener(m)).create(m.getItemList());
        }


    }
}
