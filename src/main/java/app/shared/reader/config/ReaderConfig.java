/*
 * Lazily creates one shared instance under a class lock and reads the reader preferences on each
 * call. When unset, night mode defaults to false and text size to 16dp in pixels.
 */
package app.shared.reader.config;

import app.core.PrefsEditor;
import app.util.CommonUtils;

/**
 * 阅读设置：日夜间模式与字号，存放在 PrefsEditor 里
 */
public final class ReaderConfig {
    private static ReaderConfig instance;

    public final PrefsEditor preferences = PrefsEditor.getInstance();

    public static synchronized ReaderConfig getInstance() {
        if (instance == null) {
            instance = new ReaderConfig();
        }
        return instance;
    }

    public boolean isNightMode() {
        return preferences.prefs.getBoolean("sp|reader_night_mode", false);
    }

    // 正文字号（像素），默认 16dp
    public int getTextSize() {
        return preferences.prefs.getInt("sp|reader_text_size", CommonUtils.dipToPx(16));
    }
}
