/*
 * Lets the WebView load http, https and file URLs itself and sends any other scheme to an external
 * app through the owning view, returning true so the WebView does not load it.
 */
package web.view;

import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlInterceptClient extends WebViewClient {
    public final SafeWebView webView;

    public UrlInterceptClient(SafeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isFileUrl(url)){
            return super.shouldOverrideUrlLoading(view,url);
        }
        SafeWebView.openUrl(webView,url);
        return true;
    }
}
