/*
 * Opens the reader settings dialog from the menu. The menu is closed, the dialog is built around
 * the activity's page loader, and the text size is captured before showing it. On dismissal the
 * system UI is hidden again and, if the text size changed, the new size is reported. The click
 * itself is reported every time.
 */
package app.reader.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import app.util.CommonUtils;
import app.shared.reader.config.ReaderConfig;
import app.shared.reader.config.dialog.ReaderSettingsDialog;

import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsMenuListener implements View.OnClickListener {
    public final BaseReaderActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.toggleMenu(false);
        final Dialog dialogSettingsDialog = new ReaderSettingsDialog(this.activity, this.activity.getPageLoader());
        ReaderConfig config = ReaderConfig.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(config, "ReaderConfig.getInstance()");
        // The size is captured as a string before the dialog opens, so the dismiss listener can
        // compare it with the value read after the dialog closes.
        final String textSize = String.valueOf(config.getTextSize());
        dialogSettingsDialog.show();
        dialogSettingsDialog.setOnDismissListener((new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                activity.hideSystemUi();
                ReaderConfig newConfig = ReaderConfig.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(newConfig, "ReaderConfig.getInstance()");
                String newTextSize = String.valueOf(newConfig.getTextSize());
                // Only a change is reported: 16 before and 18 after sends textSize "18", while
                // closing at 16 sends nothing.
                if (!Intrinsics.areEqual((Object) textSize, (Object) newTextSize)) {
                    CommonUtils.reportEventMap("阅读器-菜单-改变字号", MapsKt.mapOf(new Pair("textSize", newTextSize)));
                }
            }
        }));
        CommonUtils.reportEvent("阅读器-菜单-点击设置");
    }

    public SettingsMenuListener(BaseReaderActivity activity) {
        super();
        this.activity = activity;
    }
}
