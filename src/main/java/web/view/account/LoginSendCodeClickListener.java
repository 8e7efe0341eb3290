/*
 * Handles the "get code" tap on the verify-code login screen. It reports an analytics event and
 * reads the phone field. An empty field stops at a toast. Otherwise a non-cancelable loading
 * dialog is stored on the activity and shown, and the number goes to AccountManager.checkPhone.
 * The inner callback later reads that same activity field to dismiss the dialog. On success it
 * shows the countdown view in place of the send button and starts the countdown.
 */
package web.view.account;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.util.CoreUtils;
import app.util.CommonUtils;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;
import com.dortadex.android.pocket.R;

import app.ui.dialog.LoadingDialog;

public final class LoginSendCodeClickListener implements View.OnClickListener {
  public final LoginByVerifyCodeActivity activity;

  /**
   * Dismisses the dialog. A sent code shows "sent" and swaps the send button for the countdown; a
   * refused number keeps the send button.
   */
  public final class CodeSentCallback implements AccountManager.ResultCallback {
    public CodeSentCallback() {
    }

    @Override
    public void onResult(boolean z) {
      // The dialog is dismissed before the result is checked, so the spinner closes on both
      // success and failure.
      Dialog dialog = LoginSendCodeClickListener.this.activity.progressDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
      // A refused number gets the same toast as an empty field, and both views keep their
      // visibility, so the user can retry right away.
      if (!z) {
        CoreUtils.showToast("请输入正确的手机号码", false, 2);
        return;
      }
      CoreUtils.showToast("已发送", false, 2);
      TextView textView = (TextView) LoginSendCodeClickListener.this.activity.findCachedView(R.id.retryCountdown);
      textView.setVisibility(View.VISIBLE);
      TextView textView2 = (TextView) LoginSendCodeClickListener.this.activity.findCachedView(R.id.sendVerifyCode);
      // The send button is made INVISIBLE, not GONE, so it keeps its layout space and the
      // countdown can take its place without shifting the layout.
      textView2.setVisibility(View.INVISIBLE);
      LoginByVerifyCodeActivity loginByVerifyCodeActivity = LoginSendCodeClickListener.this.activity;
      TextView textView3 = (TextView) loginByVerifyCodeActivity.findCachedView(R.id.retryCountdown);
      loginByVerifyCodeActivity.startCountdown(textView3);
    }
  }

  @Override
  public void onClick(View view) {
    CommonUtils.reportEvent("登录页-点击获取验证码");
    String obj = ((EditText) this.activity.findCachedView(R.id.phoneNumber)).getText().toString();
    // Only empty input is rejected here. Any non-empty text, even "abc", goes on to checkPhone,
    // and the callback's boolean decides whether it counts as valid.
    if (obj.length() == 0) {
      CoreUtils.showToast("请输入正确的手机号码", false, 2);
      return;
    }
    LoginByVerifyCodeActivity loginByVerifyCodeActivity = this.activity;
    View inflate = LayoutInflater.from(loginByVerifyCodeActivity).inflate(com.mumu.dialog.R.layout.dialog_loading, null);
    LoadingDialog loadingDialog = new LoadingDialog(loginByVerifyCodeActivity, com.mumu.dialog.R.style.MyDialogStyle);
    ((TextView) inflate.findViewById(com.mumu.dialog.R.id.tipTextView)).setText("正在发送");
    loadingDialog.setContentView(inflate);
    // The dialog cannot be closed by back or by an outside touch, so it stays up until the
    // callback dismisses it.
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);
    // The dialog is kept on the activity so that the callback, which runs later, can find and
    // dismiss it.
    loginByVerifyCodeActivity.progressDialog = loadingDialog;
    Dialog dialog = this.activity.progressDialog;
    if (dialog != null) {
      dialog.show();
    }
    AccountManager.INSTANCE.checkPhone(obj, new CodeSentCallback());
  }

  public LoginSendCodeClickListener(LoginByVerifyCodeActivity loginByVerifyCodeActivity) {
    this.activity = loginByVerifyCodeActivity;
  }
}
