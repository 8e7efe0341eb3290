/*
 * Exercises the shelf tab, the shelf manager, the reading history and record sync against both the
 * server and the local BookRepository. Each test starts with empty local book and record tables,
 * and most tests log in with their own account. addToShelf() shelves books through
 * BaseBookViewModel and waits until the server lists each one and no local record is left queued.
 * serverShelf(), localShelf() and serverHistory() then read either side for the assertions.
 * Screens are built from intents read off the application shadow and laid out at 1080×6000, so
 * every row exists as a child.
 */
package com.dalreria.reader.ui.bookshelf;

import static com.dortadex.android.pocket.testing.AppTestSupport.idleUntil;
import static com.dortadex.android.pocket.testing.AppTestSupport.login;
import static com.dortadex.android.pocket.testing.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.BookRecordSyncManager;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.main.SyncFinishedShelfRefreshOnLogin;
import com.dalreria.reader.ui.BaseBookViewModel;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dalreria.reader.ui.bookshelf.model.ShelfModel;
import com.dalreria.reader.ui.bookshelf.mpv.BookOnShelfItemView;
import com.dalreria.reader.ui.bookshelf.mpv.ShelfGotoBookStoreItemView;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity;
import com.dalreria.reader.ui.reader.PrepareReaderActivity;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.Repository.BookRepository;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api2.BookApi;
import app.api2.ShelfApi;

/** The shelf tab, the shelf manager, the reading history and the record sync. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

    @Rule
    public final TestRule app = AppTestSupport.perTest();

    @Before
    public void setUp() throws Exception {
        // BookRepository.INSTANCE is shared across tests, so both its books and its queued records
        // are emptied before each test.
        BookRepository.INSTANCE.clearBooks();
        BookRepository.INSTANCE.getMLocalSource().getMBookRecordDao().deleteAll();
    }

    /** Adds books to the shelf the way the detail page does, and waits until the server has them. */
    static void addToShelf(long... ids) {
        for (long id : ids) {
            BookDetailBean d = new BookApi().getBookDetail(id);
            // fromBookBean combines the book with the detail's customerBook part, just as the
            // detail page's add does.
            new BaseBookViewModel().addToShelf(CollBookBean.fromBookBean(d.getBook(), d.getCustomerBook()));
            // Waits up to 5 s for each id. The server must list the book and the local record
            // queue must be empty, which shows the add was synced and not just queued.
            idleUntil(() -> serverShelf(false).contains(id) && BookRepository.INSTANCE.getRecords().isEmpty(), 5000);
        }
    }

    /** Book ids on the server's shelf (or, with records, its shelf-or-history list). */
    static List<Long> serverShelf(boolean withRecords) {
        List<Long> ids = new ArrayList<>();
        // With records, the list comes from ShelfApi, which also carries history entries.
        // serverHistory filters that same list by isOnRecord.
        for (ShelfModel m : withRecords ? new ShelfApi().getShelfList() : new BookApi().getShelfList()) ids.add(m.getBook().getId());
        return ids;
    }

    static List<Long> localShelf() {
        List<Long> ids = new ArrayList<>();
        for (CollBookBean b : BookRepository.INSTANCE.getMLocalSource().getShelfBooks()) ids.add(b.getId());
        return ids;
    }

    static BookShelfFragment hostShelf() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookShelfFragment shelf = new BookShelfFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        // Waits until the recycler exists and its adapter has items. The shelf has items even with
        // no books, as the empty-shelf test shows with 1 + 1 + 8.
        idleUntil(() -> shelf.recyclerView != null && shelf.recyclerView.getAdapter().getItemCount() > 0, 10000);
        layout(host);
        return shelf;
    }

    static void layout(Activity a) {
        AppTestSupport.layout(a.getWindow().getDecorView(), 1080, 6000);
    }

    /** Names on the shelf rows, up to the "go to store" row. */
    static List<String> shelfNames(BookShelfFragment shelf) {
        layout(shelf.requireActivity());
        List<String> names = new ArrayList<>();
        // Stops at the first child that is not a book row, which is the go-to-store row or the end
        // of the children.
        for (int i = 0; shelf.recyclerView.getChildAt(i) instanceof BookOnShelfItemView; i++) {
            names.add(text(shelf.recyclerView.getChildAt(i), R.id.bookName));
        }
        return names;
    }

    /** The intent as the system hands it over: its extras go through a parcel, so the screen gets a copy. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading. Without it, createFromParcel would
        // start after the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shelfListsLocalBooksThenTheStoreRowThenGuessesAndEachRowOpensItsScreen() {
        login("13800000901");
        // 1001 is added before 1003, and the shelf lists the later one first: row 0 is "都市之最强修理工",
        // which opens as id 1003.
        addToShelf(1001, 1003);
        BookShelfFragment shelf = hostShelf();
        RecyclerView rows = shelf.recyclerView;
        assertEquals(List.of("都市之最强修理工", "星河剑主"), shelfNames(shelf));
        assertTrue(rows.getChildAt(2) instanceof ShelfGotoBookStoreItemView);
        // With books on the shelf, the store row hides its no-data image.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.imgNoData).getVisibility());
        assertEquals("猜你喜欢", text(rows.getChildAt(3), R.id.title));
        // 4 counts two books, the store row and the "猜你喜欢" title row; 8 counts the guessed books,
        // which start at index 4.
        assertEquals(4 + 8, rows.getAdapter().getItemCount());

        // Drains any earlier start so that the next intent read is the one from this row click.
        nextStarted();
        rows.getChildAt(0).performClick();
        Intent reader = nextStarted();
        assertEquals(PrepareReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1003, reader.getLongExtra("bookID", 0));

        String guess = text(rows.getChildAt(4), R.id.bookName);
        rows.getChildAt(4).performClick();
        Intent detail = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A guessed book opens its detail with its name as a string extra.
        assertEquals(guess, detail.getStringExtra("bookName"));

        rows.getChildAt(2).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The store row opens MainActivity with 0 under ex|main_index. The default of -1 makes the
        // check fail if the extra is missing.
        assertEquals(0, main.getIntExtra("ex|main_index", -1));

        shelf.findViewById(R.id.search).performClick();
        assertEquals(SearchBookActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyLocalShelfShowsTheServersShelfAndTheNoDataImage() {
        login("13800000902");
        // Added straight through the API, so only the server has this book. The tab must still
        // show it because the local shelf is empty.
        assertTrue(new BookApi().addToShelf(1002));
        BookShelfFragment shelf = hostShelf();
        assertEquals(List.of("荒古炼丹师"), shelfNames(shelf));

        // A second account with nothing shelved. After refreshList the adapter holds only the
        // store row, the guess title and 8 guesses, and the store row shows the no-data image.
        login("13800000903");
        shelf.refreshList();
        idleUntil(() -> shelf.recyclerView.getAdapter().getItemCount() == 1 + 1 + 8, 5000);
        layout(shelf.requireActivity());
        assertEquals(View.VISIBLE, shelf.recyclerView.getChildAt(0).findViewById(R.id.imgNoData).getVisibility());
    }

    @Test
    public void aBookAddedElsewhereShowsUpAfterTheShelfChangeBroadcast() {
        login("13800000904");
        addToShelf(1001);
        BookShelfFragment shelf = hostShelf();
        assertEquals(List.of("星河剑主"), shelfNames(shelf));
        // There is no manual refresh here: the second book must appear in the open shelf by
        // itself, above the first.
        addToShelf(1004);
        idleUntil(() -> shelfNames(shelf).size() == 2, 5000);
        assertEquals(List.of("重回十八岁当学霸", "星河剑主"), shelfNames(shelf));
    }

    @Test
    public void shelfManagerTicksSelectsAllAndDeletesFromBothShelvesThenClosesWhenEmpty() {
        login("13800000905");
        addToShelf(1001, 1003);
        BookShelfFragment shelf = hostShelf();
        shelf.findViewById(R.id.setting).performClick();
        Intent intent = nextStarted();
        assertEquals(ShelfManagerActivity.class.getName(), intent.getComponent().getClassName());
        // delivered() passes the intent through a parcel first, so the manager gets its own copy
        // of the extras, as it would from the system.
        ShelfManagerActivity m = Robolectric.buildActivity(ShelfManagerActivity.class, delivered(intent)).setup().get();
        layout(m);
        RecyclerView rows = m.findViewById(R.id.recycler_view);
        TextView selectAll = m.findViewById(R.id.selectAll), del = m.findViewById(R.id.del);
        assertEquals(2, rows.getChildCount());

        // Tapping a row toggles its checkbox and updates the count in the delete label to "删除(1)".
        rows.getChildAt(0).performClick();
        layout(m);
        assertTrue(((CheckedTextView) rows.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckedTextView) rows.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertEquals("删除(1)", del.getText().toString());
        // With one row ticked, select-all ticks both rows and changes its label. A second tap
        // clears every box and brings the delete label down to "删除(0)".
        selectAll.performClick();
        layout(m);
        assertTrue(((CheckedTextView) rows.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertEquals("取消全选", selectAll.getText().toString());
        assertEquals("删除(2)", del.getText().toString());
        selectAll.performClick();
        layout(m);
        assertFalse(((CheckedTextView) rows.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertEquals("全选", selectAll.getText().toString());
        assertEquals("删除(0)", del.getText().toString());

        // Row 0 is book 1003. Deleting it leaves 1001 on both shelves, and the open shelf tab
        // updates to "星河剑主".
        rows.getChildAt(0).performClick();
        del.performClick();
        idleUntil(() -> serverShelf(false).equals(List.of(1001L)) && BookRepository.INSTANCE.getRecords().isEmpty(), 5000);
        assertEquals(List.of(1001L), localShelf());
        idleUntil(() -> shelfNames(shelf).equals(List.of("星河剑主")), 5000);
        layout(m);
        assertEquals(1, rows.getChildCount());
        // With one book left, the manager stays open.
        assertFalse(m.isFinishing());

        rows.getChildAt(0).performClick();
        del.performClick();
        // Deleting the last book finishes the manager, and then both shelves must be empty.
        idleUntil(m::isFinishing, 5000);
        idleUntil(() -> serverShelf(false).isEmpty() && localShelf().isEmpty(), 5000);
    }

    @Test
    public void historyListsTheLastReadBooksOpensOneAndClearsAfterAsking() {
        login("13800000906");
        addToShelf(1001, 1003);
        // The history must list two books. Their order is not fixed, so the index of "星河剑主" is
        // found first and the other row holds "都市之最强修理工".
        assertTrue(new BookApi().addReadRecord(1001, 1001002, 0, 2));
        // launcher.start is called on a separate activity. The intent it starts is read from the
        // application shadow and used to build the history screen.
        BookRecordActivity.launcher.start(Robolectric.buildActivity(Activity.class).setup().get());
        BookRecordActivity a = Robolectric.buildActivity(BookRecordActivity.class, nextStarted()).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2, 5000);
        layout(a);
        int first = text(rows.getChildAt(0), R.id.bookName).equals("星河剑主") ? 0 : 1;
        assertEquals("都市之最强修理工", text(rows.getChildAt(1 - first), R.id.bookName));
        assertEquals(View.VISIBLE, a.rightButton.getVisibility());
        int[] at = new int[2];
        // The row's window position is saved so that a tap can later be sent to the same spot once
        // the list is cleared.
        rows.getChildAt(first).getLocationInWindow(at);

        rows.getChildAt(first).performClick();
        Intent reader = nextStarted();
        assertEquals(PrepareReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1001, reader.getLongExtra("bookID", 0));

        a.rightButton.performClick();
        // The clear button asks for confirmation first. Until the dialog is confirmed, the server
        // history still holds 1001.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认清空阅读记录？", ((TextView) ask.findViewById(com.dalreria.reader.common.R.id.dialog_content)).getText().toString());
        assertTrue(serverHistory().contains(1001L));
        // Confirming clears the server history and the local cached books, empties the adapter,
        // shows the empty view and makes the clear button INVISIBLE.
        ask.findViewById(com.dalreria.reader.common.R.id.positive_button).performClick();
        View empty = a.findViewById(R.id.noDataLayout);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertTrue(serverHistory().isEmpty());
        assertTrue(BookRepository.INSTANCE.getCachedBooks().isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, a.rightButton.getVisibility());
        // the empty view is opaque and takes taps: one where a row was opens nothing
        layout(a);
        assertTrue(empty.isOpaque());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and up pair is sent through the decor view 10 px inside the saved row
            // position. With the opaque empty view on top, no screen may start.
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        // Idling lets any click posted by the touch run before the test checks that nothing
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());

        a.findViewById(R.id.gotoBookStore).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("ex|main_index", -1));
    }

    @Test
    public void historyShowsTheTenLastReadBooksNewestFirstAndAResetClearsThemAll() {
        List<CollBookBean> books = new ArrayList<>();
        // Twelve local books get record times 1 to 12, and only book 12 is off the record. Newest
        // first, the list starts at "书11" and its tenth row is "书2", so "书1" is left out.
        for (int i = 1; i <= 12; i++) {
            CollBookBean b = new CollBookBean();
            b.setId(5000 + i);
            b.setName("书" + i);
            b.setOnRecord(i != 12);
            b.setRecordUpdateTime(i);
            books.add(b);
        }
        BookRepository.INSTANCE.saveBooks(books);
        // Built with no intent and no login, so the rows can only come from the books saved
        // locally just before.
        BookRecordActivity a = Robolectric.buildActivity(BookRecordActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() > 0, 5000);
        layout(a);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("书11", text(rows.getChildAt(0), R.id.bookName));
        assertEquals("书2", text(rows.getChildAt(9), R.id.bookName));
        // After resetOnRecord, no cached books may remain.
        BookRepository.INSTANCE.resetOnRecord();
        assertTrue(BookRepository.INSTANCE.getCachedBooks().isEmpty());
    }

    @Test
    public void syncAtStartSendsTheQueuedRecordsAndReplacesTheLocalShelfWithTheServers() {
        login("13800000907");
        addToShelf(1001);
        // a book shelved while logged out stays queued; a local one the server no longer has goes
        AccountManager.INSTANCE.logout();
        BookDetailBean d = new BookApi().getBookDetail(1002);
        new BaseBookViewModel().addToShelf(CollBookBean.fromBookBean(d.getBook(), d.getCustomerBook()));
        idleUntil(() -> BookRepository.INSTANCE.getRecords().size() == 1, 5000);
        login("13800000907");
        // 1001 is removed on the server alone, so the local shelf keeps it until the sync.
        assertTrue(new BookApi().removeFromShelf(new long[]{1001}));

        // The sync must send the queued 1002 and replace the local shelf with the server's,
        // leaving only 1002 on each side with no records queued.
        BookRecordSyncManager.INSTANCE.syncRecords();
        idleUntil(() -> BookRepository.INSTANCE.getRecords().isEmpty() && localShelf().equals(List.of(1002L)), 5000);
        assertEquals(List.of(1002L), serverShelf(false));
    }

    @Test
    public void syncDialogAtLoginOrLogoutReplacesTheShelfAndRefreshesIt() {
        login("13800000908");
        addToShelf(1001);
        BookShelfFragment shelf = hostShelf();
        assertEquals(List.of("星河剑主"), shelfNames(shelf));
        // After the switch, the new account's server shelf holds only 1004, while the local shelf
        // and the open tab still hold 1001.
        login("13800000909");
        assertTrue(new BookApi().addToShelf(1004));

        BookRecordSyncManager.INSTANCE.showSyncDialog(new SyncFinishedShelfRefreshOnLogin());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The sync shows a loading dialog with the tip "正在同步书籍". Once it closes, the local shelf
        // equals the new server shelf, and the open tab must come to show "重回十八岁当学霸".
        assertEquals("正在同步书籍", ((TextView) loading.findViewById(com.mumu.dialog.R.id.tipTextView)).getText().toString());
        idleUntil(() -> !loading.isShowing(), 5000);
        assertEquals(List.of(1004L), localShelf());
        idleUntil(() -> shelfNames(shelf).equals(List.of("重回十八岁当学霸")), 5000);
    }

    static List<Long> serverHistory() {
        List<Long> ids = new ArrayList<>();
        // History entries are the ShelfApi list items whose customer book has the record flag set.
        for (ShelfModel m : new ShelfApi().getShelfList()) if (m.getCustomerBook().isOnRecord()) ids.add(m.getBook().getId());
        return ids;
    }
}
