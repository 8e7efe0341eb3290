/*
 * Snapshots the error view into a bitmap the first time it runs. If the page loader is already in
 * the error state, it then invalidates the loader so that state is redrawn with the new bitmap.
 */
package app.reader.ui;

import app.util.CommonUtils;

import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

public final class ReaderInitRunnable implements Runnable {
    public final ReaderActivity activity;

    public ReaderInitRunnable(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public final void run() {
        // Later runs do nothing once a bitmap exists, so the capture happens at most once per
        // activity.
        if (this.activity.errorPageBitmap == null) {
            this.activity.errorPageBitmap = CommonUtils.captureView(this.activity.getErrorView(), -1);
            if (this.activity.getPageLoader().currentPageStatus == PageStatus.STATUS_ERROR) {
                this.activity.getPageLoader().invalidate();
            }
        }
    }
}
