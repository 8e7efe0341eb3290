/*
 * Bridges the two buttons of a permission guide dialog to its result callback, so whoever set the
 * listener learns the user's choice before the dialog closes.
 */
package unnamed;

import android.view.View;

import com.dalreria.android.core.permission.dialog.PermissionGuideDialog;

import app.permission.callback.PermissionDialogListener;

/**
 * Kind 0 reports a refusal (false) and kind 1 reports consent (true), then closes the dialog. The
 * owner must be a PermissionGuideDialog.
 */
public final class PermissionGuideClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PermissionDialogListener listener = ((PermissionGuideDialog) owner).listener;
                // The listener field may be null; the dialog then still closes, but no result is
                // delivered.
                if (listener != null) {
                    listener.onResult(false);
                }

                ((PermissionGuideDialog) owner).dismiss();
                break;
            }

            case 1: {
                PermissionDialogListener listener = ((PermissionGuideDialog) owner).listener;
                // Consent is reported before dismiss, so the callback runs while the dialog is
                // still showing.
                if (listener != null) {
                    listener.onResult(true);
                }

                ((PermissionGuideDialog) owner).dismiss();
                break;
            }
        }
    }

    public PermissionGuideClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
