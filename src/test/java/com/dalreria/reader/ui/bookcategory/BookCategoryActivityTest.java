package com.dalreria.reader.ui.bookcategory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;
import com.dortadex.android.pocket.R;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.CommonUtils;

/** The category book list, opened through its route as the store's icon link and the category grid open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BookCategoryActivityTest {

    @Test
    public void categoryRouteOpensTheCategorysBooksAndABookOpensItsDetail() {
        AppTestSupport.server();
        // a link, as the store's icons carry it
        CommonUtils.openRoute("reader://router.reader.example/book/list/category?categoryID=11&categoryName=玄幻");
        // The categoryName from the link's query must reach the title bar unchanged, so open()
        // compares it with "玄幻".
        RecyclerView rows = open("玄幻");
        assertEquals(2, rows.getChildCount());
        // Row 1 is the second book, "荒古炼丹师". Clicking it must start the detail screen with that
        // book's id, 1002, as a long extra.
        assertEquals("荒古炼丹师", ((TextView) rows.getChildAt(1).findViewById(R.id.bookName)).getText().toString());
        rows.getChildAt(1).performClick();
        Intent detail = AppTestSupport.nextStarted(5000);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002L, detail.getLongExtra("bookID", 0));

        // a top-level category, as the category grid opens it: the books of all its children
        ARouter.getInstance().build("/book/list/category").withLong("categoryID", 2).withString("categoryName", "女生").navigation();
        rows = open("女生");
        // Category 2 shows three rows drawn from its children, and the row at index 2 leads to
        // book 1008.
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(2).performClick();
        assertEquals(1008L, AppTestSupport.nextStarted(5000).getLongExtra("bookID", 0));
    }

    /**
     * Builds the activity from the next started intent, waiting up to 5 s for it, and checks the
     * title. The list is taken as the first fragment in the support manager, so it must be the
     * activity's first fragment. The method then idles for up to 10 s until rows exist, and by
     * that point the loading container must be GONE.
     */
    private static RecyclerView open(String title) {
        BookCategoryActivity activity = Robolectric.buildActivity(BookCategoryActivity.class, AppTestSupport.nextStarted(5000)).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.ui_framework__common_title_view_title)).getText().toString());
        AsyncLoadRecyclerListFragment<?> list = (AsyncLoadRecyclerListFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.idleUntil(() -> list.recyclerView.getChildCount() > 0, 10000);
        assertEquals(View.GONE, list.loadingContainer.getVisibility());
        return list.recyclerView;
    }
}
