/*
 * Renders a bookshelf of mixed rows: a book-store button, books on the shelf, section titles, and
 * a recommended-book item for any other type. getItemViewType returns each item's own type.
 * createItemView and createPresenter branch on that number in the same order, so each presenter is
 * cast onto the view kind inflated for it.
 */
package com.dalreria.reader.ui.bookshelf;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;
import com.dalreria.reader.main.widget.TitleView;
import com.dalreria.reader.ui.bookshelf.mpv.BookItemView;
import com.dalreria.reader.ui.bookshelf.mpv.BookOnShelfItemView;
import com.dalreria.reader.ui.bookshelf.mpv.ShelfGotoBookStoreItemView;

import app.shelf.adapter.BookItemHolder;
import app.shelf.adapter.GotoStoreHolder;
import app.shelf.adapter.ShelfBookHolder;
import app.bookstore.title.TitlePresenter;
import app.network.NamedParams;
import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BookShelfAdapter extends BaseRecycleAdapter<MultiTypeItemModel> {
   public final Function1<CollBookBean, Unit> itemClickListener;

   @Override
   public int getItemViewType(int position) {
      Object item = this.getItem(position);
      Intrinsics.checkExpressionValueIsNotNull(item, "getItem(position)");
      // The item type must equal an ItemType ordinal to reach a specific branch. Any other value
      // falls to the last branch.
      return ((MultiTypeItemModel)item).getItemType();
   }

   @Override
   public ViewProvider createItemView(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // Checks run goto-store, shelf book, title, then default to BookItemView. Reordering
      // ItemType's constants changes which rows match.
      return viewType == ItemType.BUTTON_GOTO_BOOK_STORE.ordinal() ? (ViewProvider)ShelfGotoBookStoreItemView.Factory.inflate(parent) : (viewType == ItemType.SHELF_BOOK.ordinal() ? (ViewProvider)BookOnShelfItemView.Factory.inflate(parent) : (viewType == ItemType.TITLE.ordinal() ? (ViewProvider)TitleView.Factory.inflate(parent) : (ViewProvider)BookItemView.Factory.inflate(parent)));
   }

   @Override
   public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
      Intrinsics.checkParameterIsNotNull(baseView, "baseView");
      // Keep this chain in step with createItemView, or a cast here fails. Only shelf-book rows
      // receive itemClickListener, while default rows get a fixed NamedParams label.
      return (BasePresenter)(viewType == ItemType.BUTTON_GOTO_BOOK_STORE.ordinal() ? (BasePresenter)(new GotoStoreHolder((ShelfGotoBookStoreItemView)baseView)) : (viewType == ItemType.SHELF_BOOK.ordinal() ? (BasePresenter)(new ShelfBookHolder((BookOnShelfItemView)baseView, this.itemClickListener)) : (viewType == ItemType.TITLE.ordinal() ? (BasePresenter)(new TitlePresenter((TitleView)baseView)) : (BasePresenter)(new BookItemHolder((BookItemView)baseView, (NamedParams)(new NamedParams("书架-点击猜你喜欢", null)))))));
   }

   /**
    * A null callback is rejected with an exception. The cast only narrows the wildcard type of the
    * same function object.
    */
   public BookShelfAdapter(Function1<? super CollBookBean, Unit> itemClicked) {
      super();
      Intrinsics.checkParameterIsNotNull(itemClicked, "itemClicked");
      this.itemClickListener = (Function1<CollBookBean, Unit>)itemClicked;
   }
}
