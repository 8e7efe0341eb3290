/*
 * OkHttp interceptor that inspects each response after the chain proceeds. A 307 answer to a POST
 * is sent again to the Location, resolved against the request URL, through a copy of the shared
 * client whose network interceptors are removed, and the first response is closed. For other
 * redirect codes, a Location with a non-http(s) scheme is opened through an ACTION_VIEW intent
 * when some activity can handle it; the response is still returned unchanged. Any throwable leaves
 * intercept through sneakyThrow without being wrapped.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.dalreria.android.core.config.AppConfig;

import java.net.URL;
import java.util.List;

import app.util.ToastUtils;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP -- 307 Temporary Redirect 的 POST 请求在新地址上按原方法重新发起；
 * 非 http(s) 的重定向地址交给能处理它的应用打开
 */
public class RedirectInterceptor implements Interceptor {

    public final HttpClient client;

    public RedirectInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Response response = chain.proceed(chain.request());
            final int responseCode = response.code();
            // The method check ignores case, so both "post" and "POST" qualify.
            if (responseCode == 307 && chain.request().method().equalsIgnoreCase("POST")) {
                String stringUrl = response.headers().get("Location");
                if (stringUrl == null) {
                    return response;
                }
                URL url;
                // A relative Location such as /next takes its scheme and host from the request
                // URL.
                if (!stringUrl.startsWith("http://") && !stringUrl.startsWith("https://")) {
                    url = new URL(chain.request().url().url(), stringUrl);
                } else {
                    url = new URL(stringUrl);
                }
                // Resolved schemes other than http and https, such as ftp, are not followed.
                if (!url.getProtocol().equals("https") && !url.getProtocol().equals("http")) {
                    return response;
                }
                // A switch between http and https is followed only when the shared client's
                // followSslRedirects is true.
                if (!url.getProtocol().equals(chain.request().url().url().getProtocol())) {
                    if (!client.httpClient.followSslRedirects()) {
                        return response;
                    }
                }
                // Closing the first response releases its connection before the second call.
                response.close();
                // The rebuilt request keeps the original method, headers and body, changing only
                // the URL.
                Request.Builder builder = chain.request().newBuilder();
                builder.url(HttpUrl.get(url.toString()));
                Request request = builder.build();
                OkHttpClient.Builder cBuilder = client.httpClient.newBuilder();
                // Only the copy's list is cleared; client.httpClient keeps its network
                // interceptors.
                cBuilder.networkInterceptors().clear();
                OkHttpClient client = cBuilder.build();
                // The call is synchronous, and its failures propagate through the catch below.
                Response resp = client.newCall(request).execute();
                Response.Builder builder2 = resp.newBuilder();
                // Clearing priorResponse makes the caller see the second response as if it had
                // come directly.
                builder2.priorResponse(null);
                return builder2.build();
            }

            // 304 is included in this list of redirect codes.
            if (responseCode == 307
                    || responseCode == 308
                    || responseCode == 300
                    || responseCode == 301
                    || responseCode == 302
                    || responseCode == 303
                    || responseCode == 304) {
                String stringUrl = response.headers().get("Location");
                if (stringUrl == null) {
                    return response;
                }
                Uri uri = Uri.parse(stringUrl);
                String scheme = uri.getScheme();
                // Locations with an http or https scheme are left as they are.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                } else {
                    Context context = AppConfig.getContext();
                    PackageManager packageManager = context.getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // NEW_TASK is needed to start an activity from the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ResolveInfo> resolveInfos;
                    // From API 23, MATCH_ALL also lists matching activities that are not defaults.
                    if (Build.VERSION.SDK_INT >= 23) {
                        resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    } else {
                        resolveInfos = packageManager.queryIntentActivities(intent, 0);
                    }
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        // The interceptor runs off the main thread, so startActivity is posted to
                        // the main handler.
                        ToastUtils.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppConfig.getContext().startActivity(intent);
                            }
                        });
                        return response;
                    }
                }
                return response;
            }
            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Erasure makes the cast unchecked, so checked exceptions such as IOException leave without
     * wrapping; the return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
