/*
 * Keeps a reference to the reader activity so it can serve as the pay-and-unlock view's listener.
 */
package app.reader.ui;

import com.dalreria.reader.ui.reader.PayAndUnlockView;
import com.dalreria.reader.ui.reader.ReaderActivity;

public final class PayAndUnlockListener implements PayAndUnlockView.Listener {
    public final ReaderActivity activity;

    public PayAndUnlockListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }
}
