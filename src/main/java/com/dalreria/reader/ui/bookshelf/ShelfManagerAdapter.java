/*
 * Lists CollBookBean items for shelf management, giving each row a ShelfItemManagerView and a
 * ManagerItemHolder that share one callback.
 */
package com.dalreria.reader.ui.bookshelf;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mpv.ShelfItemManagerView;

import app.shelf.adapter.ManagerItemHolder;
import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ShelfManagerAdapter extends BaseRecycleAdapter<CollBookBean> {
   /**
    * Takes no arguments, so the callback learns only that some row was clicked. The same instance
    * goes to every holder.
    */
   public final Function0<Unit> itemClickListener;

   @Override
   public ViewProvider createItemView(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      return (ViewProvider)ShelfItemManagerView.Factory.inflate(parent);
   }

   @Override
   public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
      Intrinsics.checkParameterIsNotNull(baseView, "baseView");
      return (BasePresenter)(new ManagerItemHolder((ShelfItemManagerView)baseView, this.itemClickListener));
   }

   /**
    * select must be non-null. It is stored once and never replaced, so every row built later uses
    * it.
    */
   public ShelfManagerAdapter(Function0<Unit> select) {
      super();
      Intrinsics.checkParameterIsNotNull(select, "select");
      this.itemClickListener = select;
   }
}
