/*
 * Drives the search screen under Robolectric by building SearchBookActivity and watching which
 * fragment fills its container. That is the recommendation page on opening, the result or
 * no-result page after a query, and the history page when the box is emptied. Queries go in
 * through the box's keyboard action, the search button, a history row, or activity.search
 * directly. History is read back from the JSON that BookPrefs stores and compared with the rows
 * shown. Most waits poll with a 10 s limit, and layout() gives the window a fixed 1080 by 1920
 * size so RecyclerViews have children to inspect.
 */
package com.dalreria.reader.ui.bookstore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.pack.BookSearchPackage;
import com.dalreria.reader.ui.bookshelf.model.ShelfModel;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dalreria.reader.ui.bookstore.search.mvp.SearchHistoryItemModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.Repository.BookRepository;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api2.BookApi;
import app.book.BookPrefs;
import app.bookstore.search.TopicLoader;

@RunWith(RobolectricTestRunner.class)
public class SearchBookTest {

    /**
     * Set by open(), and the helpers below read fragments and views through it.
     */
    private SearchBookActivity activity;

    /** ARouter keeps the first test's app in a static: route from this test's app. */
    @Before
    public void routeFromThisApp() {
        AppTestSupport.endRouting();
        // Runs before every test, so each test builds its activity only after routing is bound to
        // its own application.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private SearchBookActivity open() {
        // The server is started before the activity so the recommendation page's first request has
        // something to answer.
        AppTestSupport.server();
        activity = Robolectric.buildActivity(SearchBookActivity.class, new Intent()).setup().get();
        // Opening without a search key lands on the recommendation page, which every test takes as
        // its starting point.
        AppTestSupport.idleUntil(() -> shown() instanceof RecommendSearchFragment, 10000);
        return activity;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        // RecyclerViews lay out children only in a measured window, and without this getChildCount
        // would be 0.
        AppTestSupport.layout(activity.getWindow().getDecorView(), 1080, 1920);
    }

    private RecyclerView resultsOf(String query) {
        EditText box = activity.findViewById(R.id.searchBox);
        box.setText(query);
        // Simulates the keyboard's search key rather than the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result fragment can appear before its data, so the wait also needs a nonempty
        // adapter.
        AppTestSupport.idleUntil(() -> shown() instanceof SearchResultFragment
                && ((SearchResultFragment) shown()).adapter.getItemCount() > 0, 10000);
        layout();
        return ((SearchResultFragment) shown()).recyclerView;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Counts only laid-out children, so layout() must have run first.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> history() {
        List<String> names = new ArrayList<>();
        // History is a JSON array of models in stored order, which is also the order shown, newest
        // first.
        for (SearchHistoryItemModel m : JSON.parseArray(BookPrefs.instance.getBookSearchHistory(), SearchHistoryItemModel.class)) {
            names.add(m.getName());
        }
        return names;
    }

    private RecyclerView historyRows() {
        ((EditText) activity.findViewById(R.id.searchBox)).setText("");
        layout();
        assertTrue(shown() instanceof SearchHistoryFragment);
        return shown().requireView().findViewById(R.id.recycleView);
    }

    private static Intent started() {
        // Each call takes the next started intent off the queue, so two clicks need two calls.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingWithoutKeyShowsHotWordsAndHotBooks() {
        open();
        layout();
        RecyclerView words = activity.findViewById(R.id.hotSearch);
        assertEquals(List.of("星河剑主", "修理工", "重生", "医妃", "总裁", "炼丹"), texts(words, R.id.name));
        View hotBook = activity.findViewById(R.id.hotBook);
        assertEquals("人气热书", ((TextView) hotBook.findViewById(R.id.titleView).findViewById(R.id.title)).getText().toString());
        RecyclerView books = hotBook.findViewById(R.id.bookGrid);
        // All 8 hot books fit in the 1080 by 1920 window.
        assertEquals(8, books.getChildCount());

        // A hot word opens a fresh search screen with the word as its key.
        words.getChildAt(1).performClick();
        Intent word = started();
        assertEquals(SearchBookActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("修理工", word.getStringExtra("searchKey"));
        books.getChildAt(0).performClick();
        Intent book = started();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1001L, book.getLongExtra("bookID", 0));
    }

    @Test
    public void queriesShowTheirOwnResultsAndHistoryNewestFirst() {
        open();
        RecyclerView results = resultsOf("剑");
        assertEquals(List.of("星河剑主"), texts(results, R.id.bookName));
        results.getChildAt(0).performClick();
        assertEquals(1001L, started().getLongExtra("bookID", 0));

        EditText box = activity.findViewById(R.id.searchBox);
        box.setText("医妃");
        // The second query goes through the search button, so both ways of submitting are covered.
        activity.findViewById(R.id.search).performClick();
        AppTestSupport.idleUntil(() -> shown() instanceof SearchResultFragment
                && ((SearchResultFragment) shown()).adapter.getItemCount() > 0, 10000);
        layout();
        assertEquals(List.of("锦绣医妃"), texts(((SearchResultFragment) shown()).recyclerView, R.id.bookName));

        // 剑 was searched first and 医妃 second, so 医妃 leads.
        assertEquals(List.of("医妃", "剑"), history());
        assertEquals(List.of("医妃", "剑"), texts(historyRows(), R.id.name));
    }

    @Test
    public void historyKeepsTenNewestWithoutRepeats() {
        open();
        // Eleven searches, q0 to q10, so the cap of ten drops q0, and searching q5 again moves it
        // to the front instead of adding a second copy.
        for (int i = 0; i <= 10; i++) {
            activity.search("q" + i);
        }
        activity.search("q5");
        assertEquals(List.of("q5", "q10", "q9", "q8", "q7", "q6", "q4", "q3", "q2", "q1"), history());
    }

    @Test
    public void closeIconRemovesTheRowTappedAndRowTapSearchesAgain() {
        open();
        // Searched in this order, the history reads 剑, 医妃, 修理工.
        for (String q : new String[]{"修理工", "医妃", "剑"}) {
            activity.search(q);
        }
        RecyclerView rows = historyRows();
        // Row 1 is 医妃, so closing it leaves 剑 and 修理工.
        rows.getChildAt(1).findViewById(R.id.close).performClick();
        // Lays out again so the list shows the removal before its texts are read.
        layout();
        assertEquals(List.of("剑", "修理工"), history());
        assertEquals(List.of("剑", "修理工"), texts(rows, R.id.name));

        // Row 1 is now 修理工, and tapping it fills the box, searches again and moves it to the
        // front.
        rows.getChildAt(1).performClick();
        AppTestSupport.idleUntil(() -> shown() instanceof SearchResultFragment
                && ((SearchResultFragment) shown()).adapter.getItemCount() > 0, 10000);
        assertEquals("修理工", ((EditText) activity.findViewById(R.id.searchBox)).getText().toString());
        assertEquals(List.of("修理工", "剑"), history());
    }

    @Test
    public void emptyQueryAsksForAWordAndDoesNotSearch() {
        open();
        ((EditText) activity.findViewById(R.id.searchBox)).setText("  ");
        activity.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        assertFalse(shown() instanceof SearchResultFragment);
        // History was never written, so the stored value is still empty rather than an empty JSON
        // array.
        assertEquals("", BookPrefs.instance.getBookSearchHistory());
    }

    @Test
    public void queryWithoutResultsShowsRecommendationsUnlessTheUserSearchedAgain() {
        open();
        activity.search("无此书");
        // Waits until the fragment's view exists and its recommendation grid has been made
        // visible.
        AppTestSupport.idleUntil(() -> shown() instanceof SearchNoResultFragment && shown().getView() != null
                && shown().requireView().findViewById(R.id.youLike).getVisibility() == View.VISIBLE, 10000);
        layout();
        RecyclerView youLike = shown().requireView().findViewById(R.id.youLike).findViewById(R.id.bookGrid);
        assertEquals(8, youLike.getChildCount());

        // recommendations fetched while the page was shown arrive after the next search replaced it
        new TopicLoader((SearchNoResultFragment) shown()).run();
        activity.search("剑");
        activity.getSupportFragmentManager().executePendingTransactions();
        // Executing the transaction and then idling runs the late delivery after the replacement,
        // and the result page must still be shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof SearchResultFragment);
    }

    @Test
    public void addToShelfPutsBookOnLocalAndServerShelfAndMarksTheRow() {
        AppTestSupport.server();
        // Logging in first ties the shelf add to a server account, which the check on the server's
        // shelf list needs.
        AppTestSupport.login("13800000067", 10000);
        open();
        RecyclerView results = resultsOf("医妃");
        results.getChildAt(0).findViewById(R.id.addToShelfLayout).performClick();
        BookSearchPackage result = ((SearchResultFragment) shown()).adapter.getItems().get(0);
        // The add completes asynchronously, so the wait is on the result's own book reporting that
        // it is on the shelf.
        AppTestSupport.idleUntil(() -> result.customerBook != null && result.customerBook.isOnShelf(), 10000);
        layout();

        // Shelving a book does not create a reading record.
        assertTrue(BookRepository.INSTANCE.getRecords().isEmpty());

        assertTrue(BookRepository.INSTANCE.findBook(1007).isOnShelf());
        boolean onServer = false;
        // Asks the server for its shelf list and looks for book 1007 in it.
        for (ShelfModel m : new BookApi().getShelfList()) {
            onServer |= m.getBook().getId() == 1007;
        }
        assertTrue(onServer);
        ImageView mark = results.getChildAt(0).findViewById(R.id.addToShelf);
        // Compares the resource that the mark's drawable was created from.
        assertEquals(R.drawable.ic_on_shelf, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fullShelfRefusesTheBook() {
        open();
        // Cleared first so the shelf holds exactly the 200 books saved below, the limit the toast
        // names.
        BookRepository.INSTANCE.clearBooks();
        List<CollBookBean> shelf = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            CollBookBean b = new CollBookBean();
            b.setId(50000 + i);
            b.setOnShelf(true);
            shelf.add(b);
        }
        BookRepository.INSTANCE.saveBooks(shelf);
        try {
            // The search runs after the shelf is filled, so the add sees a full shelf.
            RecyclerView results = resultsOf("总裁");
            results.getChildAt(0).findViewById(R.id.addToShelfLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("书架已满，最多可添加200本书", ShadowToast.getTextOfLatestToast());
            // The count stays at 200, so the book was not added.
            assertEquals(200L, BookRepository.INSTANCE.getMLocalSource().countShelfBooks());
        } finally {
            // The repository is a shared singleton, and clearing it in finally keeps these 200
            // books out of later tests even when an assertion fails.
            BookRepository.INSTANCE.clearBooks();
        }
    }
}
