/*
 * Exercises BookRepository against the book server, mostly through the view models that call it.
 * It covers shelf add and remove, the offline record queue, chapter lock flags, where chapter text
 * is saved, and the order of recently read books. The app finishes this work on background
 * threads, so each check waits with idleUntil, which runs the main looper and polls for up to
 * three times the given timeout.
 */
package com.dortadex.android.pocket.Repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.lib.page.PageView;
import com.dalreria.reader.lib.page.ReadingBook;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.ui.BaseBookViewModel;
import com.dalreria.reader.ui.bookshelf.ShelfViewModel;
import com.dalreria.reader.ui.reader.ReaderViewModel;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import app.api2.BookApi;
import app.reader.page.ChapterPreloader;

/** BookRepository over the "SWReader" database, driven by the view models that use it. */
@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {

    /**
     * One object shared by every test, so state can carry over; the record test measures growth
     * from the size it finds.
     */
    private static final BookRepository repo = BookRepository.INSTANCE;

    @Before
    public void startServer() {
        // Starts the server only on the first call and returns it afterwards, so calling it before
        // each test costs little.
        AppTestSupport.server();
    }

    @Test
    public void shelfAddAndRemoveReachDatabaseAndServer() {
        // Waits until this phone's user is the current one before any shelf call is made.
        AppTestSupport.login("13900000005");
        BookApi api = new BookApi();
        CollBookBean book = CollBookBean.fromBookBean(api.getBookDetail(1003).book, null);
        assertTrue(new BaseBookViewModel().addToShelf(book));
        // The add reaches the server asynchronously, so this polls the server's list until it
        // holds exactly one book.
        AppTestSupport.idleUntil(() -> api.getShelfList().size() == 1, 5000);
        assertEquals(1003, repo.getMLocalSource().getShelfBooks().get(0).getId());
        AppTestSupport.idleUntil(() -> repo.getRecords().isEmpty(), 5000); // acknowledged, so dropped

        ShelfViewModel shelf = new ShelfViewModel();
        // Passes every local shelf book, here only 1003.
        shelf.removeFromShelf(repo.getMLocalSource().getShelfBooks());
        AppTestSupport.idleUntil(() -> api.getShelfList().isEmpty() && repo.getRecords().isEmpty(), 5000);
        assertTrue(repo.getMLocalSource().getShelfBooks().isEmpty());
        // findBook must still return the book after removal, or this line throws; only its
        // on-shelf flag changes.
        assertFalse(repo.findBook(1003).isOnShelf());
    }

    @Test
    public void offlineQueueKeepsNewRecordsApart() {
        int before = repo.getRecords().size();
        BookRecordBean first = new BookRecordBean(1007, "ADD_SHELF", 0, 0, 0, 1);
        BookRecordBean second = new BookRecordBean(1008, "ADD_RECORD", 1008002, 30, 2, 2);
        repo.saveRecord(first);
        repo.saveRecord(second);
        // Two saved records get different ids, so the queue keeps them as separate entries.
        assertNotEquals(first.getId(), second.getId());
        assertEquals(before + 2, repo.getRecords().size());
        repo.deleteRecord(first);
        List<BookRecordBean> left = repo.getRecords();
        assertEquals(before + 1, left.size());
        assertEquals(1008, left.get(0).getBookId()); // the oldest left
    }

    @Test
    public void chapterLocksFollowTheUnlockBitmap() {
        // 1005 has three free chapters of six
        List<BookChapterBean> chapters = repo.loadChapters(1005, true, false);
        // isL comes back true for chapters 3 to 5 and false for the three free ones.
        assertEquals("[false, false, false, true, true, true]", flags(chapters));
        BitSet open = new BitSet();
        open.set(0);
        open.set(4);
        // The BitSet with bits 0 and 4 set is serialised as bytes and then Base64, with no line
        // breaks.
        repo.applyChapterLocks(Base64.encodeToString(open.toByteArray(), Base64.NO_WRAP), chapters);
        // After reloading, the flags follow the bitmap alone: chapters 0 and 4 are open, and
        // chapters 1 and 2 become locked although they were free before.
        assertEquals("[false, true, true, true, false, true]", flags(repo.loadChapters(1005, false, false)));
    }

    @Test
    public void chapterTextIsWrittenWhereTheReaderLooks() {
        ReaderViewModel model = new ReaderViewModel();
        model.saveChapters(1001, Arrays.asList(new TxtChapter(1001001), new TxtChapter(1001002)));
        AppTestSupport.idleUntil(() -> model.getChaptersSaved().getValue() != null, 5000);
        ReaderViewModel locked = new ReaderViewModel();
        locked.saveChapters(1001, Collections.singletonList(new TxtChapter(1001008)));
        AppTestSupport.idleUntil(() -> locked.getChaptersFailed().getValue() != null, 5000);

        ReadingBook book = new ReadingBook();
        book.bookId = 1001;
        ChapterPreloader preloader = new ChapterPreloader(new PageView(RuntimeEnvironment.getApplication()), book);
        // Saved chapter 1001002 gives false, while unsaved 1001003 and failed 1001008 give true,
        // so the preloader looks where saveChapters wrote.
        assertFalse(preloader.shouldSkipChapter(new TxtChapter(1001002)));
        assertTrue(preloader.shouldSkipChapter(new TxtChapter(1001003)));
        assertTrue(preloader.shouldSkipChapter(new TxtChapter(1001008)));
    }

    @Test
    public void cachedBooksAreTheLatestRead() throws Exception {
        BookApi api = new BookApi();
        for (long id : new long[]{1002, 1004}) {
            new ReaderViewModel().addToShelf2(CollBookBean.fromBookBean(api.getBookDetail(id).book, null));
            AppTestSupport.idleUntil(() -> repo.findBook(id) != null, 5000);
            // The pause keeps the two books' add times apart, so 1004, added last, comes first in
            // the list.
            Thread.sleep(5);
        }
        ShelfViewModel shelf = new ShelfViewModel();
        shelf.loadBookList();
        AppTestSupport.idleUntil(() -> shelf.getBookList().getValue() != null, 5000);
        List<CollBookBean> read = shelf.getBookList().getValue();
        assertEquals(1004, read.get(0).getId());
        assertEquals(1002, read.get(1).getId());
    }

    /**
     * Joins the isL flags in list order in Arrays.toString form, so one assertion checks every
     * chapter.
     */
    private static String flags(List<BookChapterBean> chapters) {
        boolean[] l = new boolean[chapters.size()];
        for (int i = 0; i < l.length; i++) l[i] = chapters.get(i).isL();
        return Arrays.toString(l);
    }
}
