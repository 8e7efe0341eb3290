/*
 * When the span is clicked, opens the /open/webview route with a "privacy agreement" title and the
 * quick-app privacy-policy page, not the Android one.
 */
package web.view.account;

import android.view.View;

import app.page.SafeClickableSpan;

import com.alibaba.android.arouter.launcher.ARouter;

public final class QuickAppPrivacyPolicySpan extends SafeClickableSpan {
  @Override
  public void onSpanClicked(View view) {
    ARouter.getInstance().build("/open/webview").withString("title", "隐私协议").withString("url", "http://www.novel-reader.example/quickapp-pocket-privacy-protocol.html").navigation();
  }
}
