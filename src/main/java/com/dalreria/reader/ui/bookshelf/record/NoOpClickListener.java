/*
 * Dialog click callback whose onClick does nothing; the history clear dialog uses it for cancel.
 */
package com.dalreria.reader.ui.bookshelf.record;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

public final class NoOpClickListener implements CommAlertDialog.ClickCallback {
    @Override
    public void onClick() {
    }
}
