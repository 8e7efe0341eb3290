/*
 * Click handler for the verify-code login screen; what target holds depends on the type code. For
 * type 0, target is the agreement QMUISpanTouchFixCheckedTextView, and a click flips its checked
 * state. For type 1, target is the LoginByVerifyCodeActivity. It requires the agreement to be
 * checked, then reads the phone and code and asks the activity to validate them. If they pass, it
 * shows a loading dialog that cannot be cancelled, stores it in progressDialog, and starts
 * AccountManager.loginWithCode.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CommonUtils;
import app.ui.dialog.LoadingDialog;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.common.fixspan.QMUISpanTouchFixCheckedTextView;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;
import com.dortadex.android.pocket.R;
import app.core.util.CoreUtils;

public final class LoginClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public LoginClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                // The event is reported before the agreement check, so it counts every tap,
                // including rejected ones.
                CommonUtils.reportEvent("登录页-点击登录按钮");
                QMUISpanTouchFixCheckedTextView qMUISpanTouchFixCheckedTextView = (QMUISpanTouchFixCheckedTextView) ((LoginByVerifyCodeActivity) this.target).findCachedView(R.id.agreeProtocol);
                if (!qMUISpanTouchFixCheckedTextView.isChecked()) {
                    CoreUtils.showToast("请阅读并同意《用户协议》和《隐私协议》，再进行登录操作", false, 2);
                    // Returns before the input fields are read, so no validation or login happens.
                    return;
                }
                EditText editText = (EditText) ((LoginByVerifyCodeActivity) this.target).findCachedView(R.id.phoneNumber);
                String phone = editText.getText().toString();
                EditText editText2 = (EditText) ((LoginByVerifyCodeActivity) this.target).findCachedView(R.id.verifyCode);
                String code = editText2.getText().toString();
                LoginByVerifyCodeActivity loginByVerifyCodeActivity = (LoginByVerifyCodeActivity) this.target;
                // When validateInput returns false, nothing further happens in this method.
                if (loginByVerifyCodeActivity.validateInput(phone, code)) {
                    LoginByVerifyCodeActivity loginByVerifyCodeActivity2 = (LoginByVerifyCodeActivity) this.target;
                    // Inflated with a null root, so the layout gets no parent layout params until
                    // setContentView.
                    View inflate = LayoutInflater.from(loginByVerifyCodeActivity2).inflate(com.mumu.dialog.R.layout.dialog_loading, null);
                    LoadingDialog dialog = new LoadingDialog(loginByVerifyCodeActivity2, com.mumu.dialog.R.style.MyDialogStyle);
                    TextView textView = (TextView) inflate.findViewById(com.mumu.dialog.R.id.tipTextView);
                    textView.setText("登录中");
                    dialog.setContentView(inflate);
                    // Back press and outside touches cannot close the dialog, so it stays until
                    // progressDialog is dismissed in code.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // Stored on the activity so the dialog can be closed once login finishes.
                    loginByVerifyCodeActivity2.progressDialog = dialog;
                    Dialog dialog2 = ((LoginByVerifyCodeActivity) this.target).progressDialog;
                    // Re-reads the field that was just assigned, so in this flow the check always
                    // passes.
                    if (dialog2 != null) {
                        dialog2.show();
                    }
                    // Login starts only after the loading dialog is shown.
                    AccountManager.INSTANCE.loginWithCode(phone, code);
                }
            } else {
                // Any type other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        } else {
            // Here target is the checkable text view itself, not the activity.
            QMUISpanTouchFixCheckedTextView qMUISpanTouchFixCheckedTextView2 = (QMUISpanTouchFixCheckedTextView) this.target;
            qMUISpanTouchFixCheckedTextView2.setChecked(!qMUISpanTouchFixCheckedTextView2.isChecked());
        }
    }
}
