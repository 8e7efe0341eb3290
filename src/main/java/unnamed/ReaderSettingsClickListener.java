/*
 * Handles the step buttons of a reader settings dialog. Kinds 0 and 1 grow or shrink the text size
 * by one sp converted to pixels. Kinds 2 and 3 step the screen brightness down or up within the
 * seek bar's range and save it. Kinds 4 and 5 step the font value shown in a text view and notify
 * the font listener. Kind 6 closes the dialog, and the brightness and font steps first clear the
 * matching auto or default checkbox.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalreria.reader.lib.R;

import app.util.CommonUtils;
import app.shared.reader.config.ReaderConfig;
import app.shared.reader.config.dialog.ReaderSettingsDialog;

public final class ReaderSettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int value;
        ReaderConfig config;
        switch (kind) {
            case 0:
                config = ReaderConfig.getInstance();
                // The new size is the stored size plus one sp in pixels; for example, at a scale
                // of 3, 48 px becomes 51. No bound is checked here before applyTextSize is called,
                // and kind 1 makes the same step downward.
                value = config.getTextSize() + CommonUtils.spToPx(1);
                ReaderSettingsDialog.applyTextSize((ReaderSettingsDialog) owner, value, true);
                break;
            case 1:
                config = ReaderConfig.getInstance();
                value = config.getTextSize() - CommonUtils.spToPx(1);
                ReaderSettingsDialog.applyTextSize((ReaderSettingsDialog) owner, value, true);
                break;
            case 2: {
                CheckBox autoBrightness = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbBrightnessAuto);
                // The auto brightness box is unticked even when the value is already 0 and nothing
                // else changes.
                if (autoBrightness.isChecked()) {
                    CheckBox autoBox = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbBrightnessAuto);
                    autoBox.setChecked(false);
                }

                SeekBar brightnessBar = (SeekBar) ((ReaderSettingsDialog) owner).findViewById(R.id.mSbBrightness);
                value = brightnessBar.getProgress() - 1;
                // Progress 0 is the floor: at 0 the step gives -1 and the click changes nothing
                // further, while at 5 it gives 4, which is set on the bar, passed to
                // setScreenBrightness for the dialog's activity and saved.
                if (value >= 0) {
                    brightnessBar = (SeekBar) ((ReaderSettingsDialog) owner).findViewById(R.id.mSbBrightness);
                    brightnessBar.setProgress(value);
                    CommonUtils.setScreenBrightness(((ReaderSettingsDialog) owner).activity, value);
                    config = ReaderConfig.getInstance();
                    // Kind 3 saves under the same key, so the config holds the result of the last
                    // step in either direction.
                    config.preferences.editor.putInt("sp|reader_brightness", value);
                    config.preferences.editor.apply();
                }
                break;
            }
            case 3: {
                CheckBox autoBrightness = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbBrightnessAuto);
                if (autoBrightness.isChecked()) {
                    CheckBox autoBox = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbBrightnessAuto);
                    autoBox.setChecked(false);
                }

                SeekBar brightnessBar = (SeekBar) ((ReaderSettingsDialog) owner).findViewById(R.id.mSbBrightness);
                value = brightnessBar.getProgress() + 1;
                SeekBar maxBar = (SeekBar) ((ReaderSettingsDialog) owner).findViewById(R.id.mSbBrightness);
                // The ceiling is the seek bar's max; for example, with max 100 a progress of 100
                // makes 101, which is ignored.
                if (value <= maxBar.getMax()) {
                    brightnessBar = (SeekBar) ((ReaderSettingsDialog) owner).findViewById(R.id.mSbBrightness);
                    brightnessBar.setProgress(value);
                    CommonUtils.setScreenBrightness(((ReaderSettingsDialog) owner).activity, value);
                    config = ReaderConfig.getInstance();
                    // Persist the raised brightness
                    config.preferences.editor.putInt("sp|reader_brightness", value);
                    config.preferences.editor.apply();
                }
                break;
            }
            case 4: {
                CheckBox fontDefault = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbFontDefault);
                if (fontDefault.isChecked()) {
                    CheckBox defaultBox = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbFontDefault);
                    defaultBox.setChecked(false);
                }

                TextView fontView = (TextView) ((ReaderSettingsDialog) owner).findViewById(R.id.mTvFont);
                String fontText = fontView.getText().toString();
                // The font value is parsed from the displayed text, so the text view itself holds
                // the state; Integer.valueOf throws on non-numeric text, and nothing in this
                // method catches it.
                value = Integer.valueOf(fontText);
                value = value - 1;
                // The font value stops at 0: from 0 the click only unticks the default box, while
                // from 3 it shows 2 and calls onFontChanged(2).
                if (value >= 0) {
                    fontView = (TextView) ((ReaderSettingsDialog) owner).findViewById(R.id.mTvFont);
                    fontView.setText((CharSequence) String.valueOf(value));
                    ((ReaderSettingsDialog) owner).fontListener.onFontChanged(value);
                }
                break;
            }
            case 5: {
                CheckBox fontDefault = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbFontDefault);
                if (fontDefault.isChecked()) {
                    CheckBox defaultBox = (CheckBox) ((ReaderSettingsDialog) owner).findViewById(R.id.mCbFontDefault);
                    defaultBox.setChecked(false);
                }

                TextView fontView = (TextView) ((ReaderSettingsDialog) owner).findViewById(R.id.mTvFont);
                String fontText = fontView.getText().toString();
                value = Integer.valueOf(fontText);
                // Raising has no upper bound in this method; every new value reaches the listener,
                // for example 3 becomes 4.
                value += 1;
                fontView = (TextView) ((ReaderSettingsDialog) owner).findViewById(R.id.mTvFont);
                fontView.setText((CharSequence) String.valueOf(value));
                ((ReaderSettingsDialog) owner).fontListener.onFontChanged(value);
                break;
            }
            case 6:
                ((ReaderSettingsDialog) owner).dismiss();
                break;
        }
    }

    public ReaderSettingsClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
