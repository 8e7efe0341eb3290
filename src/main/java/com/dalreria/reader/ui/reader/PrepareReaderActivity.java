/*
 * Intermediate screen routed at /book/reader that prepares a book before the real reader opens.
 * onCreate reads the book id, chapter id and shelf flag from the intent; a non-positive id shows a
 * toast and finishes. Otherwise it shows a non-cancellable loading dialog and runs a
 * BookOpenRunnable for this activity through AppConfig.execute. fetchBookData, also reachable
 * through the static loadBook, builds collBook. openReader publishes a ReadingBook into
 * ReadingBookHolder, starts ReaderActivity and finishes this screen.
 */
package com.dalreria.reader.ui.reader;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.mumu.dialog.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.common.ui.base.BaseVMActivity;
import com.dalreria.reader.lib.page.ReadingBook;
import com.dortadex.android.pocket.Repository.BookRepository;

import app.book.ReadingBookHolder;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.reader.ui.BookOpenRunnable;
import app.api2.BookApi;
import app.ui.dialog.LoadingDialog;

import java.util.List;

@Route(path = "/book/reader")
public final class PrepareReaderActivity extends BaseVMActivity<ReaderViewModel> {

    @Override
    public Class<ReaderViewModel> getViewModelClass() {
        return ReaderViewModel.class;
    }

    @Autowired(name = "bookID")
    public Long bookId = 0L;

    @Autowired(name = "chapterID")
    public Long chapterId = 0L;

    @Autowired(name = "addToShelf")
    public boolean addToShelf;

    public LoadingDialog loadingDialog;
    public CollBookBean collBook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading the extras here keeps the fields filled whether or not the injector ran. Missing
        // extras default to 0, 0 and false.
        bookId = getIntent().getLongExtra("bookID", 0);
        chapterId = getIntent().getLongExtra("chapterID", 0);
        addToShelf = getIntent().getBooleanExtra("addToShelf", false);

        // Only a positive id goes on. A missing extra gives 0, and that or any negative id leads
        // to the failure toast and finish.
        if (bookId > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            LoadingDialog loading = new LoadingDialog(this, R.style.MyDialogStyle);
            ((TextView) view.findViewById(R.id.tipTextView)).setText("正在打开");
            loading.setContentView(view);
            // Back presses and outside touches cannot close the dialog, so it stays up until
            // onDestroy dismisses it.
            loading.setCancelable(false);
            loading.setCanceledOnTouchOutside(false);
            loadingDialog = loading;
            loadingDialog.show();
            // Book preparation runs off the main thread, and the runnable keeps a reference to
            // this activity.
            AppConfig.execute(new BookOpenRunnable(PrepareReaderActivity.this));
        } else {
            ToastUtils.showToast("打开书籍失败：(", false);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 书籍 ID 无效时未创建加载框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Static entry that forwards to fetchBookData on the given activity.
     */
    public static final void loadBook(PrepareReaderActivity activity) {
        activity.fetchBookData();
    }

    @WorkerThread
    public final void fetchBookData() {
        // The locally stored book is preferred, and the server is queried only when the repository
        // has no entry for bookId.
        collBook = BookRepository.INSTANCE.findBook(bookId);
        if (collBook == null) {
            BookApi api = new BookApi();
            BookDetailBean bean = api.getBookDetail(bookId);
            // If the server also returns nothing, collBook stays null and the chapter step below
            // changes nothing.
            if (bean != null) {
                collBook = CollBookBean.fromBookBean(bean.getBook(), bean.getCustomerBook()); //由服务器上的bookDetail生成collBook
                // Only a book built from server data is added to the shelf; a book found in the
                // repository is not added here even when addToShelf is true.
                if (addToShelf) {
                    getViewModel().addToShelf(collBook);
                }
            }
        }

        // A positive chapter id overrides the saved position. For example, chapterID 42 sets the
        // current chapter to 42 and the offset to 0, so reading starts at that chapter's
        // beginning.
        if (chapterId != null && chapterId > 0) {
            if (collBook != null) {
                collBook.setCurChapterId(chapterId);
            }
            if (collBook != null) {
                collBook.setCurChapterOffset(0);
            }
        }

    }

    /**
     * Needs a non-null collBook with a non-null book status, because
     * getBookStatus().getStatusName() is called without checks.
     */
    public final void openReader(CollBookBean collBook, List<? extends BookChapterBean> chapterList) {
        ReadingBookHolder.readingBook = new ReadingBook(
                collBook.getId(),
                collBook.getName(),
                CommonUtils.toTxtChapters(chapterList),
                collBook.getCurChapterId(),
                collBook.getCurChapterOffset(),
                collBook.isOnShelf(),
                collBook.getCoverUrl(),
                collBook.getAuthor(),

                collBook.getContentProviderCnName(),
                collBook.getBookStatus().getStatusName());
        // The reader receives the book as fastjson text while the chapters travel through the
        // static ReadingBookHolder, so the holder is set before this start.
        ReaderActivity.Companion.start(this, JSON.toJSONString(collBook));
        // Finishing takes this screen off the back stack, and onDestroy then dismisses the loading
        // dialog.
        finish();
    }

    @Override
    public String getPageName() {
        return "阅读器前置页";
    }
}
