/*
 * Shows the login choice dialog as a title-less fragment dialog. On creation it asks
 * BookRecordSyncManager to push local records. It then inflates a layout whose agreement checkbox
 * gets highlighted agreement links, and whose loginByWechat, loginByPhone and close views each get
 * a LoginDialogClickListener of a different kind. The dialog window is given a transparent
 * background and full width. Companion.show2 shows a fresh instance through the given transaction.
 */
package com.dalreria.reader.ui.my;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentTransaction;

import com.dalreria.pay.R;
import com.dalreria.reader.BookRecordSyncManager;
import com.dalreria.reader.common.fixspan.QMUISpanTouchFixCheckedTextView;
import com.dalreria.android.core.permission.dialog.SafeDialogFragment;

import app.util.CommonUtils;
import web.view.account.QuickAppUserAgreementSpan;
import web.view.account.QuickAppPrivacyPolicySpan;
import app.page.SafeClickableSpan;

import java.util.HashMap;

import unnamed.LoginDialogClickListener;

public final class LoginDialog extends SafeDialogFragment {
  public static final Companion Companion = new Companion();
  public QMUISpanTouchFixCheckedTextView agreementView;
  public HashMap viewCache;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Style 1 is DialogFragment.STYLE_NO_TITLE; the theme comes from the R imported above.
    setStyle(1, R.style.core__dialog);
    // Runs each time a dialog instance is created, before any view exists.
    BookRecordSyncManager.INSTANCE.pushLocalRecords();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Layouts, ids and strings here come from a different R than the imported one, so they are
    // written out in full.
    View inflate = View.inflate(getContext(), com.dortadex.android.pocket.R.layout.dialog_login, viewGroup);
    View findViewById = inflate.findViewById(com.dortadex.android.pocket.R.id.agreeProtocol);
    this.agreementView = (QMUISpanTouchFixCheckedTextView) findViewById;
    String[] strArr = new String[]{"《用户协议》", "《隐私协议》"};
    Spanned highlightTexts = CommonUtils.highlightTexts(getString(com.dortadex.android.pocket.R.string.text_login_dialog_user_protocol), strArr, "#009FF9", 14, new SafeClickableSpan[]{new QuickAppUserAgreementSpan(), new QuickAppPrivacyPolicySpan()});
    CheckedTextView agreement = this.agreementView;
    agreement.setText(highlightTexts);
    // Kinds 0 to 3 pick the handler's action. Kind 0 receives the checkbox; the other kinds
    // receive this dialog.
    agreement.setOnClickListener(new LoginDialogClickListener(0, agreement));
    inflate.findViewById(com.dortadex.android.pocket.R.id.loginByWechat).setOnClickListener(new LoginDialogClickListener(1, this));
    inflate.findViewById(com.dortadex.android.pocket.R.id.loginByPhone).setOnClickListener(new LoginDialogClickListener(2, this));
    inflate.findViewById(com.dortadex.android.pocket.R.id.close).setOnClickListener(new LoginDialogClickListener(3, this));
    // The window is adjusted only if the dialog and its window already exist at this point.
    Dialog dialog = getDialog();
    Window window = dialog != null ? dialog.getWindow() : null;
    if (window != null) {
      window.setBackgroundDrawableResource(com.dalreria.reader.lib.R.color.transparent);
      WindowManager.LayoutParams attributes = window.getAttributes();
      // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the screen width and is as
      // tall as its content.
      attributes.width = -1;
      attributes.height = -2;
      window.setAttributes(attributes);
    }
    return inflate;
  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  public static final class Companion {
    public Companion() {
    }

    public final void show2(FragmentTransaction fragmentTransaction) {
      // Shown with a null tag, so the instance cannot be found later by tag.
      new LoginDialog().show(fragmentTransaction, null);
    }
  }
}
