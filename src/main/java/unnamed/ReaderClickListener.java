/*
 * Reader menu click handler that acts on a BaseReaderActivity chosen as target, with behaviour
 * selected by type code 0 to 4. Type 0 re-announces the current chapter. Type 1 marks the book
 * completed and updates the add-to-shelf label. Type 2 toggles night mode. Type 3 handles leaving.
 * Type 4 opens the chapter drawer. Types 1 and 3 share the book's completed flag: once type 1 has
 * set it, type 3 skips the add-to-shelf dialog and goes straight back.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.util.CommonUtils;
import app.util.ToastUtils;
import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

public final class ReaderClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ReaderClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            TextView textView = (TextView) ((BaseReaderActivity) this.target).findCachedView(R.id.sortType);
                            // The list is restored only when the sortType tag equals Boolean.TRUE;
                            // a null or any other tag leaves the order as it is.
                            if (textView.getTag() != null) {
                                TextView textView2 = (TextView) ((BaseReaderActivity) this.target).findCachedView(R.id.sortType);
                                if (Objects.equals(textView2.getTag(), Boolean.valueOf(true))) {
                                    ((BaseReaderActivity) this.target).resetSortType();
                                    ((BaseReaderActivity) this.target).mChapterListAdapter.reverseOrder();
                                }
                            }
                            RecyclerView recyclerView = (RecyclerView) ((BaseReaderActivity) this.target).findCachedView(R.id.chapterListView);
                            // This runs after the order is restored, so currentChapterIndex is
                            // used as a position in the non-reversed list.
                            recyclerView.scrollToPosition(((BaseReaderActivity) this.target).getPageLoader().currentChapterIndex);
                            DrawerLayout drawerLayout = (DrawerLayout) ((BaseReaderActivity) this.target).findCachedView(R.id.drawer);
                            // 8388611 is Gravity.START (0x800003), so the drawer opens from the
                            // start edge.
                            drawerLayout.openDrawer(8388611);
                            ((BaseReaderActivity) this.target).toggleMenu(true);
                            CommonUtils.reportEvent("阅读器-点击目录");
                            return;
                        }
                        // Any type outside 0 to 4 throws a NullPointerException.
                        throw null;
                    } else if (!((BaseReaderActivity) this.target).getReadingBook().isCompleted()) {
                        ((BaseReaderActivity) this.target).showAddToShelfDialog();
                    } else {
                        // For a completed book, the skip flag is set before onBackPressed, so it
                        // is already true when back handling runs.
                        BaseReaderActivity baseReaderActivity = (BaseReaderActivity) this.target;
                        baseReaderActivity.setSkipShelfPrompt(true);
                        baseReaderActivity.onBackPressed();
                    }
                } else {
                    ((BaseReaderActivity) this.target).setNightMode(!((BaseReaderActivity) this.target).isNightMode());
                    ((BaseReaderActivity) this.target).getPageLoader().pageDrawer.setNightMode(((BaseReaderActivity) this.target).isNightMode());
                    ((BaseReaderActivity) this.target).applyReaderTheme();
                    ((BaseReaderActivity) this.target).onMenuVisibilityChanged(((BaseReaderActivity) this.target).isNightMode());
                    // isNightMode is read after the toggle, so the reported event names the new
                    // mode.
                    if (((BaseReaderActivity) this.target).isNightMode()) {
                        CommonUtils.reportEvent("阅读器-点击夜间模式");
                    } else {
                        CommonUtils.reportEvent("阅读器-点击日间模式");
                    }
                }
            } else if (!((BaseReaderActivity) this.target).getReadingBook().isCompleted()) {
                ((BaseReaderActivity) this.target).getReadingBook().setCompleted(true);
                // The completed flag is set whatever happens, but the label and toast change only
                // when checkBookOnShelf returns true.
                if (((BaseReaderActivity) this.target).checkBookOnShelf(((BaseReaderActivity) this.target).getReadingBook())) {
                    TextView textView3 = (TextView) ((BaseReaderActivity) this.target).findCachedView(R.id.addToShelf);
                    textView3.setText(((BaseReaderActivity) this.target).getString(R.string.reader_menu_already_add_shelf));
                    // The label colour is #333333 in night mode and #666666 in day mode.
                    if (((BaseReaderActivity) this.target).isNightMode()) {
                        ((TextView) ((BaseReaderActivity) this.target).findCachedView(R.id.addToShelf)).setTextColor(Color.parseColor("#333333"));
                    } else {
                        ((TextView) ((BaseReaderActivity) this.target).findCachedView(R.id.addToShelf)).setTextColor(Color.parseColor("#666666"));
                    }
                    ToastUtils.showToast(((BaseReaderActivity) this.target).getString(R.string.reader_toast_already_add_to_shelf), false);
                }
                // Reported whenever the book was not completed before, even when the shelf check
                // fails.
                CommonUtils.reportEvent("阅读器-加入书架");
            }
        } else {
            BaseReaderActivity baseReaderActivity2 = (BaseReaderActivity) this.target;
            // Passes the current chapter index back to onChapterChanged without changing it.
            baseReaderActivity2.onChapterChanged(baseReaderActivity2.getPageLoader().currentChapterIndex);
            CommonUtils.reportEvent("阅读器-菜单-点击纠错");
        }
    }
}
