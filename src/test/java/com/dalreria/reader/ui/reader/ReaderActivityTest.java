/*
 * Opens the reader through the same route the app uses and checks reading behaviour. Each test
 * reaches ReaderActivity through route, which follows the route into PrepareReaderActivity and
 * waits for whatever that activity starts. open then builds the reader and waits until its page
 * loader stops loading. tap, tapRight and the menu's controls move through pages and chapters, and
 * each step ends with settle so that assertions see a loaded page. The tests cover chapter
 * caching, paging, the menu and drawer, feedback, the settings, the add-to-shelf prompt, saved
 * progress and the recommendations shown after the last chapter.
 */
package com.dalreria.reader.ui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.ui.activity.title.CommonTitleView;
import com.dalreria.reader.common.ui.dialog.CommAlertDialog;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;
import com.dalreria.reader.ui.recommendbook.RecommendBooksActivity;
import com.dalreria.reader.ui.recommendbook.RecommendBooksFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.core.CacheDirs;
import app.reader.page.PageDrawer;
import app.shared.reader.config.ReaderConfig;
import app.util.CommonUtils;

/** The reader, opened through the route "/book/reader" against the book server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    /**
     * Applies AppTestSupport's per-test setup and teardown around every test in this class.
     */
    @Rule
    public final TestRule app = AppTestSupport.perTest();

    /**
     * Clears the reader preferences so that a text size or brightness saved by an earlier test
     * cannot change page counts here.
     */
    @Before
    public void setUp() {
        // the reader's settings live in one preferences object for the whole JVM
        ReaderConfig.getInstance().preferences.editor.clear().commit();
    }

    /** Opens the route as the app does (ARouter from an activity) and follows it into the reader. */
    static Intent route(long bookId, long chapterId) {
        // A plain activity is set up to start the navigation, because the route is followed from
        // an activity context the way the app does it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/book/reader").withLong("bookID", bookId).withLong("chapterID", chapterId).navigation(from);
        // Robolectric does not start the activity itself; the intent is only recorded, so the test
        // takes it and builds the activity by hand.
        Intent toPrepare = shadowOf(from).getNextStartedActivity();
        assertEquals(PrepareReaderActivity.class.getName(), toPrepare.getComponent().getClassName());
        PrepareReaderActivity prepare = Robolectric.buildActivity(PrepareReaderActivity.class, toPrepare).setup().get();
        // One-element array because the lambda below can only write to an effectively final
        // variable; it carries the started intent out of the wait.
        Intent[] next = new Intent[1];
        // Ends when PrepareReaderActivity starts something or finishes; on a finish with nothing
        // started, null is returned, as the unknown-book test expects.
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(prepare).getNextStartedActivity()) != null || prepare.isFinishing(), 10000);
        return next[0];
    }

    static ActivityController<ReaderActivity> open(long bookId, long chapterId) {
        Intent toReader = route(bookId, chapterId);
        assertEquals(ReaderActivity.class.getName(), toReader.getComponent().getClassName());
        // setup() runs create, start, resume and the first layout; settle then waits for the first
        // page to load.
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, toReader).setup();
        settle(controller.get());
        return controller;
    }

    static void settle(ReaderActivity a) {
        // Any status other than loading counts as settled, so a locked or failed page also ends
        // the wait.
        AppTestSupport.idleUntil(() -> a.getPageLoader().currentPageStatus != PageStatus.STATUS_LOADING, 10000);
    }

    static String pageText(ReaderActivity a) {
        // Joins the drawn lines with no separator; only a text page can be cast this way, not a
        // locked bitmap page.
        return String.join("", ((PageDrawer) a.getPageLoader().currentPage).lines);
    }

    static void tap(ReaderActivity a, float x, float y) {
        View v = a.getPageView();
        long t = SystemClock.uptimeMillis();
        // Sends a down event and then an up event 50 ms later at the same point, which the page
        // view reads as a tap, not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper for one second so that any page-turn animation and posted callbacks
        // finish before settle checks the status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(a);
    }

    static void layout(Activity a) {
        // Lays the content out at 320 by 470 pixels so that RecyclerView children exist and can be
        // found by position.
        AppTestSupport.layout(a.findViewById(android.R.id.content), 320, 470);
    }

    static void tapRight(ReaderActivity a) {
        // Five pixels inside the right edge, at half the height: the zone that turns to the next
        // page.
        tap(a, a.getPageView().getWidth() - 5, a.getPageView().getHeight() / 2f);
    }

    @Test
    public void routeOpensTheAskedChapterWithItsTextFetchedAndTheNeighboursCached() {
        ReaderActivity a = open(1001, 1001002).get();
        assertEquals(PageStatus.STATUS_FINISH, a.getPageLoader().currentPageStatus);
        // Chapter ID 1001002 is the second chapter, so its index is 1.
        assertEquals(1, a.getPageLoader().currentChapterIndex);
        assertTrue(pageText(a).startsWith("第二章 星魂老者"));
        assertTrue(pageText(a).contains("声音的主人自称星魂"));
        // fetched chapter text is cached on disk, the chapters around it preloaded
        AppTestSupport.idleUntil(() -> cached(a, 1001003), 5000);
        assertTrue(cached(a, 1001001));
    }

    static boolean cached(ReaderActivity a, long chapterId) {
        // The chapter cache path is cacheDir + the book's ID text + "/" + chapter ID + ".swr".
        return new File(CacheDirs.cacheDir + a.getReadingBook().getBookIdText() + "/" + chapterId + ".swr").exists();
    }

    @Test
    public void unknownBookShowsTheFailureAndOpensNoReader() {
        // Book 9999 is unknown, so PrepareReaderActivity finishes without starting the reader and
        // route returns null.
        assertNull(route(9999, 0));
        assertEquals("打开书籍失败：(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sideTapsTurnPagesAcrossChapterEndsAndTheMiddleShowsTheMenu() {
        ReaderActivity a = open(1002, 1002002).get();
        tapRight(a);
        // Chapter 2 of this book fits on one page, so a single right tap moves on to index 2.
        assertEquals(2, a.getPageLoader().currentChapterIndex);
        assertTrue(pageText(a).startsWith("第三章"));
        // A tap at x = 5 hits the left zone and goes back into the previous chapter.
        tap(a, 5, a.getPageView().getHeight() / 2f);
        assertEquals(1, a.getPageLoader().currentChapterIndex);
        assertFalse(a.isMenuVisible());
        // A tap in the middle opens the menu without turning the page, so the index stays at 1.
        tap(a, a.getPageView().getWidth() / 2f, a.getPageView().getHeight() / 2f);
        assertTrue(a.isMenuVisible());
        assertEquals(1, a.getPageLoader().currentChapterIndex);
    }

    @Test
    public void menuTurnsChaptersJumpsByTheSeekBarAndTheDrawerAndSwitchesNightMode() {
        ReaderActivity a = open(1004, 1004002).get();
        a.findViewById(R.id.nextChapter).performClick();
        // The chapter buttons load the new chapter asynchronously, so the test settles before
        // checking the index.
        settle(a);
        assertEquals(2, a.getPageLoader().currentChapterIndex);
        a.findViewById(R.id.prevChapter).performClick();
        settle(a);
        assertEquals(1, a.getPageLoader().currentChapterIndex);

        SeekBar seek = a.findViewById(R.id.chapterSeekBar);
        // The book has six chapters, so the seek bar runs from 0 to 5 and maps one step to each
        // chapter index.
        assertEquals(5, seek.getMax());
        seek.setProgress(4);
        // setProgress alone does not jump; the jump happens when tracking stops, so the listener's
        // onStopTrackingTouch is called directly.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        settle(a);
        assertEquals(4, a.getPageLoader().currentChapterIndex);

        a.findViewById(R.id.tvChapterList).performClick();
        layout(a);
        RecyclerView list = a.findViewById(R.id.chapterListView);
        // The list holds one row per chapter, six in all.
        assertEquals(6, list.getAdapter().getItemCount());
        // the current chapter's row is marked
        TextView current = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.chapterName);
        TextView other = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chapterName);
        assertNotEquals(other.getCurrentTextColor(), current.getCurrentTextColor());
        a.findViewById(R.id.sortType).performClick();
        // The sort button reverses the adapter, so row 0 now holds the last chapter.
        assertEquals("第六章 夏天的答案（大结局）", a.mChapterListAdapter.getItem(0).getTitle());
        // with the list reversed, the seek bar still stands for the chapter's index in the book
        seek.setProgress(5);
        // Progress 5 is still index 5 here, the last chapter, even though that chapter is now row
        // 0 of the list.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        settle(a);
        assertEquals(5, seek.getProgress());
        seek.setProgress(1);
        // Moving the bar without releasing it only updates the tip label, here to the title of
        // index 1.
        assertEquals("第二章 数学课的意外", ((TextView) a.findViewById(R.id.chapterTips)).getText().toString());
        a.findViewById(R.id.sortType).performClick();
        // Sorting again rebuilds the rows, so a fresh layout is needed before row 0, now the first
        // chapter, can be clicked.
        layout(a);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(a);
        assertEquals(0, a.getPageLoader().currentChapterIndex);
        // Choosing a chapter from the list closes the drawer.
        assertFalse(a.getDrawer().isDrawerOpen(Gravity.START));

        int day = a.getPageView().bgColor;
        a.findViewById(R.id.nightMode).performClick();
        assertTrue(a.isNightMode());
        assertNotEquals(day, a.getPageView().bgColor);
        // Night mode changes the page view's background and keeps it equal to the drawer's
        // background colour.
        assertEquals(a.getPageLoader().pageDrawer.bgColor, a.getPageView().bgColor);
    }

    @Test
    public void correctionOpensBookFeedbackThatNamesTheBookAndChapter() {
        ReaderActivity a = open(1004, 1004002).get();
        // The feedback button sits in the menu, so a middle tap opens the menu first.
        tap(a, a.getPageView().getWidth() / 2f, a.getPageView().getHeight() / 2f);
        a.findViewById(R.id.feedback).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        assertEquals("书籍纠错", ((CommonTitleView) feedback.getTitleView()).titleText.getText().toString());
        layout(feedback);
        ((RecyclerView) feedback.findViewById(R.id.recycleView)).getChildAt(0).performClick();
        // Server feedback persists across tests, so the new entry is found by its index, the count
        // taken before submitting.
        int before = AppTestSupport.server().feedbacks().size();
        feedback.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(feedback::isFinishing, 5000);
        // The content is the book title, a space, the chapter title, a comma and the chosen
        // feedback type; row 0 is the first entry of FeedbackTypes.
        assertEquals("重回十八岁当学霸 第二章 数学课的意外," + feedback.getResources().getStringArray(R.array.FeedbackTypes)[0],
                AppTestSupport.server().feedbacks().get(before).getString("content"));
    }

    @Test
    public void settingsChangeTheTextSizeAndKeepItAndTheBrightnessForTheNextOpening() {
        ActivityController<ReaderActivity> first = open(1007, 1007001);
        ReaderActivity a = first.get();
        int size = (int) a.getPageLoader().pageDrawer.textPaint.getTextSize();
        a.findViewById(R.id.setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tvTextSizePlus).performClick();
        settings.findViewById(R.id.tvTextSizePlus).performClick();
        // Each plus click adds one scaled sp, so two clicks add 2 * spToPx(1) pixels.
        int bigger = size + 2 * CommonUtils.spToPx(1);
        assertEquals(bigger, (int) a.getPageLoader().pageDrawer.textPaint.getTextSize());
        int brightness = ((SeekBar) settings.findViewById(R.id.mSbBrightness)).getProgress();
        settings.findViewById(R.id.tvBrightnessMinus).performClick();
        // The bar runs in steps of 1/255, so a progress of 128 lowered by one gives 127 / 255,
        // about 0.498.
        assertEquals((brightness - 1) / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        settings.findViewById(R.id.ivClose).performClick();
        // Destroying the first reader ends that session before the reopen, so the second one shows
        // whether the settings were kept.
        first.pause().stop().destroy();

        ReaderActivity again = open(1007, 1007001).get();
        assertEquals(bigger, (int) again.getPageLoader().pageDrawer.textPaint.getTextSize());
        again.findViewById(R.id.setting).performClick();
        settings = ShadowDialog.getLatestDialog();
        // The size label shows the pixel size as a plain integer.
        assertEquals(String.valueOf(bigger), ((TextView) settings.findViewById(R.id.mTvFont)).getText().toString());
        assertEquals(brightness - 1, ((SeekBar) settings.findViewById(R.id.mSbBrightness)).getProgress());
        // "default" puts the text size back
        settings.findViewById(R.id.mCbFontDefault).performClick();
        // The default text size is 16 density-independent pixels, converted with dipToPx rather
        // than spToPx.
        assertEquals(CommonUtils.dipToPx(16), (int) again.getPageLoader().pageDrawer.textPaint.getTextSize());
    }

    @Test
    public void backWithTheBookNotOnTheShelfAsksToAddIt() {
        ReaderActivity a = open(1008, 1008001).get();
        a.onBackPressed();
        // The prompt is a DialogFragment, added in a posted transaction, so the looper runs before
        // the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        CommAlertDialog prompt = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommAlertDialog) prompt = (CommAlertDialog) f;
        }
        assertNotNull(prompt);
        // Back alone does not finish while the prompt is open; only the positive button below
        // does.
        assertFalse(a.isFinishing());
        ((DialogFragment) prompt).getDialog().findViewById(R.id.positive_button).performClick();
        assertTrue(a.isFinishing());
        // Adding to the shelf is saved in the background, so the test polls the repository until
        // the book shows as on the shelf.
        AppTestSupport.idleUntil(() -> BookRepository.INSTANCE.findBook(1008) != null && BookRepository.INSTANCE.findBook(1008).isOnShelf(), 5000);
    }

    @Test
    @Config(qualifiers = "w200dp-h240dp")
    public void progressIsSavedAndTheBookReopensThereAndTheGuideShowsOnce() {
        // a large text size (kept from an earlier session) pages the chapter onto two pages
        ReaderConfig.getInstance().preferences.editor.putInt("sp|reader_text_size", CommonUtils.spToPx(36)).commit();
        // On a 200 by 240 dp screen at a text size of 36 sp, chapter 2 needs two pages.
        ActivityController<ReaderActivity> first = open(1006, 1006002);
        ReaderActivity a = first.get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // On this first opening the content holds a second child besides the reader; on the reopen
        // below it holds only one.
        assertEquals(2, content.getChildCount());
        assertEquals(2, a.getPageLoader().currentPages.size());
        tapRight(a);
        // Page positions start at 0, so position 1 is the second page.
        assertEquals(1, a.getPageLoader().currentPage.getPosition());
        String secondPage = pageText(a);
        first.pause().stop().destroy();

        // no chapter asked: the saved chapter and page
        ReaderActivity again = open(1006, 0).get();
        assertEquals(1, again.getPageLoader().currentChapterIndex);
        assertEquals(1, again.getPageLoader().currentPage.getPosition());
        assertEquals(secondPage, pageText(again));
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void turningPastTheLastPageOfTheLastChapterOpensTheRecommendations() {
        ReaderActivity a = open(1002, 1002006).get();
        // Chapter 1002006 is the book's last chapter, so a right tap goes past its end, finishes
        // the reader and starts the recommendations.
        tapRight(a);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecommendBooksActivity.class.getName(), next.getComponent().getClassName());
        RecommendBooksActivity reco = Robolectric.buildActivity(RecommendBooksActivity.class, next).setup().get();
        Fragment fragment = reco.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof RecommendBooksFragment);
        assertEquals(1002L, fragment.requireArguments().getLong("ex|book_id"));
        // The fragment receives the book just read and its category ID, 11.
        assertEquals(11L, fragment.requireArguments().getLong("ex|category_id"));
        // the other book of its category, not the one just read; a tap opens its detail
        RecyclerView grid = reco.findViewById(R.id.bookGrid);
        // The grid's adapter is set only after the recommendations load, and a layout is needed
        // before its rows exist.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null, 5000);
        layout(reco);
        // Only one book is listed: the book just read is left out of its own category's list.
        assertEquals(1, grid.getChildCount());
        assertEquals("星河剑主", AppTestSupport.text(grid.getChildAt(0), R.id.bookName));
        grid.getChildAt(0).performClick();
        // nextStarted waits up to 5000 ms for the next started activity, here the detail page of
        // book 1001.
        Intent detail = AppTestSupport.nextStarted(5000);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001L, detail.getLongExtra("bookID", 0));
    }
}
