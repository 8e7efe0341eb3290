/*
 * Handles two buttons of a PermissionGuideDialog, chosen by type code, with the dialog held as
 * target. Type 0 dismisses the dialog and then notifies the optional dismissListener. Type 1
 * either calls that listener or, when none is set, opens the permission settings. It then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import app.util.CommonUtils;
import com.dalreria.reader.common.permission.PermissionGuideDialog;

public final class GuideDialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public GuideDialogClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                PermissionGuideDialog.DismissListener dismissListener = ((PermissionGuideDialog) this.target).dismissListener;
                if (dismissListener == null) {
                    // Settings open only when no listener is set; a set listener replaces this
                    // step. The dialog's context is used before dismiss.
                    CommonUtils.openPermissionSettings(((PermissionGuideDialog) this.target).getContext());
                } else {
                    dismissListener.onDismiss();
                }
                ((PermissionGuideDialog) this.target).dismiss();
            } else {
                // Any type other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        } else {
            ((PermissionGuideDialog) this.target).dismiss();
            PermissionGuideDialog.DismissListener dismissListener2 = ((PermissionGuideDialog) this.target).dismissListener;
            if (dismissListener2 != null) {
                dismissListener2.onDismiss();
            }
        }
    }
}
