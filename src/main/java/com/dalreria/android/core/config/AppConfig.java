/*
 * Static process-wide state that init must fill first, because getContext, getAppPackageName and
 * every time method dereference the stored Application. init derives the debug flag, keeps a
 * LocalBroadcastManager, records the first launch time, and registers lifecycle callbacks that
 * keep currentActivity up to date. The launch, pause and active times all share one private
 * preferences file.
 */
package com.dalreria.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.reader.core.api.lifecycle.SimpleActivityLifecycleCallbacks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide state, filled by BaseApplication before anything else runs: the app context, the debug
 * flag, the background executor, the current activity and the launch, pause and active times.
 */
public final class AppConfig {

    private static final String PREFS = "__app_config";

    public static Application context;

    /** The one debug flag; the debug screen switches it at runtime. */
    public static boolean debugBuild;

    public static Activity currentActivity;

    /**
     * A cached pool: threads are created as needed and reused, with no limit on how many run at
     * once.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static LocalBroadcastManager localBroadcastManager;

    /** The WebView user agent, built once by UserAgent. */
    public static String stringCache;

    private AppConfig() {
    }

    public static void init(Application application) {
        context = application;
        // Derived from FLAG_DEBUGGABLE in the application info, so a non-debuggable build starts
        // as false.
        debugBuild = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        localBroadcastManager = LocalBroadcastManager.getInstance(application);
        SharedPreferences prefs = prefs();
        // The launch time is written only when absent, so it keeps the first launch for as long as
        // the preferences survive.
        if (!prefs.contains("launch_time")) {
            prefs.edit().putLong("launch_time", System.currentTimeMillis()).apply();
        }
        // The current activity is set on create as well as on resume, so an activity counts as
        // current even before its first resume.
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The field is cleared only when the destroyed activity is still the current one;
                // an activity resumed since then stays recorded.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Application getContext() {
        return context;
    }

    public static boolean isDebugBuild() {
        return debugBuild;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static String getAppPackageName() {
        return context.getPackageName();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** The time of the first launch, as yyyy-MM-dd HH:mm:ss. */
    public static String getLaunchTime() {
        // With no stored launch time, the current time is formatted instead; Locale.CHINA fixes
        // the locale used for the formatted text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(prefs().getLong("launch_time", System.currentTimeMillis())));
    }

    public static void saveLastPauseTime() {
        prefs().edit().putLong("last_pause_time", System.currentTimeMillis()).apply();
    }

    public static void saveLastActiveTime() {
        prefs().edit().putLong("last_active_time", System.currentTimeMillis()).apply();
    }

    /**
     * The preferences are fetched again on each call rather than held in a field.
     */
    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
