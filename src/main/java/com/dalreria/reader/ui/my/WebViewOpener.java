/*
 * Click listener with three shared instances chosen by kind. Kinds 0 and 1 open the in-app webview
 * route through ARouter with the privacy or user agreement title and page address; kind 2 does
 * nothing.
 */
package com.dalreria.reader.ui.my;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class WebViewOpener implements View.OnClickListener {
    public static final WebViewOpener PRIVACY_POLICY = new WebViewOpener(0);
    public static final WebViewOpener USER_AGREEMENT = new WebViewOpener(1);
    public static final WebViewOpener NO_OP = new WebViewOpener(2);
    /**
     * Fixed per instance; the constants above cover kinds 0, 1 and 2.
     */
    public final int kind;

    public WebViewOpener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // The title and url are passed as string extras to the webview route.
        if (i == 0) {
            ARouter.getInstance().build("/open/webview").withString("title", "隐私协议").withString("url", "http://www.reader-app.example/quickapp-pocket-privacy-protocol.html").navigation();
        } else if (i == 1) {
            ARouter.getInstance().build("/open/webview").withString("title", "用户协议").withString("url", "http://www.reader-app.example/quickapp-pocket-user-agree.html").navigation();
        } else if (i != 2) {
            throw null;
        }
    }
}
