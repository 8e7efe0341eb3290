/*
 * Decides whether a URL may receive the collected device parameters, by matching its host against
 * a static list of regular expressions. In debug builds, patterns from a string-array resource are
 * added in front of that list.
 */
package app.net.info;

import android.net.Uri;

import com.dalreria.android.R;
import com.dalreria.android.core.config.AppConfig;

import app.log.LogUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 接口host白名单
 */
public class HostChecker {

    /**
     * Entries are regular expressions, not plain host names, and each must match the whole host.
     */
    public static List<String> allowedHosts = new ArrayList<>();

    static {
        allowedHosts.clear();
        allowedHosts.add("");
    }

    public static boolean isHostAllowed(String url) {
        if (CommonUtils.isBlank(url)) return false;

        // Works on a copy, so the debug patterns added below never build up in the static list
        // across calls.
        List<String> allowedHostPatterns = new ArrayList<>(allowedHosts);
        if (AppConfig.debugBuild) {//调试模式增加本地调试HOST
            allowedHostPatterns.addAll(0, Arrays.asList(AppConfig.getContext().getResources().getStringArray(R.array.core__host_white_list)));
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // `file` URLs are always allowed and never compared with the patterns.
            if ("file".equals(scheme)) return true;
            String host = uri.getHost();
            if (host == null) return false;
            for (String p : allowedHostPatterns) {
                // A pattern is compiled on every call; an invalid pattern throws, which is caught
                // below and makes the result false.
                if (Pattern.compile(p).matcher(host).matches()) return true;
            }
        } catch (Exception e) {
            // Any parse or pattern failure means not allowed.
            LogUtils.warnWithThrowable("URLChecker", null, e);
        }
        return false;
    }

}
