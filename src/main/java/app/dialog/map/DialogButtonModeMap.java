/*
 * Maps each CommAlertDialog.ButtonMode ordinal to a case number from 1 to 3 for switch dispatch;
 * any mode not set here keeps the array default 0.
 */
package app.dialog.map;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

public final class DialogButtonModeMap {
    public static final int[] $SwitchMap$com$dalreria$reader$common$ui$dialog$CommAlertDialog$ButtonMode = new int[CommAlertDialog.ButtonMode.values().length];

    static {
        $SwitchMap$com$dalreria$reader$common$ui$dialog$CommAlertDialog$ButtonMode[CommAlertDialog.ButtonMode.SINGLE_BUTTON.ordinal()] = 1;
        $SwitchMap$com$dalreria$reader$common$ui$dialog$CommAlertDialog$ButtonMode[CommAlertDialog.ButtonMode.DOUBLE_BUTTONS.ordinal()] = 2;
        $SwitchMap$com$dalreria$reader$common$ui$dialog$CommAlertDialog$ButtonMode[CommAlertDialog.ButtonMode.BIG_SINGLE_BUTTON.ordinal()] = 3;
    }
}
