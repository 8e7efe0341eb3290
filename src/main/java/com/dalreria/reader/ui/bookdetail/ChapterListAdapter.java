/*
 * Builds RecyclerView rows for BookChapterBean items, pairing each inflated ChapterListItemView
 * with a ChapterItemPresenter that receives the chapter-click callback.
 */
package com.dalreria.reader.ui.bookdetail;

import android.view.ViewGroup;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.bean.BookChapterBean;

import common.mvp.BasePresenter;
import common.mvp.ViewProvider;

import chapter.list.ChapterItemPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChapterListAdapter extends BaseRecycleAdapter<BookChapterBean> {
   /**
    * Read each time a presenter is created, so it must be set before rows are built. Presenters
    * made earlier keep whatever value it held then, including null.
    */
   public Function1<Long, Unit> chapterClickListener;

   @Override
   public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
      Intrinsics.checkParameterIsNotNull(baseView, "baseView");
      return (BasePresenter)(new ChapterItemPresenter((ChapterListItemView)baseView, this.chapterClickListener));
   }

   @Override
   public ViewProvider createItemView(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      return (ViewProvider)ChapterListItemView.Factory.inflate(parent);
   }
}
