/*
 * Handles clicks for the login dialog. Kind 0 toggles a checked text view that is passed in as
 * owner. Kinds 1 and 2 start WeChat login or LoginByVerifyCodeActivity, but only when the dialog's
 * agreement view is checked. Kind 3 closes the dialog, and every kind except 0 casts owner to
 * LoginDialog.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.common.fixspan.QMUISpanTouchFixCheckedTextView;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;
import com.dalreria.reader.ui.my.LoginDialog;

import app.util.CommonUtils;

import app.core.util.CoreUtils;

public final class LoginDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // For kind 0 the owner is the checkbox itself rather than the dialog, so one class
                // serves both the agreement toggle and the dialog buttons.
                QMUISpanTouchFixCheckedTextView checkBox = (QMUISpanTouchFixCheckedTextView) owner;
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case 1: {
                // The event is reported before the agreement check, so it is recorded even when
                // login is refused; in that case the dialog stays open so the user can tick the
                // agreement and try again.
                CommonUtils.reportEvent("登录页-点击微信登录");
                CheckedTextView agreement = ((LoginDialog) owner).agreementView;
                if (agreement.isChecked()) {
                    AccountManager.INSTANCE.startWechatLogin();
                    ((LoginDialog) owner).dismiss();
                } else {
                    CoreUtils.showToast("请阅读并同意《用户协议》和《隐私协议》，再进行登录操作", false, 2);
                }
                break;
            }
            case 2: {
                CommonUtils.reportEvent("登录页-点击手机登录");
                CheckedTextView agreement = ((LoginDialog) owner).agreementView;
                if (agreement.isChecked()) {
                    LoginByVerifyCodeActivity.Companion.start2(((LoginDialog) owner).getContext());
                    ((LoginDialog) owner).dismiss();
                } else {
                    CoreUtils.showToast("请阅读并同意《用户协议》和《隐私协议》，再进行登录操作", false, 2);
                }
                break;
            }

            case 3:
                ((LoginDialog) owner).dismiss();
                break;
        }
    }

    public LoginDialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
