/*
 * Loads a book's detail from the API inside an AppConfig.execute task and merges it with any
 * locally stored copy of the same book. The result is published through bookDetail, or a fresh
 * object is published on emptyEvent when the API returns null. Both are delivered with postValue,
 * so observers receive them on the main thread.
 */
package com.dalreria.reader.ui.bookdetail;

import androidx.lifecycle.MutableLiveData;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.bean.CustomerBookBean;
import com.dalreria.reader.ui.BaseBookViewModel;
import com.dortadex.android.pocket.Repository.BookRepository;

import app.api2.BookApi;

public final class BookDetailViewModel extends BaseBookViewModel {
   public final MutableLiveData<BookDetailBean> bookDetail = new MutableLiveData<>();
   public final MutableLiveData<Object> emptyEvent = new MutableLiveData<>();

   // Lets the background task reach the inherited repository getter.
   public static final BookApi getRepo(BookDetailViewModel model) {
      return model.getApi();
   }

   public final MutableLiveData<BookDetailBean> getBookDetail() {
      return this.bookDetail;
   }

   public final MutableLiveData<Object> getEmptyEvent() {
      return this.emptyEvent;
   }

   /**
    * The fetch and the repository lookups all happen inside the task, so callers observe the
    * LiveData fields instead of getting a return value.
    */
   public final void loadBookDetail(final long bookId) {
      AppConfig.execute((Runnable)(new Runnable() {
         @Override
         public final void run() {
            BookDetailBean detailBean = BookDetailViewModel.getRepo(BookDetailViewModel.this).getBookDetail(bookId);
            if (detailBean != null) {
               // Only when the book is already stored locally do the local reading position and
               // shelf flags get copied onto the server copy's customer record.
               CollBookBean collBook = BookRepository.INSTANCE.findBook(bookId);
               if (collBook != null) {
                  CustomerBookBean customerBookBean = detailBean.getCustomerBook();
                  if (customerBookBean != null) {
                     customerBookBean.setCurChapterId(collBook.getCurChapterId());
                     customerBookBean.setCurChapterOffset(collBook.getCurChapterOffset());
                     customerBookBean.setCurChapterSerial(collBook.getCurChapterSerial());
                     customerBookBean.setAddShelfSource(collBook.getAddShelfSource());
                     customerBookBean.setShelfUpdateTime(collBook.getShelfUpdateTime());
                     customerBookBean.setRecordUpdateTime(collBook.getRecordUpdateTime());
                     customerBookBean.setOnShelf(collBook.isOnShelf());
                     customerBookBean.setOnRecord(collBook.isOnRecord());
                  }

                  BookBean book = detailBean.getBook();
                  // If the server content is newer, the local copy is deleted. For example, server
                  // time 200 against local 150 deletes it, while equal times keep it. The merged
                  // detail is still posted below.
                  if (book != null && book.getContentUpdateTime() > collBook.getContentUpdateTime()) {
                     BookRepository.INSTANCE.deleteBook(book.getId());
                  }
               }

               BookDetailViewModel.this.getBookDetail().postValue(detailBean);
            } else {
               // Each failure posts a new Object, so two failures in a row are still two distinct
               // values.
               BookDetailViewModel.this.getEmptyEvent().postValue(new Object());
            }

         }
      }));
   }
}
