/*
 * When the span is clicked, opens the /open/webview route with a "user agreement" title and the
 * Android user-agreement page.
 */
package web.view.account;

import android.view.View;

import app.page.SafeClickableSpan;

import com.alibaba.android.arouter.launcher.ARouter;

public final class UserAgreementSpan extends SafeClickableSpan {
  @Override
  public void onSpanClicked(View view) {
    ARouter.getInstance().build("/open/webview").withString("title", "用户协议").withString("url", "http://www.novel-reader.example/android-user-agree.html").navigation();
  }
}
