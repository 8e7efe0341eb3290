/*
 * Reads and writes book settings in the "sp_book" preferences under keys prefixed "sp|". Every
 * accessor fetches the preferences again through getPrefs, and setters use apply, which updates
 * memory at once and writes to disk in the background. CipherActionHandler also writes
 * "sp|extra_url_params", so getExtraUrlParams returns the last extra data it saved.
 */
package app.book;

import android.content.SharedPreferences;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BookPrefs {
    public static final BookPrefs instance = new BookPrefs();

    public final boolean isAutoUnlockNextChapter() {
        // The boolean flags default to false and the strings to "" when unset.
        return this.getPrefs().getBoolean("sp|auto_unlock_next_chapter", false);
    }

    public final String getBookSearchHistory() {
        return this.getPrefs().getString("sp|book_search_history", "");
    }

    public final String getExtraUrlParams() {
        return this.getPrefs().getString("sp|extra_url_params", "");
    }

    public final boolean isShowUserProtocolDialog() {
        return this.getPrefs().getBoolean("sp|show_user_protocol_dialog", false);
    }

    public final SharedPreferences getPrefs() {
        SharedPreferences prefs = CommonUtils.getPrefs("sp_book");
        Intrinsics.checkExpressionValueIsNotNull(prefs, "SharedPrefUtils.getPrefs(BOOK_SP)");
        return prefs;
    }

    public final void setBookSearchHistory(String history) {
        // A null history throws NullPointerException, and nothing is written.
        if (history == null) {
            Intrinsics.throwJavaNpe("history");
            throw null;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putString("sp|book_search_history", history);
        editor.apply();
    }

    public final void setUlzValue(int ulz) {
        SharedPreferences.Editor editor = getPrefs().edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putInt("sp|ulz", ulz);
        editor.apply();
    }

    public final void setAutoUnlockNextChapter(boolean isAuto) {
        SharedPreferences.Editor editor = getPrefs().edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putBoolean("sp|auto_unlock_next_chapter", isAuto);
        editor.apply();
    }
}
