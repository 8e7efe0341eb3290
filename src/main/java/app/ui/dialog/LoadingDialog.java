/*
 * A plain Dialog with a theme; it adds nothing beyond passing both arguments to Dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框：调用方设置内容（com.mumu.dialog.R.layout.dialog_loading）并负责显示和关闭
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
