/*
 * Loads a book's chapter list from BookRepository inside an AppConfig.execute task. It publishes
 * the list on chapters, or an empty string on emptyMessage when the repository returns null.
 */
package com.dalreria.reader.ui.bookdetail;

import androidx.lifecycle.MutableLiveData;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.common.ui.base.BaseViewModel;
import com.dortadex.android.pocket.Repository.BookRepository;

import java.util.List;

public final class ChapterViewModel extends BaseViewModel {
   public final MutableLiveData<List<BookChapterBean>> chapters = new MutableLiveData<>();
   public final MutableLiveData<Object> emptyMessage = new MutableLiveData<>();

   public final MutableLiveData<List<BookChapterBean>> getChapters() {
      return this.chapters;
   }

   public final MutableLiveData<Object> getEmptyMessage() {
      return this.emptyMessage;
   }

   public final void loadChapters(final long bookId, final boolean refresh) {
      AppConfig.execute((Runnable)(new Runnable() {
         @Override
         public final void run() {
            // refresh is passed straight through, and the third argument is always true here.
            List<BookChapterBean> chapters = BookRepository.INSTANCE.loadChapters(bookId, refresh, true);
            if (chapters != null) {
               // An empty but non-null list still goes to chapters, so emptyMessage fires only for
               // the null case.
               ChapterViewModel.this.getChapters().postValue(chapters);
            } else {
               ChapterViewModel.this.getEmptyMessage().postValue("");
            }

         }
      }));
   }
}
