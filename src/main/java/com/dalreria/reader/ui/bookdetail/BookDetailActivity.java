/*
 * Routed at "/book/detail", the activity shows a BookDetailsFragment for the book id and name in
 * its launch intent, and rebuilds that fragment when a new intent arrives. Both entry points read
 * the extras straight from the intent rather than from the @Autowired fields, defaulting the id to
 * 0 and the name to an empty string.
 */
package com.dalreria.reader.ui.bookdetail;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

import kotlin.jvm.internal.Intrinsics;

@Route(
   path = "/book/detail"
)
public final class BookDetailActivity extends BaseTitleActivity {
   @Autowired(
      name = "bookID"
   )
   public long bookId;
   @Autowired(
      name = "bookName"
   )
   public String bookName;
   /**
    * Holds the fragment last shown. Each onCreate and onNewIntent replaces it.
    */
   public BookDetailsFragment detailsFragment;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      long bookID = 0L;
      Intent intent = this.getIntent();
      if (intent != null) {
         bookID = intent.getLongExtra("bookID", bookID);
      }

      intent = this.getIntent();
      String bookName = intent != null ? intent.getStringExtra("bookName") : null;
      this.detailsFragment = BookDetailsFragment.Factory.newInstance(bookID, bookName != null ? bookName : "");
      BookDetailsFragment fragment = this.detailsFragment;
      // The field was just assigned from the factory, so this check throws only if the factory
      // returned null.
      if (this.detailsFragment == null) {
         Intrinsics.throwUninitializedPropertyAccessException("detailsFragment");
      }

      this.showFragment(fragment);
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Reads from the intent passed in, not getIntent(), so a relaunch with another book replaces
      // the shown fragment. For example, bookID 42 with no name gives newInstance(42, "").
      long bookID = 0L;
      if (intent != null) {
         bookID = intent.getLongExtra("bookID", bookID);
      }

      String bookName = intent != null ? intent.getStringExtra("bookName") : null;
      this.detailsFragment = BookDetailsFragment.Factory.newInstance(bookID, bookName != null ? bookName : "");
      BookDetailsFragment fragment = this.detailsFragment;
      if (this.detailsFragment == null) {
         Intrinsics.throwUninitializedPropertyAccessException("detailsFragment");
      }

      this.showFragment(fragment);
   }

   @Override
   public String getTitleText() {
      return "书籍详情";
   }
}
