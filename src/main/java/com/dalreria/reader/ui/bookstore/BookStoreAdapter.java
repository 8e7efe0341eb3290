/*
 * Drives the book store's mixed list. Each item's own getItemType value becomes the view type, and
 * that type picks both the view to inflate and the presenter that binds it. Both methods map seven
 * ItemType ordinals in the same way: banner, icon text, recommend, shuangwen, hot book, title and
 * latest read. Any other type falls through to a BookItemView with a BookItemHolder. The two
 * chains must stay in step, or a cast in createPresenter throws ClassCastException.
 */
package com.dalreria.reader.ui.bookstore;

import android.view.ViewGroup;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;
import app.network.NamedParams;
import app.shelf.adapter.BookItemHolder;
import app.lib.reader.ui.bookstore.mvp.presenter.HotBookPresenter;
import app.bookstore.title.IconTextPresenter;
import app.bookstore.title.LatestReadPresenter;
import app.bookstore.title.LoopBannerPresenter;
import app.bookstore.title.RecommendBookPresenter;
import app.lib.reader.ui.bookstore.mvp.presenter.ShuangwenPresenter;
import app.bookstore.title.TitlePresenter;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.widget.TitleView;
import com.dalreria.reader.ui.bookshelf.mpv.BookItemView;
import com.dalreria.reader.ui.bookstore.mvp.view.HotBookView;
import com.dalreria.reader.ui.bookstore.mvp.view.IconTextView;
import com.dalreria.reader.ui.bookstore.mvp.view.LatestReadBookView;
import com.dalreria.reader.ui.bookstore.mvp.view.LoopBannerView;
import com.dalreria.reader.ui.bookstore.mvp.view.RecommendBookView;
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenView;

/**
 * 书城Adapter
 */
public final class BookStoreAdapter extends BaseRecycleAdapter<MultiTypeItemModel> {
    /**
     * Each branch casts baseView to the class that createItemView inflates for the same type. The
     * default holder gets a NamedParams whose name marks a click in the store's endless scrolling
     * list, with null as its second argument.
     */
    @Override
    public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
        return viewType == ItemType.BANNER.ordinal() ? new LoopBannerPresenter((LoopBannerView) baseView)
                : (viewType == ItemType.ICON_TEXT.ordinal() ? new IconTextPresenter((IconTextView) baseView)
                : (viewType == ItemType.RECOMMEND_BOOK.ordinal() ? new RecommendBookPresenter((RecommendBookView) baseView)
                : (viewType == ItemType.SHUANG_WEN.ordinal() ? new ShuangwenPresenter((ShuangwenView) baseView)
                : (viewType == ItemType.HOT_BOOK.ordinal()
                ? new HotBookPresenter((HotBookView) baseView)
                : (viewType == ItemType.TITLE.ordinal()
                ? new TitlePresenter((TitleView) baseView)
                : (viewType == ItemType.LATEST_READ_BOOK.ordinal()
                ? new LatestReadPresenter((LatestReadBookView) baseView)
                : new BookItemHolder((BookItemView) baseView, new NamedParams("书城-点击无限下拉", null))))))));
    }

    /**
     * Example: a HotBookModel item returns ItemType.HOT_BOOK.ordinal(), so its row gets a
     * HotBookView and a HotBookPresenter. An ordinal that no branch matches, such as
     * BUTTON_GOTO_BOOK_STORE, gets the default book row.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = this.getItem(position);
        return ((MultiTypeItemModel) item).getItemType();
    }

    /**
     * Mirrors createPresenter's chain in the same order. The final default inflates BookItemView
     * for every unmatched type, which BookItemHolder expects.
     */
    @Override
    public ViewProvider createItemView(ViewGroup parent, int viewType) {
        return (viewType == ItemType.BANNER.ordinal() ? LoopBannerView.Companion.inflate(parent)
                : (viewType == ItemType.ICON_TEXT.ordinal() ? IconTextView.Companion.inflate(parent)
                : (viewType == ItemType.RECOMMEND_BOOK.ordinal() ? RecommendBookView.Companion.inflate(parent)
                : (viewType == ItemType.SHUANG_WEN.ordinal() ? ShuangwenView.Companion.inflate(parent)
                : (viewType == ItemType.HOT_BOOK.ordinal()
                ? HotBookView.Companion.inflate(parent)
                : (viewType == ItemType.TITLE.ordinal()
                ? TitleView.Factory.inflate(parent)
                : (viewType == ItemType.LATEST_READ_BOOK.ordinal()
                ? LatestReadBookView.Companion.inflate(parent)
                : BookItemView.Factory.inflate(parent))))))));
    }
}
