package app.main;

import android.content.SharedPreferences;

import app.util.CommonUtils;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

import x.q.b.o;

public final class UserProtocolConfirmListener implements CommAlertDialog.ClickCallback {

    @Override
    public void onClick() {
        SharedPreferences preferences = CommonUtils.getPrefs("sp_book");
        o.a(preferences, "SharedPrefUtils.getPrefs(BOOK_SP)");
        SharedPreferences.Editor editor = preferences.edit();
        o.a(editor, "editor");
        editor.putBoolean("sp|show_user_protocol_dialog", true);
        editor.apply();
    }
}
