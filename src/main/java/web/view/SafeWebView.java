/*
 * WebView subclass that fixes its settings in the constructor, removes named JavaScript
 * interfaces, and installs a client that sends non-web links out to other apps. launchExternalApp
 * is the path for those links, reached through the static openUrl helper. destroy detaches child
 * views before the base teardown and logs failures instead of throwing them.
 */
package web.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalreria.android.core.config.AppConfig;

import app.util.UserAgent;
import app.log.LogUtils;

public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);

        //设置支持javascript
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setGeolocationEnabled(true);
        // The app cache lives in the app's private "cache" directory, taken from the global
        // application context.
        getSettings().setAppCachePath(AppConfig.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());

        //是否支持缩放
        getSettings().setSupportZoom(true);
        //是否显示缩放控件
        getSettings().setBuiltInZoomControls(true);
        //自适应屏幕
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        //设置是否支持文件访问
        getSettings().setAllowFileAccess(true);
        //设置字体大小
        getSettings().setTextZoom(100);

        getSettings().setUserAgentString(UserAgent.getUserAgent());

        //设置是否显示缩放控件
        getSettings().setDisplayZoomControls(false);
        // DOM storage is enabled inside a try, so a failure is only logged and construction
        // continues.
        try {
            // 设置是否能使用LocalStorage
            getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            LogUtils.debugWithThrowable("", e);
        }

        // Mixed content mode exists only from Lollipop onward, hence the version check; with
        // NEVER_ALLOW, HTTPS pages do not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        //设置安全策略，移除系统注入的JS接口
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        //禁止访问文件
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Every link clicked in the page goes through this client, which decides whether to load
        // it here or hand it off.
        setWebViewClient(new UrlInterceptClient(this));


    }

    public static void openUrl(SafeWebView webView, String url) {
        webView.launchExternalApp(url);
    }

    @Override
    public void destroy() {
        try {
            removeAllViews();
            super.destroy();
        } catch (Exception e) {
            LogUtils.debugWithThrowable("", e);
        }
    }

    public final void launchExternalApp(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // NEW_TASK lets the activity start even when the view's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            Context context = getContext();
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("", e);
        }
    }

}
