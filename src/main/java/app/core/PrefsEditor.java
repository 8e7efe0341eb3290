/*
 * Lazily created, synchronized singleton over the sp_reader preferences.
 */
package app.core;

import android.content.SharedPreferences;

import app.util.CommonUtils;

/**
 * 阅读设置的存储（"sp|reader_*" 等键）；editor 可反复使用，每次写完调用 apply()
 */
public final class PrefsEditor {

    private static PrefsEditor instance;

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    private PrefsEditor() {
        prefs = CommonUtils.getPrefs("sp_reader");
        // One Editor is shared by all callers, so edits from different places pile up until the
        // next apply.
        editor = prefs.edit();
    }

    public static synchronized PrefsEditor getInstance() {
        if (instance == null) {
            instance = new PrefsEditor();
        }
        return instance;
    }
}
