/*
 * Checks the book detail screen and the chapter list. openDetail() resolves the "/book/detail"
 * route through ARouter's LogisticsCenter to get the destination and extras, then builds
 * BookDetailActivity from that intent. It waits until the loading view is GONE or the server-error
 * toast appears, then lays the page out at 1080×5000. Expected texts come from BookApi's own
 * detail response, so the assertions follow whatever the server returns. The tests also cover the
 * relative update-time label, adding to the shelf, an unknown id, and the chapter list's lock
 * icons, sort toggle and reader launch.
 */
package com.dalreria.reader.ui.bookdetail;

import static com.dortadex.android.pocket.testing.AppTestSupport.idleUntil;
import static com.dortadex.android.pocket.testing.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.reader.PrepareReaderActivity;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.Repository.BookRepository;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api2.BookApi;
import app.book.ReadingBookHolder;
import app.util.CommonUtils;

/** The book detail and its chapter list, against the book server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    @Rule
    public final TestRule app = AppTestSupport.perTest();

    /** Opens "/book/detail" the way ARouter does and waits for the book to show. */
    static BookDetailActivity openDetail(long bookId) {
        Postcard card = ARouter.getInstance().build("/book/detail").withLong("bookID", bookId);
        // completion() fills in the destination class and extras without starting anything, so the
        // test can build the activity itself under Robolectric.
        LogisticsCenter.completion(card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), card.getDestination()).putExtras(card.getExtras());
        BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // Either outcome ends the wait. A loaded book hides the loading view, while an unknown id
        // leaves it shown and only raises the "服务器出错了" toast.
        idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE
                || "服务器出错了".equals(ShadowToast.getTextOfLatestToast()), 10000);
        layout(a);
        return a;
    }

    static void layout(Activity a) {
        // The 5000 px height lets the lower parts of the detail page, such as the recommended
        // grid, be laid out and get children.
        AppTestSupport.layout(a.getWindow().getDecorView(), 1080, 5000);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        // Pops the oldest unread started intent from the application's shadow. Tests drain it
        // first whenever an earlier start would otherwise be returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void twoBooksShowTheirOwnDetailsAndARecommendedBookOpensItsDetail() {
        for (long id : new long[]{1001, 1002}) {
            // The expected values come from the same API the screen uses, so no book field is
            // written into the test.
            BookBean book = new BookApi().getBookDetail(id).getBook();
            BookDetailActivity a = openDetail(id);
            assertEquals(book.getName(), text(a, R.id.bookName));
            assertEquals(book.getAuthor(), text(a, R.id.bookAuthor));
            assertEquals(book.getBookStatus().getStatusName() + " | " + CommonUtils.formatCount(book.getContentLength()) + "字",
                    text(a, R.id.bookStatus));
            assertEquals("阅读 | " + CommonUtils.formatCount(book.getReadCount()), text(a, R.id.bookInfo));
            assertEquals(book.getIntro(), text(a, R.id.bookBrief));
            assertEquals("更新至：" + book.getLastChapterTitle(), text(a, R.id.lastChapter));
            // Both books are expected to show "7天前", the capped value of the label exercised in
            // the update-time test.
            assertEquals("7天前", text(a, R.id.updateTime));
            assertEquals("©版权：青石文学正版授权", text(a, R.id.copyright));
            ViewGroup tags = a.findViewById(R.id.tags);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < tags.getChildCount(); i++) shown.add(((TextView) tags.getChildAt(i)).getText().toString());
            assertEquals(book.getTagNameList(), shown);
            assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());

            // same-category books, without the book itself; a tap opens that book's detail
            RecyclerView grid = a.findViewById(R.id.bookGrid);
            assertTrue(grid.getChildCount() > 0);
            // The recommended grid must leave out the book being shown.
            for (int i = 0; i < grid.getChildCount(); i++) assertNotEquals(book.getName(), AppTestSupport.text(grid.getChildAt(i), R.id.bookName));
            String other = AppTestSupport.text(grid.getChildAt(0), R.id.bookName);
            grid.getChildAt(0).performClick();
            Intent detail = nextStarted();
            assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The opened detail's id is mapped back to a name through BookApi, and that name must
            // match the clicked cell.
            assertEquals(other, new BookApi().getBookDetail(detail.getLongExtra("bookID", 0)).getBook().getName());
        }
    }

    @Test
    public void updateTimeShowsHoursUnderADayThenDaysCappedAtSeven() {
        BookDetailActivity a = openDetail(1003);
        BookDetailBean detail = new BookApi().getBookDetail(1003);
        long hour = 3600_000L, now = System.currentTimeMillis();
        // The four ages map to the labels in order: 30 minutes gives "1小时前", 5.5 hours gives
        // "5小时前", 50 hours gives "2天前", and 30 days is capped at "7天前".
        long[] ago = {30 * 60_000L, 5 * hour + 30 * 60_000L, 50 * hour, 30 * 24 * hour};
        String[] shown = {"1小时前", "5小时前", "2天前", "7天前"};
        for (int i = 0; i < ago.length; i++) {
            detail.getBook().setUpdateTime(now - ago[i]);
            // Changing the bean and rebinding it on the activity's detailsFragment exercises only
            // the label logic, with no reload.
            a.detailsFragment.bindBookDetail(detail);
            assertEquals(shown[i], text(a, R.id.updateTime));
        }
    }

    @Test
    public void addToShelfPutsTheBookOnBothShelvesOnceAndStartReadingOpensTheReader() {
        // The account is logged in so that the add can reach the server shelf that onServerShelf
        // checks.
        login("13800000801");
        BookDetailActivity a = openDetail(1003);
        // Cleared so that the toast count below counts only toasts from the two clicks.
        ShadowToast.reset();
        TextView add = a.findViewById(R.id.addToShelf);
        assertEquals("加入书架", add.getText().toString());
        add.performClick();
        // The second click must not add the book again, so exactly one toast is expected.
        add.performClick();
        // The server must list the book and no local record may be left queued. Only then has the
        // add been synced rather than just stored.
        idleUntil(() -> onServerShelf(1003) && BookRepository.INSTANCE.getRecords().isEmpty(), 10000);
        assertEquals("已加书架", add.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
        CollBookBean local = BookRepository.INSTANCE.findBook(1003);
        assertNotNull(local);
        assertTrue(local.isOnShelf());

        // Drains an earlier started intent so that the next intent read is the one from startRead.
        nextStarted();
        a.findViewById(R.id.startRead).performClick();
        Intent reader = nextStarted();
        assertEquals(PrepareReaderActivity.class.getName(), reader.getComponent().getClassName());
        // startRead goes through PrepareReaderActivity with the book id, not through
        // ReaderActivity directly.
        assertEquals(1003, reader.getLongExtra("bookID", 0));
    }

    @Test
    public void anUnknownBookShowsTheServerErrorToast() {
        // An id the server does not know ends openDetail's wait through the toast, and the loading
        // view stays visible.
        BookDetailActivity a = openDetail(999999);
        assertEquals("服务器出错了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void chapterListMarksPaidChaptersSortsBothWaysAndATapOpensTheReaderAtThatChapter() {
        BookDetailActivity detail = openDetail(1001);
        nextStarted();
        detail.findViewById(R.id.chapterLayout).performClick();
        Intent intent = nextStarted();
        assertEquals(BookChapterListActivity.class.getName(), intent.getComponent().getClassName());
        BookChapterListActivity a = Robolectric.buildActivity(BookChapterListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.chapterListView);
        // Waits until all 8 chapters are in the adapter before layout, so that all 8 rows exist to
        // check.
        idleUntil(() -> list.getAdapter().getItemCount() == 8, 10000);
        layout(a);
        assertEquals("星河剑主", text(a, R.id.ui_framework__common_title_view_title));
        assertEquals("连载 共8章", text(a, R.id.bookInfo));
        // the book's first 4 chapters are free, the other 4 paid
        for (int i = 0; i < 8; i++) {
            View row = list.getChildAt(i);
            assertTrue(AppTestSupport.text(row, R.id.chapterName).startsWith("第" + "一二三四五六七八".charAt(i) + "章"));
            // Free rows hide the lock as INVISIBLE rather than GONE, and paid rows show it.
            assertEquals(i < 4 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.lock).getVisibility());
        }

        // The order and the label switch together. After this tap the list starts at "第八章" and the
        // label reads "正序". A second tap puts "第一章" first and shows "倒序".
        a.findViewById(R.id.sortType).performClick();
        layout(a);
        assertEquals("正序", text(a, R.id.sortType));
        assertTrue(AppTestSupport.text(list.getChildAt(0), R.id.chapterName).startsWith("第八章"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.lock).getVisibility());
        assertTrue(AppTestSupport.text(list.getChildAt(7), R.id.chapterName).startsWith("第一章"));

        // Row 1 of the reversed list is "第七章". The reader must then hold book 1001, the start
        // value 1001007 and all 8 chapters.
        list.getChildAt(1).performClick();
        Intent reader = nextStarted();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1001, ReadingBookHolder.readingBook.bookId);
        assertEquals(1001007, ReadingBookHolder.readingBook.startTime);
        assertEquals(8, ReadingBookHolder.readingBook.chapters.size());

        a.findViewById(R.id.sortType).performClick();
        layout(a);
        assertEquals("倒序", text(a, R.id.sortType));
        assertTrue(AppTestSupport.text(list.getChildAt(0), R.id.chapterName).startsWith("第一章"));
        // The chapter list stays open after it starts the reader.
        assertFalse(a.isFinishing());
    }

    static boolean onServerShelf(long bookId) {
        // Each call fetches a fresh shelf list from BookApi and scans it for the id.
        List<com.dalreria.reader.ui.bookshelf.model.ShelfModel> shelf = new BookApi().getShelfList();
        for (com.dalreria.reader.ui.bookshelf.model.ShelfModel m : shelf) if (m.getBook().getId() == bookId) return true;
        return false;
    }
}
