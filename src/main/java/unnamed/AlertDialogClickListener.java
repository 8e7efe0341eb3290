/*
 * Dispatches a click to one of ten behaviours chosen by an integer type code, always acting on a
 * CommAlertDialog held as target. Each branch reads the dialog's AlertParams, runs the matching
 * optional listener, and dismisses the dialog. The order of those two steps differs by branch.
 * Every type from 0 to 9 casts target to CommAlertDialog, so a target of any other class fails
 * with ClassCastException.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

public final class AlertDialogClickListener implements View.OnClickListener {
    /**
     * Valid codes are 0 to 9; any other value makes onClick throw a NullPointerException.
     */
    public final int type;
    public final Object target;

    public AlertDialogClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        Boolean bool = null;
        if (i != 0) {
            switch (i) {
                case 1:
                    // Type 1 runs bigButtonListener before dismissing, so the listener still sees
                    // the dialog open.
                    CommAlertDialog.AlertParams alertParams = ((CommAlertDialog) this.target).params;
                    if (alertParams != null && alertParams.bigButtonListener != null) {
                        alertParams.bigButtonListener.onClick();
                    }
                    ((CommAlertDialog) this.target).dismiss();
                    return;
                // Types 2 to 5 only dismiss the dialog.
                case 2:
                    ((CommAlertDialog) this.target).dismiss();
                    return;
                case 3:
                    ((CommAlertDialog) this.target).dismiss();
                    return;
                case 4:
                    ((CommAlertDialog) this.target).dismiss();
                    return;
                case 5:
                    ((CommAlertDialog) this.target).dismiss();
                    return;
                case 6:
                    // Type 6 dismisses only when params.cancelable is true; if params is null,
                    // bool stays null and a NullPointerException is thrown.
                    CommAlertDialog.AlertParams alertParams2 = ((CommAlertDialog) this.target).params;
                    if (alertParams2 != null) {
                        bool = Boolean.valueOf(alertParams2.cancelable);
                    }
                    if (bool != null) {
                        if (bool.booleanValue()) {
                            ((CommAlertDialog) this.target).dismiss();
                            return;
                        }
                        return;
                    }
                    throw new NullPointerException();
                case 7:
                    ((CommAlertDialog) this.target).dismiss();
                    CommAlertDialog.AlertParams alertParams3 = ((CommAlertDialog) this.target).params;
                    if (alertParams3 != null && alertParams3.singleButtonListener != null) {
                        alertParams3.singleButtonListener.onClick();
                    }
                    return;
                case 8:
                    ((CommAlertDialog) this.target).dismiss();
                    CommAlertDialog.AlertParams alertParams4 = ((CommAlertDialog) this.target).params;
                    if (alertParams4 != null && alertParams4.singleButtonListener != null) {
                        alertParams4.singleButtonListener.onClick();
                    }
                    return;
                case 9:
                    ((CommAlertDialog) this.target).dismiss();
                    CommAlertDialog.AlertParams alertParams5 = ((CommAlertDialog) this.target).params;
                    if (alertParams5 != null && alertParams5.negativeButtonListener != null) {
                        alertParams5.negativeButtonListener.onClick();
                    }
                    return;
                default:
                    // throw null raises a NullPointerException for an unknown type.
                    throw null;
            }
        } else {
            // Type 0 dismisses only when dismissOnTouchOutside is TRUE, and then always runs
            // positiveButtonListener if one is set.
            CommAlertDialog.AlertParams alertParams6 = ((CommAlertDialog) this.target).params;
            if (alertParams6 != null) {
                bool = alertParams6.dismissOnTouchOutside;
            }
            // A null params or an unset dismissOnTouchOutside throws here, before
            // positiveButtonListener gets a chance to run.
            if (bool == null) {
                throw new NullPointerException();
            } else if (bool.booleanValue()) {
                ((CommAlertDialog) this.target).dismiss();
            }
            CommAlertDialog.AlertParams alertParams7 = ((CommAlertDialog) this.target).params;
            if (alertParams7 != null && alertParams7.positiveButtonListener != null) {
                alertParams7.positiveButtonListener.onClick();
            }
        }
    }
}
