/*
 * Watches activity lifecycles for two jobs. Each resume of a FragmentActivity posts a
 * PageCheckTask. Starts and stops keep a running count in PageTimeTracker's static fields: the
 * first start records the start time, and the stop that brings the count back to zero reports
 * usage.
 */
package app.page;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.reader.core.api.lifecycle.SimpleActivityLifecycleCallbacks;
import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PageLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            Intrinsics.throwJavaNpe("activity");
            throw null;
        }

        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        PageCheckTask task = new PageCheckTask(activity);
        // The check runs 200 ms later on the main handler, so the activity may already have paused
        // when the task reads it.
        ToastUtils.mainHandler.postDelayed(task, 200L);
    }

    /**
     * 启动时长:
     * 以app第一个page onStart作为起点，最后一个page stop作为终点
     */
    @Override
    public void onActivityStarted(Activity activity) {
        PageTimeTracker.activeCount++;
        // Only the first start after a report sets startTime, because firstStart goes back to true
        // only inside reportUsage.
        if (PageTimeTracker.firstStart) {
            PageTimeTracker.firstStart = false;
            PageTimeTracker.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        PageTimeTracker.activeCount--;
        // For example, A starts (count 1), B starts (2), A stops (1), then B stops (0), so usage
        // is reported with B.
        if (PageTimeTracker.activeCount == 0) {
            PageTimeTracker tracker = PageTimeTracker.instance;
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            tracker.reportUsage(activity);
        }
    }
}
