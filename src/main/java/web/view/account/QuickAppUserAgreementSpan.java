/*
 * When the span is clicked, opens the /open/webview route with a "user agreement" title and the
 * quick-app user-agreement page.
 */
package web.view.account;

import android.view.View;

import app.page.SafeClickableSpan;

import com.alibaba.android.arouter.launcher.ARouter;

public final class QuickAppUserAgreementSpan extends SafeClickableSpan {
  @Override
  public void onSpanClicked(View view) {
    ARouter.getInstance().build("/open/webview").withString("title", "用户协议").withString("url", "http://www.novel-reader.example/quickapp-pocket-user-agree.html").navigation();
  }
}
