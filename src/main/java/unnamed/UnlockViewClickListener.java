/*
 * Handles clicks on the reader's chapter unlock panel, with the constructor index choosing one of
 * three actions on an UnlockView target. The auto-unlock checkbox state is stored in BookPrefs
 * both when it is toggled and when an unlock is requested, so the stored value follows what the
 * box shows at that moment. Actions that need the ReaderActivity reach it through the panel's
 * listener, cast to UnlockViewListener, and each reports an analytics event with the current book
 * and chapter.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.book.BookPrefs;
import app.reader.ui.UnlockViewListener;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dalreria.reader.ui.reader.UnlockView;
import com.dortadex.android.pocket.R;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class UnlockViewClickListener implements View.OnClickListener {

    /**
     * Only 0, 1 and 2 are handled; any other value makes onClick throw a NullPointerException.
     */
    public final int actionIndex;

    public final Object target;

    public UnlockViewClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (actionIndex) {
            case 0: {
                // Toggle auto unlock, persist it and report the new state
                CheckedTextView textView = (CheckedTextView)((UnlockView)target).findCachedView(R.id.autoUnlock);
                // The toggle runs before the checkbox is read, so the stored and reported value is
                // the new state: an unchecked box becomes checked, true is saved, and on-off is
                // reported as on.
                textView.toggle();
                BookPrefs.instance.setAutoUnlockNextChapter(((CheckedTextView)((UnlockView)target).findCachedView(R.id.autoUnlock)).isChecked());
                // Saving to BookPrefs does not depend on a listener; only the analytics event is
                // skipped when none is set.
                UnlockView.UnlockListener l = ((UnlockView)target).listener;
                if (l != null) {
                    boolean auto = ((CheckedTextView)((UnlockView)target).findCachedView(R.id.autoUnlock)).isChecked();
                    UnlockViewListener readerListener = (UnlockViewListener) l;
                    Pair[] pairs = new Pair[5];
                    Long bookId = readerListener.activity.getReadingBook().getBookId();
                    pairs[0] = new Pair<>("bookId", bookId);
                    String bookName = readerListener.activity.getReadingBook().getBookName();
                    pairs[1] = new Pair<>("bookName", bookName);
                    Long chapterId = readerListener.activity.getPageLoader().getChapterOffset();
                    pairs[2] = new Pair<>("chapterId", chapterId);
                    String chapterName = readerListener.activity.getPageLoader().getCurrentChapterTitle();
                    pairs[3] = new Pair<>("chapterName", chapterName);
                    String onOff = auto ? "on" : "off";
                    pairs[4] = new Pair<>("on-off", onOff);
                    CommonUtils.reportEventMap("阅读器-解锁弹窗-点击自动解锁",
                            MapsKt.mapOf(pairs));
                }
                break;
            }
            case 1: {
                // Unlock the current chapter now
                UnlockView.UnlockListener l2 = ((UnlockView)target).listener;
                if (l2 != null) {
                    UnlockViewListener readerListener = (UnlockViewListener) l2;
                    // Requests goods info for the current book and chapter offset with the flag
                    // true, then saves the auto-unlock choice read from the UnlockView found under
                    // unlockLayout in the activity.
                    readerListener.activity.getViewModel().loadGoodInfo(readerListener.activity.getReadingBook().getBookId(), readerListener.activity.getPageLoader().getChapterOffset(), true);
                    BookPrefs.instance.setAutoUnlockNextChapter(((UnlockView) readerListener.activity.findCachedView(R.id.unlockLayout)).isAutoUnlock());
                    long bookId = readerListener.activity.getReadingBook().getBookId();
                    String bookName = readerListener.activity.getReadingBook().getBookName();
                    long chapterId = readerListener.activity.getPageLoader().getChapterOffset();
                    String chapterName = readerListener.activity.getPageLoader().getCurrentChapterTitle();
                    CommonUtils.reportEventMap("阅读器-解锁弹窗-点击立即解锁",
                            CommonUtils.buildChapterParams(bookId, bookName, chapterId, chapterName));
                }
                break;
            }
            case 2: {
                // Close the unlock view and show the unlock entry again
                ((UnlockView)target).setVisibility(View.INVISIBLE);
                UnlockView.UnlockListener l3 = ((UnlockView)target).listener;
                if (l3 != null) {
                    UnlockViewListener readerListener = (UnlockViewListener) l3;
                    long bookId = readerListener.activity.getReadingBook().getBookId();
                    String bookName = readerListener.activity.getReadingBook().getBookName();
                    long chapterId = readerListener.activity.getPageLoader().getChapterOffset();
                    String chapterName = readerListener.activity.getPageLoader().getCurrentChapterTitle();
                    CommonUtils.reportEventMap("阅读器-解锁弹窗-点击关闭",
                            CommonUtils.buildChapterParams(bookId, bookName, chapterId, chapterName));
                    // Matches the close action of the pay panel: the unlock entry becomes visible
                    // as this panel is hidden.
                    TextView unlockView = (TextView) readerListener.activity.findCachedView(R.id.unlock);
                    unlockView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                throw null;
        }
    }
}
