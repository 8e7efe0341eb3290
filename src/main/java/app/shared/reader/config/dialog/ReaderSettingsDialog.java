/*
 * Shows a full-width bottom dialog whose controls start from the saved reader preferences.
 * Brightness drags are applied and saved here, while button clicks and the two checkboxes go to
 * listener objects that receive an index and this dialog. Font size changes end in applyTextSize,
 * which clamps the size, shows it and passes it to the PageLoader.
 */
package app.shared.reader.config.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

import app.core.PrefsEditor;
import app.reader.page.PageLoader;
import app.shared.reader.config.ReaderConfig;
import app.util.CommonUtils;
import unnamed.BrightnessCheckedListener;
import unnamed.ReaderSettingsClickListener;

/**
 * 阅读设置弹窗（底部）：字号、亮度；按钮交给 ReaderSettingsClickListener，两个勾选框交给 BrightnessCheckedListener
 */
public class ReaderSettingsDialog extends Dialog {
    public final Activity activity;
    public final PageLoader readerController;
    /**
     * Font changes that come from outside the buttons pass fromButton false, so the default-size
     * checkbox is left as it is.
     */
    public final FontListener fontListener = size -> applyTextSize(this, size, false);

    public interface FontListener {
        void onFontChanged(int size);
    }

    public ReaderSettingsDialog(BaseReaderActivity activity, PageLoader readerController) {
        super(activity);
        this.activity = activity;
        this.readerController = readerController;
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reader__dialog_settings);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        PrefsEditor prefs = ReaderConfig.getInstance().preferences;
        int textSize = ReaderConfig.getInstance().getTextSize();
        ((TextView) findViewById(R.id.mTvFont)).setText(String.valueOf(textSize));
        CheckBox fontDefault = findViewById(R.id.mCbFontDefault);
        // Checked only when the saved size equals the 16dp default that ReaderConfig also uses.
        fontDefault.setChecked(textSize == CommonUtils.dipToPx(16));
        CheckBox brightnessAuto = findViewById(R.id.mCbBrightnessAuto);
        brightnessAuto.setChecked(prefs.prefs.getBoolean("sp|reader_is_brightness_auto", true));
        SeekBar brightness = findViewById(R.id.mSbBrightness);
        brightness.setProgress(prefs.prefs.getInt("sp|reader_brightness", 128));
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code are ignored. A user drag switches off auto brightness,
                // applies the level to the activity and saves it.
                if (!fromUser) return;
                brightnessAuto.setChecked(false);
                CommonUtils.setScreenBrightness(activity, progress);
                prefs.editor.putInt("sp|reader_brightness", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each listener gets its button's index in this array, so reordering the array changes the
        // index each button reports.
        int[] buttons = {R.id.tvTextSizePlus, R.id.tvTextSizeMinus, R.id.tvBrightnessMinus, R.id.tvBrightnessPlus,
                R.id.tvFontMinus, R.id.tvFontPlus, R.id.ivClose};
        for (int i = 0; i < buttons.length; i++) {
            findViewById(buttons[i]).setOnClickListener(new ReaderSettingsClickListener(i, this));
        }
        // Index 0 is the auto-brightness box and index 1 is the default-font box.
        brightnessAuto.setOnCheckedChangeListener(new BrightnessCheckedListener(0, this));
        fontDefault.setOnCheckedChangeListener(new BrightnessCheckedListener(1, this));
    }

    /**
     * 字号限定在 12sp～36sp；fromButton 为 true 时（按了字号按钮）取消“默认字号”的勾选
     */
    public static void applyTextSize(ReaderSettingsDialog dialog, int size, boolean fromButton) {
        // At 3 pixels per sp the range is 36 to 108, so a request for 120 becomes 108 and a
        // request for 30 becomes 36.
        size = Math.max(CommonUtils.spToPx(12), Math.min(CommonUtils.spToPx(36), size));
        // Unchecking fires the checkbox's change listener when it was checked.
        if (fromButton) {
            ((CheckBox) dialog.findViewById(R.id.mCbFontDefault)).setChecked(false);
        }
        ((TextView) dialog.findViewById(R.id.mTvFont)).setText(String.valueOf(size));
        dialog.readerController.setFontSize(size);
    }
}
