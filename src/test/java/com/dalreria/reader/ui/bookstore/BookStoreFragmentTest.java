/*
 * Runs the book store fragment inside a bare AppCompatActivity under Robolectric and checks what
 * the store shows and where its taps lead. When a test needs a reading record, it seeds the shared
 * BookRepository and then calls open(), which hosts the fragment and waits for its list to lay
 * out. row() and child() then reach into the laid-out module views by adapter position and child
 * index, and the tall screen qualifier keeps at least nine rows laid out at once. Load-more and
 * pull-down go through the fragment's refresh layout, with the main looper idled around each call,
 * and AppTestSupport.nextStarted reports which screen each click started.
 */
package com.dalreria.reader.ui.bookstore;

import static com.dortadex.android.pocket.testing.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.widget.TitleView;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.bookstore.mvp.model.HotBookModel;
import com.dalreria.reader.ui.bookstore.mvp.model.IconTextModel;
import com.dalreria.reader.ui.bookstore.mvp.model.LatestReadModel;
import com.dalreria.reader.ui.bookstore.mvp.model.LoopBannerModel;
import com.dalreria.reader.ui.bookstore.mvp.model.RecommendBookModel;
import com.dalreria.reader.ui.bookstore.mvp.model.ShuangwenModel;
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel;
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity;
import com.dalreria.reader.ui.bookstore.topic.BookTopicActivity;
import com.dalreria.reader.ui.reader.PrepareReaderActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bookstore.title.TitlePresenter;

/** The book store tab, hosted on its own in an activity, against the server stand-in's store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BookStoreFragmentTest {

    /**
     * Both fields are set by open(), so row(), loadMore() and the lifecycle calls in the reload
     * test need open() to have run first.
     */
    private ActivityController<AppCompatActivity> host;
    private BookStoreFragment store;

    @Rule
    public final TestRule app = AppTestSupport.perTest();

    @Test
    public void showsTheServersModulesInOrderThenTheEndlessTopicPageAfterPage() throws Exception {
        // Seeded before open() so the store's first load finds a reading record and includes the
        // latest-read module.
        readBook1001();
        open();
        List<Class<?>> kinds = new ArrayList<>();
        // The first seven adapter items are the fixed modules, and the topic's entries follow from
        // position 7.
        for (int i = 0; i < 7; i++) {
            kinds.add(store.adapter.getItem(i).getClass());
        }
        assertEquals(List.of(LoopBannerModel.class, IconTextModel.class, HotBookModel.class, ShuangwenModel.class,
                RecommendBookModel.class, LatestReadModel.class, TitleModel.class), kinds);
        // Index 3 is the fourth icon of the icon row, the same one the click test expects to open
        // a category.
        assertEquals("玄幻", text(child(row(1), 3), R.id.name));
        assertEquals("主编力荐", text(row(2), R.id.title));
        assertEquals("锦绣医妃", text(child(row(2), 5), R.id.bookName));
        assertEquals("重回十八岁当学霸", text(child(row(3), 4), R.id.title));
        // The grid is a nested RecyclerView, so its adapter count is checked rather than its
        // laid-out children.
        assertEquals(8, ((RecyclerView) row(4).findViewById(R.id.bookGrid)).getAdapter().getItemCount());
        // This text comes from the chapter saved by readBook1001, matched through the book's
        // current chapter id.
        assertEquals("阅读至第二章 星魂老者", text(row(5), R.id.lastChapter));
        assertEquals("书库精选", text(row(6), R.id.title));
        assertEquals("星河剑主", text(row(7), R.id.bookName));
        // its cover: the server's picture, fetched and decoded by Glide on its own threads
        ImageView cover = row(7).findViewById(R.id.bookLogo);
        // Polls for up to 10 s because the drawable is set only after the image loader's worker
        // threads finish.
        AppTestSupport.idleUntil(() -> cover.getDrawable() != null, 10000);
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        // 27 items: 7 modules plus 20 entries from the topic's first page.
        assertEquals(27, store.adapter.getItemCount());

        // the search box's hint rotates through the first three hot words, every 5 s
        ViewGroup hint = store.getView().findViewById(R.id.search);
        assertTrue(texts(hint).contains("星河剑主"));
        // Real time must pass just beyond the 5 s period, and idling the main looper afterwards
        // runs whatever the rotation queued.
        Thread.sleep(5200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(hint).contains("修理工"));

        // the endless topic: page 1 of topic 5 starts with its 21st entry, then an empty page ends it
        assertTrue(loadMore());
        // A second page of 20 entries takes the count from 27 to 47, with its first entry at
        // position 27.
        AppTestSupport.idleUntil(() -> store.adapter.getItemCount() == 47, 10000);
        assertEquals(1005L, ((BookBean) store.adapter.getItem(27)).getId());
        assertTrue(loadMore());
        // An empty page leaves the count unchanged, so the wait is on the loading flag clearing
        // instead.
        AppTestSupport.idleUntil(() -> !store.loadingMore, 10000);
        assertEquals(47, store.adapter.getItemCount());
        // After the empty page the refresh layout refuses to start another load.
        assertFalse(loadMore());
    }

    @Test
    public void theBannerLoopsAndTurnsByItself() {
        open();
        // The pager is the first child of the loop view, and the page on screen is found below by
        // comparing child offsets with the scroll position.
        ViewPager pager = (ViewPager) ((ViewGroup) row(0).findViewById(R.id.loopPager)).getChildAt(0);
        long[] shown = new long[4];
        for (int turn = 0; turn < 4; turn++) {
            if (turn > 0) {
                // Each later turn draws frames for just over 3 s so the banner can move on by
                // itself, while the first turn clicks the page shown on opening.
                frames(row(0), 3100);
            }
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Only the child whose left edge sits at the pager's scroll offset is the page on
                // screen, so clicking just that one yields exactly one started intent.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(i).performClick();
                }
            }
            Intent page = AppTestSupport.nextStarted(5000);
            // Book pages carry bookID but a topic page has none, so the default becomes the
            // negated topicID: topic 3 gives -3, which keeps both kinds in one long array.
            shown[turn] = page.getLongExtra("bookID", -page.getLongExtra("topicID", 0));
        }
        // two books, the "完本佳作" topic, then the first again
        assertEquals("[1001, 1006, -3, 1001]", java.util.Arrays.toString(shown));
    }

    @Test
    public void everyClickOpensWhereTheStoreSendsIt() {
        readBook1001();
        open();
        // Each check clicks one view and compares the started screen's class and, when a key is
        // given, its long extra.
        clickOpens(child(row(1), 0), BookTopicActivity.class, "topicID", 1);
        clickOpens(row(2).findViewById(R.id.more), BookTopicActivity.class, "topicID", 1);
        clickOpens(child(row(2), 2), BookDetailActivity.class, "bookID", 1006);
        clickOpens(child(row(3), 2), BookDetailActivity.class, "bookID", 1003);
        RecyclerView grid = row(4).findViewById(R.id.bookGrid);
        // Child 7 is the eighth and last book of the grid.
        clickOpens(grid.getChildAt(7), BookDetailActivity.class, "bookID", 1005);
        clickOpens(row(4).findViewById(R.id.more), BookTopicActivity.class, "topicID", 2);
        // Clicking the latest-read row itself opens the reader for book 1001, and its readHistory
        // link opens the record list, which takes no id.
        clickOpens(row(5), PrepareReaderActivity.class, "bookID", 1001);
        clickOpens(row(5).findViewById(R.id.readHistory), BookRecordActivity.class, null, 0);
        // Row 7 is the first topic entry (book 1001), so row 8 is the second.
        clickOpens(row(8), BookDetailActivity.class, "bookID", 1002);
        clickOpens(store.getView().findViewById(R.id.searchLayout), SearchBookActivity.class, null, 0);
        // the fourth icon links a category
        child(row(1), 3).performClick();
        Intent category = AppTestSupport.nextStarted(5000);
        assertEquals(11L, category.getLongExtra("categoryID", 0));
        assertEquals("玄幻", category.getStringExtra("categoryName"));
    }

    @Test
    public void comingBackToTheTabAndPullingDownReloadIt() {
        // With no local books the latest-read module is left out, which moves the topic title up
        // to position 5.
        BookRepository.INSTANCE.clearBooks();
        open();
        assertEquals(TitleModel.class, store.adapter.getItem(5).getClass());
        // the user reads a book and comes back
        host.pause().stop();
        readBook1001();
        host.restart().start().resume();
        // The reload adds the latest-read module: 26 items become 27, and position 5 now holds it.
        AppTestSupport.idleUntil(() -> store.adapter.getItemCount() == 27, 10000);
        assertEquals(LatestReadModel.class, store.adapter.getItem(5).getClass());

        assertTrue(loadMore());
        AppTestSupport.idleUntil(() -> store.adapter.getItemCount() == 47, 10000);
        BookRepository.INSTANCE.clearBooks();
        // Lets the load-more settle for a second before pulling down, as loadMore() does around
        // its own call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(store.refreshLayout.autoRefresh());
        // The pull-down reload drops both the loaded second page and the latest-read module, so 47
        // becomes 26.
        AppTestSupport.idleUntil(() -> store.adapter.getItemCount() == 26, 10000);
        assertEquals(TitleModel.class, store.adapter.getItem(5).getClass());
    }

    @Test
    public void aTitleRowBoundAgainShowsItsNewTitleAndSubtitle() {
        // Builds a title row outside any list to test the presenter alone: an empty-title model is
        // bound first, then a full one, and the second binding must leave the row and its
        // right-hand link visible.
        TitleView view = TitleView.Factory.inflate(new FrameLayout(RuntimeEnvironment.getApplication()));
        TitlePresenter presenter = new TitlePresenter(view);
        presenter.bindModel(new TitleModel(""));
        presenter.bindModel(new TitleModel("书库精选", "查看更多", "reader://router.reader.example/book/list/topic?topicID=5"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.right_text_layout).getVisibility());
        assertEquals("查看更多", text(view, R.id.more));
    }

    /** What the reader leaves in the local repository once book 1001 was read to its second chapter. */
    private static void readBook1001() {
        // Marked as on record with the current time, and its current chapter id matches the single
        // chapter saved below.
        CollBookBean book = new CollBookBean();
        book.setId(1001);
        book.setName("星河剑主");
        book.setOnRecord(true);
        book.setCurChapterId(1001002);
        book.setRecordUpdateTime(System.currentTimeMillis());
        BookRepository.INSTANCE.saveBook(book);
        BookRepository.INSTANCE.saveChapters(Collections.singletonList(new BookChapterBean(1001002, 1001, "第二章 星魂老者", 2, false)));
    }

    private void open() {
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        store = new BookStoreFragment();
        // commitNow adds the fragment synchronously, so its view exists when the wait below
        // begins.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        // More than 8 laid-out children means rows 0 to 8 all have view holders, which every row()
        // call in these tests needs.
        AppTestSupport.idleUntil(() -> store.recyclerView.getChildCount() > 8, 10000);
    }

    private View row(int position) {
        // Throws a null pointer for a position not currently laid out, since RecyclerView holds no
        // view holder for it.
        return store.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls up at the end of the list; false when the list offers no more. */
    private boolean loadMore() {
        // Idling first lets earlier animations and loads settle, and idling after lets the started
        // load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean started = store.refreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started;
    }

    /** Lets time pass as on a device, drawing a frame every 50 ms (a pager's scroll moves on as its parent draws it). */
    private static void frames(View view, int ms) {
        // Drawing needs a bitmap of the view's size, so the view must already be laid out with a
        // nonzero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.draw(canvas);
        }
    }

    private static void clickOpens(View view, Class<?> screen, String key, long id) {
        view.performClick();
        Intent started = AppTestSupport.nextStarted(5000);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (key != null) {
            // A missing extra reads as 0, so an absent id fails any check that expects a nonzero
            // id.
            assertEquals(id, started.getLongExtra(key, 0));
        }
    }

    private static View child(View module, int index) {
        return ((ViewGroup) module).getChildAt(index);
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group is cast to TextView, so the hint container must hold only
            // text views.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
