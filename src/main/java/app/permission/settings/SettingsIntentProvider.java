/*
 * Supplies an intent that opens a settings screen; each implementation decides which screen.
 */
package app.permission.settings;

import android.content.Intent;

public interface SettingsIntentProvider {
    Intent createSettingsIntent();
}
