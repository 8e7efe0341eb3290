/*
 * Holds the reader activity so it can be registered as the page loader's state listener.
 */
package app.reader.ui;

import com.dalreria.reader.ui.reader.ReaderActivity;

import app.reader.page.PageStateListener;

public final class ReaderStateListener implements PageStateListener {
    public final ReaderActivity activity;

    public ReaderStateListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }
}
