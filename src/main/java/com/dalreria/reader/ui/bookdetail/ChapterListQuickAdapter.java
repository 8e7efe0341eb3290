/*
 * Lists TxtChapter entries, coloring the chapter being read and showing a lock mark on locked
 * ones. The adapter keeps its own copy of the chapter list and tracks the chosen chapter in
 * currentChapter. That chapter's reading flag is what convert uses to pick the color.
 */
package com.dalreria.reader.ui.bookdetail;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalreria.reader.common.ui.base.DefaultQuickAdapter;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dortadex.android.pocket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterListQuickAdapter extends DefaultQuickAdapter<TxtChapter> {
   /**
    * Owned copy of the last list given to setChapters, so later changes to the caller's list do
    * not reach the adapter.
    */
   public final List<TxtChapter> chapters = new ArrayList<>();
   public TxtChapter currentChapter;

   public final void setChapters(List<? extends TxtChapter> newList) {
      Intrinsics.checkParameterIsNotNull(newList, "newList");
      this.chapters.clear();
      this.chapters.addAll(newList);
      this.setNewData(this.chapters);
   }

   /**
    * position indexes getData(). An out-of-range value throws after the old chapter has already
    * lost its reading flag.
    */
   public final void selectChapter(int position) {
      notifyDataSetChanged();
      if (this.currentChapter != null) {
         this.currentChapter.setReading(false);
      }

      TxtChapter reading = getData().get(position);
      reading.setReading(true);
      this.currentChapter = reading;
   }

   public final void reverseOrder() {
      // Reverses the adapter data in place. currentChapter still points at the same chapter
      // object, so the highlight follows it.
      Collections.reverse((List)this.getData());
      this.notifyDataSetChanged();
   }

   @Override
   public void convert(BaseViewHolder helper, TxtChapter item) {
      Intrinsics.checkParameterIsNotNull(helper, "helper");
      Intrinsics.checkParameterIsNotNull(item, "item");
      // The reading chapter gets the accent color and every other row the default, so recycled
      // rows never keep a stale highlight.
      if (item.isReading()) {
         helper.setTextColor(R.id.chapterName, Color.parseColor("#EB5D2A"));
      } else {
         helper.setTextColor(R.id.chapterName, Color.parseColor("#32312E"));
      }

      helper.setText(R.id.chapterName, item.getTitle());
      if (item.isLocked()) {
         View lockView = helper.getView(R.id.lock);
         Intrinsics.checkExpressionValueIsNotNull(lockView, "helper.getView<View>(R.id.lock)");
         // VISIBLE versus INVISIBLE: the hidden lock still keeps its space in the row.
         lockView.setVisibility(View.VISIBLE);
      } else {
         View lockView = helper.getView(R.id.lock);
         Intrinsics.checkExpressionValueIsNotNull(lockView, "helper.getView<View>(R.id.lock)");
         lockView.setVisibility(View.INVISIBLE);
      }

   }

   public ChapterListQuickAdapter() {
      // Rows use item_chapter_list, and the adapter starts with no data until setChapters runs.
      super(R.layout.item_chapter_list, null);
   }
}
