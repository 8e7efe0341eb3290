/*
 * Builds a user agent string from the WebView default, a fixed marker and a random suffix that
 * differs on each call.
 */
package app.util;

import android.util.Base64;
import android.webkit.WebView;

import com.dalreria.android.core.config.AppConfig;

import java.util.Random;

public class UserAgent {
    public static Random random = new Random();

    public static String getUserAgent() {
        StringBuilder stringBuilder = new StringBuilder();

        if (CommonUtils.isBlank(AppConfig.stringCache)) {
            AppConfig.stringCache = new WebView(AppConfig.getContext()).getSettings().getUserAgentString();
        }
        stringBuilder.append(AppConfig.stringCache).append(" Sampleapp|");
        // 随机后缀
        byte[] data = new byte[6];
        random.nextBytes(data);
        // Six random bytes encode to eight Base64 characters; NO_WRAP keeps a newline out of the
        // header value.
        return stringBuilder.append(Base64.encodeToString(data, Base64.NO_WRAP)).toString();
    }
}
