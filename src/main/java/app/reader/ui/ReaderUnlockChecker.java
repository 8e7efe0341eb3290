/*
 * Answers the page loader's unlock questions and mirrors page status changes in the reader's
 * loading and error UI.
 */
package app.reader.ui;

import android.view.View;

import com.dalreria.reader.bean.UnlockChapterInfoBean;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

import app.book.BookPrefs;
import app.reader.page.UnlockChecker;

public final class ReaderUnlockChecker implements UnlockChecker {
    public final ReaderActivity activity;

    public ReaderUnlockChecker(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    public boolean canUnlockChapter(long j) {
        if (!BookPrefs.instance.isAutoUnlockNextChapter()) {
            return false;
        }
        UnlockChapterInfoBean bean = this.activity.nextUnlockInfo;
        // This is true only when the auto-unlock preference is on and the cached next-chapter info
        // matches this chapter id and allows unlocking.
        return bean != null && bean.getChapterId() == j && bean.canUnlock();
    }

    public void onPageStatusChanged(PageStatus pageStatus) {
        if (pageStatus == PageStatus.STATUS_LOADING) {
            this.activity.showLoading();
            return;
        }
        // Every status other than loading hides the spinner; only the error status also reveals
        // the error view.
        this.activity.hideLoading();
        if (pageStatus == PageStatus.STATUS_ERROR) {
            this.activity.getErrorView().setVisibility(View.VISIBLE);
        }
    }
}
