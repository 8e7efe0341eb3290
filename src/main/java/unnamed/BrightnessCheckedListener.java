/*
 * Handles two switches of a ReaderSettingsDialog, chosen by the type code. Type 0 is the
 * automatic-brightness switch. When it is turned on, it applies the system brightness value. When
 * it is turned off, it applies the brightness seek bar's progress. Either way it saves the switch
 * state in the reader preferences. Type 1 resets the font size when checked, and returns before
 * anything is saved.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.CommonUtils;
import app.shared.reader.config.ReaderConfig;
import app.shared.reader.config.dialog.ReaderSettingsDialog;
import app.core.PrefsEditor;
import com.dalreria.reader.lib.R;

public final class BrightnessCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public BrightnessCheckedListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stays 0 if reading the system brightness throws, so a failed read applies brightness 0.
        int brightness = 0;
        if (this.type != 0) {
            if (this.type != 1) {
                // Any type other than 0 or 1 throws a NullPointerException.
                throw null;
            }
            // Reset the font size to its default value
            if (isChecked) {
                // The same value from dipToPx(16) is shown in mTvFont and passed to setFontSize,
                // so the label shows the converted number rather than 16. Unchecking does nothing.
                int fontSize = CommonUtils.dipToPx(16);
                TextView textView = (TextView) ((ReaderSettingsDialog) this.target).findViewById(R.id.mTvFont);
                textView.setText(String.valueOf(fontSize));
                ((ReaderSettingsDialog) this.target).readerController.setFontSize(fontSize);
            }
            return;
        } else if (isChecked) {
            // Follow the system brightness
            ReaderSettingsDialog readerSettingsDialog = (ReaderSettingsDialog) this.target;
            Activity activity = readerSettingsDialog.activity;
            boolean autoMode = true;
            try {
                // Mode 1 is Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC; any other value, or
                // a missing setting, is treated as manual.
                if (Settings.System.getInt(activity.getContentResolver(), "screen_brightness_mode") != 1) {
                    autoMode = false;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                autoMode = false;
            }
            if (autoMode) {
                ContentResolver contentResolver = activity.getContentResolver();
                float f = 0.0f;
                try {
                    // If getFloat throws, f stays 0.0 and brightness becomes 0.
                    f = Settings.System.getFloat(contentResolver, "screen_brightness");
                    Log.d("BrightnessUtils", "getAutoScreenBrightness: " + f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The setting already holds a 0-255 value, so the float is only truncated.
                Log.d("BrightnessUtils", "brightness: " + f);
                brightness = (int) f;
            } else {
                ContentResolver contentResolver2 = activity.getContentResolver();
                try {
                    // In manual mode the stored int is used as is; if reading it fails, brightness
                    // stays 0.
                    brightness = Settings.System.getInt(contentResolver2, "screen_brightness");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CommonUtils.setScreenBrightness(activity, brightness);
        } else {
            // Use the brightness chosen on the seek bar
            ReaderSettingsDialog readerSettingsDialog2 = (ReaderSettingsDialog) this.target;
            Activity activity2 = readerSettingsDialog2.activity;
            SeekBar seekBar = (SeekBar) readerSettingsDialog2.findViewById(R.id.mSbBrightness);
            // The seek bar progress is passed without scaling, so the seek bar's range must match
            // the range setScreenBrightness expects.
            CommonUtils.setScreenBrightness(activity2, seekBar.getProgress());
        }
        PrefsEditor prefsEditor = ReaderConfig.getInstance().preferences;
        // The stored key carries the "sp|" prefix, so code reading this flag has to use the same
        // prefixed key.
        String str = "sp|" + "reader_is_brightness_auto";
        prefsEditor.editor.putBoolean(str, isChecked);
        // apply() writes asynchronously; only type 0 reaches this point, for both checked and
        // unchecked states.
        prefsEditor.editor.apply();
    }
}
