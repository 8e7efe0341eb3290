/*
 * Holds the reader activity so it can serve as the unlock view's listener.
 */
package app.reader.ui;

import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dalreria.reader.ui.reader.UnlockView;

public final class UnlockViewListener implements UnlockView.UnlockListener {
    public final ReaderActivity activity;

    public UnlockViewListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }
}
