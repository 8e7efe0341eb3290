package app.reader.ui;

import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

import app.reader.page.PageDrawer;
import app.reader.page.PageFactory;
import app.reader.page.PageItem;

import reader.page.overlay.BitmapPage;
import reader.page.overlay.CopyrightFooter;
import reader.page.overlay.StatusPage;

import kotlin.jvm.internal.Intrinsics;

public final class ReaderPageFactory implements PageFactory {
    public final ReaderActivity activity;

    public ReaderPageFactory(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    public PageItem createDefaultRenderer() {
        ReaderActivity readerActivity = this.activity;
        return new CopyrightFooter(readerActivity, readerActivity.getReadingBook().getBookName(), this.activity.getReadingBook().author, this.activity.getReadingBook().getCategory());
    }

    public PageItem getPageRenderer(PageStatus pageStatus, PageDrawer pageDrawer) {
        // Both checks fail with an NPE that names the parameter, so a null status or drawer never
        // yields a half-filled holder.
        if (pageStatus == null) {
            Intrinsics.throwJavaNpe("pageStatus");
            throw null;
        } else if (pageDrawer != null) {
            // This status holder is shared across calls, and it carries the error bitmap captured
            // on the activity, which can still be null if no capture has run yet.
            StatusPage statusPage = this.activity.errorPageHolder;
            statusPage.status = pageStatus;
            statusPage.errorBitmap = this.activity.errorPageBitmap;
            statusPage.title = pageDrawer.title;
            statusPage.lines = pageDrawer.lines;
            return statusPage;
        } else {
            Intrinsics.throwJavaNpe("txtPage");
            throw null;
        }
    }

    public PageItem getContentRenderer(PageDrawer pageDrawer) {
        if (pageDrawer != null) {
            // Content pages draw the activity's lock page bitmap behind the page text.
            BitmapPage bitmapPage = this.activity.lockPageHolder;
            bitmapPage.bitmap = this.activity.lockPageBitmap;
            bitmapPage.title = pageDrawer.title;
            bitmapPage.lines = pageDrawer.lines;
            return bitmapPage;
        }
        Intrinsics.throwJavaNpe("txtPage");
        throw null;
    }
}
