/*
 * When this text span is clicked, routes through ARouter to the /open/webview page with a title
 * and the user-agreement page address. A null widget throws a null-pointer error instead of
 * navigating.
 */
package app.main;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.page.SafeClickableSpan;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgreementSpan extends SafeClickableSpan {
    @Override
    public void onSpanClicked(View widget) {
        if(widget == null) {
            Intrinsics.throwJavaNpe("widget");
            throw null;
        } else {
            ARouter.getInstance().build("/open/webview").withString("title", "用户协议").withString("url", "http://www.app.example/user-agree.html").navigation();
        }
    }
}
