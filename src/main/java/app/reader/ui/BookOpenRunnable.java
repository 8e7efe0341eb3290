/*
 * Runs the book-opening sequence for the prepare activity. It loads the book and then its
 * chapters, and hands both to openReader. If the book is missing, the chapter list is empty, or
 * any step throws, it shows a failure toast and finishes the activity instead. It reads the
 * activity's collBook field several times, so it relies on loadBook having filled that field.
 */
package app.reader.ui;

import app.core.util.CoreUtils;
import app.util.ToastUtils;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.reader.PrepareReaderActivity;
import com.dortadex.android.pocket.Repository.BookRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BookOpenRunnable implements Runnable {
    public final PrepareReaderActivity activity;

    public BookOpenRunnable(PrepareReaderActivity prepareReaderActivity) {
        this.activity = prepareReaderActivity;
    }

    @Override
    public final void run() {
        try {
            PrepareReaderActivity.loadBook(this.activity);
            if (this.activity.collBook == null) {
                // Debug builds get a second toast that names the specific cause; release builds
                // only see the generic failure toast.
                if (AppConfig.debugBuild) {
                    CoreUtils.showToast("书籍不存在", false, 2);
                }
                ToastUtils.showToast("打开书籍失败：(", false);
                this.activity.finish();
                return;
            }
            BookRepository bookRepository = BookRepository.INSTANCE;
            CollBookBean collBook = this.activity.collBook;
            if (collBook == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            long id = collBook.getId();
            CollBookBean collBookBean = this.activity.collBook;
            if (collBookBean == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            long recordUpdateTime = collBookBean.getRecordUpdateTime();
            CollBookBean collBookBean1 = this.activity.collBook;
            if (collBookBean1 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The second argument is true only when the record's update time is later than the
            // shelf's. For example, a record time of 2000 and a shelf time of 1000 give true, and
            // equal times give false.
            List<BookChapterBean> list = bookRepository.loadChapters(id,
                    recordUpdateTime > collBookBean1.getShelfUpdateTime(), false);
            if (CoreUtils.isEmptyCollection(list)) {
                if (AppConfig.debugBuild) {
                    CoreUtils.showToast("获取章节失败", false, 2);
                }
                ToastUtils.showToast("打开书籍失败：(", false);
                this.activity.finish();
                return;
            }
            PrepareReaderActivity prepareReaderActivity = this.activity;
            CollBookBean collBookBean2 = this.activity.collBook;
            if (collBookBean2 != null) {
                if (list != null) {
                    prepareReaderActivity.openReader(collBookBean2, list);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception e) {
            ToastUtils.showToast("打开书籍失败：(", false);
            this.activity.finish();
        }
    }
}
