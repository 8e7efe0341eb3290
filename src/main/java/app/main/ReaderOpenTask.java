/*
 * Reads the repository's cached book list and, when it is non-empty, navigates through ARouter to
 * /book/reader with the first book's id as the long extra bookID. One shared instance is exposed
 * for use as a Runnable.
 */
package app.main;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.CollBookBean;
import com.dortadex.android.pocket.Repository.BookRepository;

import app.core.util.CoreUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用阅读器打开缓存列表中的第一本书
 */
public final class ReaderOpenTask implements Runnable {
    @Override
    public final void run() {
        BookRepository bookRepository = BookRepository.INSTANCE;
        List<CollBookBean> books = bookRepository.getCachedBooks();
        if (CoreUtils.isNotEmptyCollection(books)) {
            Postcard postcard = ARouter.getInstance().build("/book/reader");
            if(books == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Only index 0 is read, so the order of the cached list decides which book opens.
            long id = books.get(0).getId();
            postcard.withLong("bookID", id).navigation();
        }

    }

    public final static ReaderOpenTask instance = new ReaderOpenTask();
}
