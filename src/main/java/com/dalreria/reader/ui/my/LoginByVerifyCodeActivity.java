/*
 * Drives the login screen that uses a phone number and verification code. onCreate fills the
 * agreement checkbox with highlighted, clickable agreement links, attaches the login and send-code
 * handlers, and registers accountListener with the shared AccountManager. onDestroy undoes this:
 * it dismisses the progress dialog, cancels any countdown and removes the listener. A login
 * finishes the screen, while a failure or cancel only closes the progress dialog.
 */
package com.dalreria.reader.ui.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.common.fixspan.QMUISpanTouchFixCheckedTextView;
import com.dortadex.android.pocket.R;

import app.util.CommonUtils;
import web.view.account.UserAgreementSpan;
import web.view.account.PrivacyPolicySpan;
import web.view.account.LoginSendCodeClickListener;
import app.page.SafeClickableSpan;

import app.user.callback.UserCallback;

import java.util.HashMap;

import app.core.util.CoreUtils;

import unnamed.LoginClickListener;

import app.ui.dialog.LoadingDialog;

public final class LoginByVerifyCodeActivity extends BaseTitleActivity {
  public static final Companion Companion = new Companion();
  /**
   * May be null; every use in this class checks for null first.
   */
  public LoadingDialog progressDialog;
  public CountDownTimer countDownTimer;
  public HashMap viewCache;
  /**
   * Registered in onCreate and removed in onDestroy, so the manager stops calling into a destroyed
   * activity.
   */
  public final UserCallback accountListener = new UserCallback() {
    @Override
    public void onFailure(String str) {
      dismissDialog();
    }

    @Override
    public void onLogin(User user) {
      finish();
    }

    @Override
    public void onCancel() {
      dismissDialog();
    }

    // Shared by onFailure and onCancel, so both close the progress dialog when one exists.
    public void dismissDialog() {
      Dialog dialog = LoginByVerifyCodeActivity.this.progressDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
    }

    @Override
    public void onUpdate(User user) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onStart() {
    }
  };

  /**
   * Starts a 60-second countdown with one-second ticks, writing the remaining seconds into the
   * given view. The timer is kept in countDownTimer so that onDestroy can cancel it.
   */
  public final void startCountdown(TextView textView) {
    final TextView textView2 = textView;
    this.countDownTimer = new CountDownTimer(60000L, 1000L) {
      @Override
      public void onFinish() {
        // At the end the countdown label is hidden and the sendVerifyCode view is shown again.
        textView2.setVisibility(View.INVISIBLE);
        TextView sendVerifyCode = (TextView) LoginByVerifyCodeActivity.this.findCachedView(R.id.sendVerifyCode);
        sendVerifyCode.setVisibility(View.VISIBLE);
      }

      @Override
      @SuppressLint({"SetTextI18n"})
      public void onTick(long j) {
        // Shows whole seconds, rounded down: 45300 ms left is shown as "45s".
        textView2.setText((j / 1000) + "s 后重试");
      }
    }.start();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The two bracketed phrases are highlighted in the agreement text, and the span array lists
    // one clickable span per phrase in the same order.
    String[] strArr = new String[]{"《用户协议》", "《隐私协议》"};
    Spanned highlightTexts = CommonUtils.highlightTexts(getString(R.string.text_login_dialog_user_protocol), strArr, "#009FF9", 14, new SafeClickableSpan[]{new UserAgreementSpan(), new PrivacyPolicySpan()});
    CheckedTextView agreeProtocol = (QMUISpanTouchFixCheckedTextView) findCachedView(R.id.agreeProtocol);
    agreeProtocol.setText(highlightTexts);
    // Kind 0 receives the checkbox itself; kind 1 below receives the activity.
    agreeProtocol.setOnClickListener(new LoginClickListener(0, agreeProtocol));
    ((TextView) findCachedView(R.id.login)).setOnClickListener(new LoginClickListener(1, this));
    ((TextView) findCachedView(R.id.sendVerifyCode)).setOnClickListener(new LoginSendCodeClickListener(this));
    AccountManager.INSTANCE.addListener(this.accountListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Dialog dialog = this.progressDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    CountDownTimer countDownTimer2 = this.countDownTimer;
    if (countDownTimer2 != null) {
      countDownTimer2.cancel();
    }
    AccountManager.INSTANCE.removeListener(this.accountListener);
  }

  /**
   * Checks only that each string is non-empty, phone first, and shows a toast for the first one
   * that fails. Both arguments must be non-null. For example, an empty phone with a filled code
   * returns false and shows only the phone message.
   */
  public final boolean validateInput(String str, String str2) {
    if (str.length() == 0) {
      CoreUtils.showToast("请输入正确的手机号码", false, 2);
      return false;
    }
    if (str2.length() == 0) {
      CoreUtils.showToast("请输入验证码", false, 2);
      return false;
    }
    return true;
  }

  /**
   * Looks ids up on the activity and caches each result by id. A null result is stored too, so it
   * is tried again on the next call.
   */
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      this.viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  public String getPageName() {
    return "验证码登录页";
  }

  @Override
  public int getLayoutId() {
    return R.layout.a_login_by_phone;
  }

  @Override
  public String getTitleText() {
    return "登录";
  }

  public static final class Companion {
    public Companion() {
    }

    /**
     * A null context does nothing; otherwise the start goes through
     * CommonUtils.startActivitySafely.
     */
    public final void start2(Context context) {
      if (context != null) {
        CommonUtils.startActivitySafely(context, new Intent(context, LoginByVerifyCodeActivity.class));
      }
    }
  }
}
