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
import z.a0_2;
import z.f0.f.f;
import z.s;
import z.t;
import z.v_2;
import z.w_2;
import z.x_2;

/**
 * HTTP -- 307 Temporary Redirect 的 POST 请求在新地址上按原方法重新发起；
 * 非 http(s) 的重定向地址交给能处理它的应用打开
 */
public class RedirectInterceptor implements t {

    public final HttpClient client;

    public RedirectInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public a0_2 a(t.a chain) {
        try {
            final f realChain = (f) chain;
            a0_2 response = realChain.a(realChain.f);
            final int responseCode = response.c;
            if (responseCode == 307 && realChain.f.b.equalsIgnoreCase("POST")) {
                String stringUrl = response.f.a("Location");
                if (stringUrl == null) {
                    stringUrl = null;
                }
                if (stringUrl == null) {
                    return null;
                }
                URL url;
                if (!stringUrl.startsWith("http://") && !stringUrl.startsWith("https://")) {
                    url = new URL(realChain.f.a_4.g(), stringUrl);
                } else {
                    url = new URL(stringUrl);
                }
                if (!url.getProtocol().equals("https") && !url.getProtocol().equals("http")) {
                    return null;
                }
                if (!url.getProtocol().equals(realChain.f.a_4.g().getProtocol())) {
                    if (!client.httpClient.u) {
                        return null;
                    }
                }
                x_2.a builder = realChain.f.c();
                builder.a(s.c(url.toString()));
                x_2 request = builder.a();
                v_2.b cBuilder = client.httpClient.c();
                v_2 client = new v_2(cBuilder);
                client.f_3.clear();
                a0_2 resp = ((w_2) client.a(request)).b();
                a0_2.a builder2 = resp.a();
                builder2.b(null);
                return builder2.a();
            }

            if (responseCode == 307
                    || responseCode == 308
                    || responseCode == 300
                    || responseCode == 301
                    || responseCode == 302
                    || responseCode == 303
                    || responseCode == 304) {
                String stringUrl = response.f.a("Location");
                if (stringUrl == null) {
                    stringUrl = null;
                }
                if (stringUrl == null) {
                    return response;
                }
                Uri uri = Uri.parse(stringUrl);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                } else {
                    Context context = AppConfig.getContext();
                    PackageManager packageManager = context.getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ResolveInfo> resolveInfos;
                    if (Build.VERSION.SDK_INT >= 23) {
                        resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    } else {
                        resolveInfos = packageManager.queryIntentActivities(intent, 0);
                    }
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        ToastUtils.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppConfig.getContext().startActivity(intent);
                            }
                        });
                        return null;
                    }
                }
                return response;
            }
            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
