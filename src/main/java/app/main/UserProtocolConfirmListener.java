/*
 * When the alert dialog's confirm callback fires, stores true under sp|show_user_protocol_dialog
 * in the sp_book preferences.
 */
package app.main;

import android.content.SharedPreferences;

import app.util.CommonUtils;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class UserProtocolConfirmListener implements CommAlertDialog.ClickCallback {

    @Override
    public void onClick() {
        SharedPreferences preferences = CommonUtils.getPrefs("sp_book");
        Intrinsics.checkExpressionValueIsNotNull(preferences, "SharedPrefUtils.getPrefs(BOOK_SP)");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putBoolean("sp|show_user_protocol_dialog", true);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the click does not block.
        editor.apply();
    }
}
