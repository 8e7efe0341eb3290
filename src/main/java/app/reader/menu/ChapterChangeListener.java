/*
 * Relays page-loader events into the reader activity's chapter drawer and bottom bar. When
 * chapters load, it fills the list adapter, sizes the seek bar and sets the book info line. When a
 * chapter is selected, it syncs the seek bar, list scroll and selection. The other chapter
 * callbacks log and forward their number to an activity method, and the two page callbacks do
 * nothing.
 */
package app.reader.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.LogUtils;
import app.reader.page.PageLoader;

import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.page.TxtChapter;
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterChangeListener implements PageLoader.OnPageChangeListener {
    public final BaseReaderActivity activity;

    public void onChapterChange(int i) {
        this.activity.onTextSizeChanged(i);
        LogUtils.debug("BaseReaderActivity", "onChapterChange " + i);
    }

    /**
     * Syncs the seek bar to the loader's current chapter, and the list scroll and selection to the
     * row of chapter i, which indexOf finds in the list's current order.
     */
    public void onChapterSelected(int i) {
        TxtChapter chapter = this.activity.mChapterListAdapter.getItem(i);
        // If the adapter has no item at i, nothing is updated.
        if (chapter != null) {
            // From here on, i is the chapter's index found by indexOf, not the adapter position it
            // arrived as.
            i = this.activity.getReadingBook().getChapters().indexOf(chapter);
            SeekBar seekBar = (SeekBar)this.activity.findCachedView(R.id.chapterSeekBar);
            Intrinsics.checkExpressionValueIsNotNull(seekBar, "chapterSeekBar");
            seekBar.setProgress(this.activity.getPageLoader().currentChapterIndex);
            ((RecyclerView)this.activity.findCachedView(R.id.chapterListView)).scrollToPosition(i);
            this.activity.mChapterListAdapter.selectChapter(i);
        }

    }

    public void onNextChapter(int i) {
        LogUtils.debug("BaseReaderActivity", "onNextChapter " + i);
        this.activity.onPageStyleChanged(i);
    }

    public void onPageChange(int position) {
    }

    public void onPageChanged(int position) {
    }

    public void onPrevChapter(int i) {
        LogUtils.debug("BaseReaderActivity", "onPrevChapter " + i);
        this.activity.onBrightnessChanged(i);
    }

    public void onChaptersLoaded(List<TxtChapter> chapters) {
        // A null list throws at once, before the adapter or any view is touched.
        if (chapters == null) {
            Intrinsics.throwJavaNpe("chapters");
            throw null;
        } else {
            this.activity.mChapterListAdapter.setChapters(chapters);
            SeekBar seekBar = (SeekBar)this.activity.findCachedView(R.id.chapterSeekBar);
            Intrinsics.checkExpressionValueIsNotNull(seekBar, "chapterSeekBar");
            // The max is the last chapter index, so progress maps one-to-one onto chapters: 120
            // chapters give 0..119, and an empty list gives 0 rather than -1.
            seekBar.setMax(Math.max(0, chapters.size() - 1));
            TextView bookInfo = (TextView)this.activity.findCachedView(R.id.bookInfo);
            Intrinsics.checkExpressionValueIsNotNull(bookInfo, "bookInfo");
            // The info line is formatted from the book name and the chapter count, for example
            // 120.
            bookInfo.setText(this.activity.getString(R.string.reader_text_all_chapter, new Object[]{this.activity.getReadingBook().getBookName(), Integer.valueOf(chapters.size())}));
        }
    }

    public ChapterChangeListener(BaseReaderActivity activity) {
        super();
        this.activity = activity;
    }
}
