/*
 * Drives the topic book screen under Robolectric. Each test opens a topic through the app's route,
 * takes the screen's first fragment as a list of BookBean, and asserts on that list's adapter,
 * recycler view, footer and loading container. Every call to open replaces the activity and list
 * fields, so the assertions that follow refer to the most recently opened screen. Loads run
 * asynchronously, so the tests poll AppTestSupport.idleUntil on a condition instead of sleeping.
 * The error paths stop the server, and one also reports the network as down, then restore both
 * before tapping retry.
 */
package com.dalreria.reader.ui.bookstore.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dortadex.android.pocket.R;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.util.CommonUtils;
import widget.NetErrorView;

/** The topic book list as the store's links open it, and the paged list's refresh, end and error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BookTopicActivityTest {

    /**
     * Set by open. When a test opens a second topic, this points at the new screen and the first
     * is no longer asserted on.
     */
    private BookTopicActivity activity;
    /**
     * The first fragment of the activity's support fragment manager, cast without a check in open.
     */
    private AsyncLoadRecyclerListFragment<BookBean> list;

    @Rule
    public final TestRule app = AppTestSupport.perTest();

    @Test
    public void topicLinkOpensTheTopicsBooksAndABookOpensItsDetail() {
        open(1, true);
        assertEquals("主编力荐", text(activity.findViewById(R.id.ui_framework__common_title_view_title)));
        // The tall window from the Config qualifiers lets every row of topic 1 be laid out, so the
        // child count equals the five rows.
        assertEquals(5, list.recyclerView.getChildCount());
        // The child at index 1 is the second row, and the click below must start the detail for
        // that same book, 1006.
        assertEquals("嫡女倾城：王爷请接招", text(list.recyclerView.getChildAt(1).findViewById(R.id.bookName)));
        list.recyclerView.getChildAt(1).performClick();
        Intent detail = AppTestSupport.nextStarted(5000);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1006L, detail.getLongExtra("bookID", 0));

        // Opening a new topic in the same test rebinds activity and list, so the assertions below
        // concern topic 3.
        open(3, true);
        assertEquals("完本佳作", text(activity.findViewById(R.id.ui_framework__common_title_view_title)));
        assertEquals(3, list.recyclerView.getChildCount());
        list.recyclerView.getChildAt(2).performClick();
        assertEquals(1007L, AppTestSupport.nextStarted(5000).getLongExtra("bookID", 0));

        // isFinishing is checked straight after the click, so the title bar's left button must
        // call finish synchronously.
        activity.findViewById(R.id.ui_framework__common_title_view_left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadMorePagesToTheEndThenPullRefreshStartsOver() {
        // topic 5 has 40 books: two full pages, then an empty one
        open(5, true);
        // The first page holds 20 rows; topic 5's 40 books fill exactly two pages.
        assertEquals(20, list.adapter.getItemCount());
        assertTrue(loadMore());
        AppTestSupport.idleUntil(() -> list.adapter.getItemCount() == 40 && !list.loadingMore, 10000);
        // The third page request returns no books, so the count stays at 40 and the footer
        // switches to its end text.
        assertTrue(loadMore());
        AppTestSupport.idleUntil(() -> !list.loadingMore, 10000);
        assertEquals(40, list.adapter.getItemCount());
        assertEquals("没有更多数据了", text(list.footer.getView().findViewById(R.id.title)));
        // With the end reached, the refresh layout no longer starts a load-more, and autoLoadMore
        // returns false.
        assertFalse(loadMore());

        // Advances the main looper one second before autoRefresh, as loadMore does, so the earlier
        // load-more has settled first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.refreshLayout.autoRefresh());
        // Refresh replaces the list instead of appending to it: the count falls from 40 back to
        // the first page of 20.
        AppTestSupport.idleUntil(() -> list.adapter.getItemCount() == 20, 10000);
        // The refresh clears the end state, and the next line shows that load-more is offered
        // again.
        assertFalse("没有更多数据了".equals(text(list.footer.getView().findViewById(R.id.title))));
        assertTrue(loadMore());
        AppTestSupport.idleUntil(() -> list.adapter.getItemCount() == 40, 10000);
    }

    @Test
    public void serverDownShowsTheNetErrorViewAndItsRetryLoadsTheList() {
        AppTestSupport.server().stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connected state can be restored before retrying.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // waitForRows is false because no rows can arrive while the server is down.
        open(2, false);
        // The error view replaces the loading content as the container's only child, and the list
        // stays hidden.
        AppTestSupport.idleUntil(() -> list.loadingContainer.getChildCount() == 1
                && list.loadingContainer.getChildAt(0) instanceof NetErrorView, 10000);
        assertEquals(View.INVISIBLE, list.recyclerView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Both the network info and the server must be back before the retry tap, or the retry
        // would fail again.
        restartServer();
        list.loadingContainer.findViewById(R.id.try_again).performClick();
        // Topic 2 has eight books, all on the first page.
        AppTestSupport.idleUntil(() -> list.adapter.getItemCount() == 8, 10000);
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        assertEquals(View.GONE, list.loadingContainer.getVisibility());
    }

    @Test
    public void aFailedLoadMoreOffersRetryThatLoadsThePage() {
        open(5, true);
        // Stopped only after the first page loaded, so only the load-more request fails.
        AppTestSupport.server().stop();
        loadMore();
        AppTestSupport.idleUntil(() -> !list.loadingMore, 10000);
        restartServer();
        // The failed load-more offers retry through a snackbar action, and the retry must fetch
        // page two for a total of 40.
        View snackbarAction = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        snackbarAction.performClick();
        AppTestSupport.idleUntil(() -> list.adapter.getItemCount() == 40, 10000);
    }

    /** Opens the topic as the app's links do, through its route; waits for the first page when asked. */
    @SuppressWarnings("unchecked")
    private void open(long topicId, boolean waitForRows) {
        // The route starts the activity through the router. Its intent is taken from the started
        // queue and run through setup, which takes the activity through create, start and resume.
        CommonUtils.openRoute("reader://router.reader.example/book/list/topic?topicID=" + topicId);
        ActivityController<BookTopicActivity> controller = Robolectric.buildActivity(BookTopicActivity.class, AppTestSupport.nextStarted(5000)).setup();
        activity = controller.get();
        list = (AsyncLoadRecyclerListFragment<BookBean>) activity.getSupportFragmentManager().getFragments().get(0);
        if (waitForRows) {
            // The wait needs both an adapter item and a bound child, so the row views exist before
            // a test reads or clicks them.
            AppTestSupport.idleUntil(() -> list.adapter.getItemCount() > 0 && list.recyclerView.getChildCount() > 0, 10000);
        }
    }

    /** Pulls up at the end of the list; false when the list offers no more. */
    private boolean loadMore() {
        // Idling before and after the pull lets the previous animation finish and then lets the
        // new request start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean started = list.refreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started;
    }

    private static void restartServer() {
        try {
            // start throws a checked exception; rethrowing it unchecked keeps the test methods
            // free of throws clauses.
            AppTestSupport.server().start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
