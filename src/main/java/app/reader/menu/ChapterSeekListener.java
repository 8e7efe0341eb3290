/*
 * Drives chapter jumps from the bottom-bar seek bar. While dragging, it shows the title of the
 * chapter under the thumb in a tip view. On release, it reopens the page loader at that chapter if
 * it differs from the current one, then hides the tip. Progress is used directly as an index into
 * the reading book's chapters, which depends on the seek bar's max being the last chapter index.
 * Starting a drag only reports an event.
 */
package app.reader.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.CommonUtils;
import app.reader.page.PageLoader;

import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BaseReaderActivity activity;
    public ChapterSeekListener(BaseReaderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each callback throws a null-pointer error on a null seek bar before doing anything else.
        if(seekBar == null) {
            Intrinsics.throwJavaNpe("seekBar");
            throw null;
        }
        LinearLayout linearLayout = (LinearLayout)this.activity.findCachedView(R.id.bottomBar);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "bottomBar");
        // The tip updates only while the bottom bar is visible. Progress is the chapter's index in
        // the book, not its position in the list, which can be reversed.
        if (linearLayout.getVisibility() == View.VISIBLE) {
            TextView textView = (TextView)this.activity.findCachedView(R.id.chapterTips);
            Intrinsics.checkExpressionValueIsNotNull(textView, "chapterTips");
            // get(progress) needs progress within the chapter list; onChaptersLoaded sets the max
            // to size minus one, so 0..max stays in range.
            TxtChapter chapter = this.activity.getReadingBook().getChapters().get(progress);
            String string = null;
            if(chapter != null) {
                string = (chapter.getTitle());
            }
            // A missing chapter or title shows as empty text, so the previous tip does not linger.
            if (string == null) {
                string = "";
            }
            textView.setText(string);
            textView = (TextView)this.activity.findCachedView(R.id.chapterTips);
            Intrinsics.checkExpressionValueIsNotNull(textView, "chapterTips");
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(seekBar == null) {
            Intrinsics.throwJavaNpe("seekBar");
            throw null;
        } else {
            CommonUtils.reportEvent("阅读器-滑动进度条");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(seekBar== null) {
            Intrinsics.throwJavaNpe("seekBar");
            throw null;
        } else {
            // Progress is read from the cached chapterSeekBar view, not from the seekBar argument.
            SeekBar seekBar2 = (SeekBar)this.activity.findCachedView(R.id.chapterSeekBar);
            Intrinsics.checkExpressionValueIsNotNull(seekBar2, "chapterSeekBar");
            int stop = seekBar2.getProgress();
            // Releasing on the current chapter skips the reload; for example, dragging away from 5
            // and back to 5 keeps the open pages.
            if (stop != this.activity.getPageLoader().currentChapterIndex) {
                PageLoader localPageLoader = this.activity.getPageLoader();
                localPageLoader.currentChapterIndex = stop;
                // This is the same reset as a drawer tap: neighbour pages are cleared, a running
                // load is disposed, then openBook runs at the new index.
                localPageLoader.prevPages = null;
                io.reactivex.disposables.Disposable disposable = localPageLoader.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }

                localPageLoader.nextPages = null;
                localPageLoader.openBook();
            }

            TextView textView = (TextView)this.activity.findCachedView(R.id.chapterTips);
            Intrinsics.checkExpressionValueIsNotNull(textView, "chapterTips");
            // The tip is hidden on every release; INVISIBLE keeps its layout space, so the bar
            // does not shift.
            textView.setVisibility(View.INVISIBLE);
        }
    }
}
