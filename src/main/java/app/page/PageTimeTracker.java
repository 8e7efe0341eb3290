/*
 * Reports one usage-duration event when the last started page stops. The page name comes from the
 * activity title, or from the current tab for MainActivity. It falls back to a default or to the
 * activity's toString. The duration is measured from the startTime that PageLifecycleCallbacks
 * set.
 */
package app.page;

import android.app.Activity;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.main.MainActivity;

import app.util.CommonUtils;
import app.util.ToastUtils;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PageTimeTracker {

    public final void reportUsage(Activity activity) {
        // Reset first so that the next onActivityStarted opens a new timing period.
        firstStart = true;
        String pageName = activity.getTitle().toString();
        if (activity instanceof MainActivity) {
            pageName = ((MainActivity) activity).getCurrentTabTitle();
            if (CommonUtils.isBlank(pageName)) {
                pageName = "首页面";
            }
        }

        // This also catches a title that was blank for an activity other than MainActivity; debug
        // builds show a toast as well.
        if (CommonUtils.isBlank(pageName)) {
            if (AppConfig.debugBuild) {
                ToastUtils.showToast(activity.toString() + "没有名字，请取一个名字", false);
            }
            pageName = activity.toString();
        }

        Pair[] pairs = new Pair[2];
        if (pageName == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        pairs[0] = new Pair("pageName", pageName);
        // With startTime 1000 and now 61000, the duration is 60000 ms.
        Long l = System.currentTimeMillis() - startTime;
        pairs[1] = new Pair("duration", l);
        Map result = MapsKt.mapOf(pairs);
        CommonUtils.reportEventMap("启动-单次使用时长", result);
    }

    /**
     * Activities that have started but not yet stopped; only the lifecycle callbacks change it.
     */
    public static int activeCount;
    public static boolean firstStart = true;

    public static long startTime;
    public static final PageTimeTracker instance = new PageTimeTracker();
}
