/*
 * Shows a book's chapter list in an activity that hosts a BookChapterListFragment, built from the
 * ReadingBook and the coll-book string carried as intent extras. Companion.start writes both
 * extras under the same keys that onCreate reads, so the two must stay in step.
 */
package com.dalreria.reader.ui.bookdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.lib.page.ReadingBook;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BookChapterListActivity extends BaseTitleActivity {
   public static final BookChapterListActivity.Companion Companion = new BookChapterListActivity.Companion((DefaultConstructorMarker)null);

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A missing extra gives null here. The code then falls through to the fixed title but still
      // hands the null book to the fragment.
      ReadingBook readingBook = (ReadingBook)this.getIntent().getParcelableExtra("ex|read_book");
      if (readingBook != null) {
         String bookName = readingBook.getBookName();
         if (bookName != null) {
            this.setTitle(bookName);
            String collBook = this.getIntent().getStringExtra("ex|coll_book");
            this.showFragment(BookChapterListFragment.Companion.newInstance(readingBook, collBook));
            return;
         }
      }

      // Reached when the book or its name is null. The title then matches what getTitleText
      // returns.
      this.setTitle("书籍目录");
      String collBook = this.getIntent().getStringExtra("ex|coll_book");
      this.showFragment(BookChapterListFragment.Companion.newInstance(readingBook, collBook));
   }

   @Override
   public String getTitleText() {
      return "书籍目录";
   }

   public static final class Companion {
      public static void start(Context context, ReadingBook readingBook, String collBookString) {
         Intrinsics.checkParameterIsNotNull(readingBook, "readingBook");
         Intrinsics.checkParameterIsNotNull(collBookString, "collBookString");
         // Both arguments are checked first and throw if null. A null context, by contrast, makes
         // the call a silent no-op.
         if (context != null) {
            Intent intent = new Intent(context, BookChapterListActivity.class);
            intent.putExtra("ex|read_book", readingBook);
            intent.putExtra("ex|coll_book", collBookString);
            context.startActivity(intent);
         }
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
      }
   }
}
