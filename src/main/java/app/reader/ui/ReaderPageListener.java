/*
 * Handles a request for the next chapter from the reader. First it hides the lock and error
 * overlays. For an unforced request it either leaves the reader for the recommended books screen
 * or, on a locked chapter with ad unlock available, shows the ad unlock. After that it reports
 * locked-page swipes and saves the reading position. A forced request skips the leave-or-ad step
 * and goes straight to reporting and saving.
 */
package app.reader.ui;

import android.view.View;

import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dalreria.reader.ui.recommendbook.RecommendBooksActivity;

import app.reader.page.PageLoader;
import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ReaderPageListener implements PageLoader.OnLoadListener {
    public final ReaderActivity activity;

    public ReaderPageListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    public void onNextChapterRequested(boolean isForce) {
        // Both overlays become INVISIBLE and keep their layout space.
        this.activity.getLockPage().setVisibility(View.INVISIBLE);
        this.activity.getErrorView().setVisibility(View.INVISIBLE);
        // This is read once here. It takes the early exit unless the page is locked and ad unlock
        // is on.
        boolean isLocked = this.activity.getPageLoader().currentPageStatus == PageStatus.STATUS_LOCKED;
        if (!isForce) {
            if (!isLocked || !this.activity.isAdUnlock()) {
                this.activity.finish();

                RecommendBooksActivity.Launcher launcher = RecommendBooksActivity.LAUNCHER;
                ReaderActivity readerActivity = this.activity;
                String from = readerActivity.getReadingBook().getBookName();
                // The recommended screen is passed true only when the book's finish state equals
                // "PUBLISHING".
                boolean publishing = Intrinsics.areEqual((Object) this.activity.collBook.getFinish(), (Object) "PUBLISHING");
                long id = this.activity.collBook.getId();
                launcher.start(readerActivity, from, publishing, id, this.activity.collBook.getBookCategoryId());

                // The slide transition must follow finish and the new launch, so it replaces this
                // activity's default exit animation.
                this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                return;
            }
            // Ignore repeated requests within 500 ms
            if (System.currentTimeMillis() - this.activity.readBaseTime >= 500) {
                // For example, with a base time of 1000, a request at 1300 is ignored and one at
                // 1600 shows the ad and moves the base to 1600.
                this.activity.readBaseTime = System.currentTimeMillis();
                this.activity.showAdUnlock(false);
            }
        }
        // The status is read again, so a forced request on a locked page is also reported.
        if (this.activity.getPageLoader().currentPageStatus == PageStatus.STATUS_LOCKED) {
            long bookId = this.activity.getReadingBook().getBookId();
            String name = this.activity.getReadingBook().getBookName();
            Intrinsics.checkExpressionValueIsNotNull(name, "readingBook().name");
            CommonUtils.reportEventMap("点击解锁页-左滑下一章", CommonUtils.bookParams(bookId, name));
        }
        ReaderActivity readerActivity2 = this.activity;
        // Saves chapter offset, page position and chapter index, so the reading spot survives even
        // when the ad path was taken.
        readerActivity2.saveProgress(readerActivity2.getPageLoader().getChapterOffset(), this.activity.getPageLoader().getPagePosition(), this.activity.getPageLoader().currentChapterIndex);
    }
}
