/*
 * Application subclass that sets up process-wide services at startup and passes memory-pressure
 * signals on to Glide's image cache. In onAppCreate, routing, crash reporting, ads and page
 * lifecycle callbacks are initialised. Extra URL parameters saved as JSON in preferences then
 * become one registered provider per key.
 */
package com.dalreria.reader;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalreria.android.advert.sdk.AdManager;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.config.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;

import app.book.BookPrefs;
import app.book.ExtraParamEntry;
import app.page.PageLifecycleCallbacks;
import app.core.lib.base.application.BaseApplication;
import app.net.info.AppInfo;
import com.bumptech.glide.Glide;

import java.util.Map;

public final class RApp extends BaseApplication {

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install uses the base context, so it runs after the super call has attached it.
        MultiDex.install(base);
    }

    @Override
    public void onAppCreate() {
        AccountManager.INSTANCE.isLoggedIn();
        // Routing log and debug mode are opened only in debug builds, and before ARouter.init.
        if (AppConfig.isDebugBuild()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        //Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.isDebugBuild());
        AdManager.INSTANCE.init(this);
        registerActivityLifecycleCallbacks(new PageLifecycleCallbacks());


        // The stored value is read as a JSON object; each key becomes a provider name and the
        // whole entry is wrapped in an ExtraParamEntry.
        String extraPicUrls = BookPrefs.instance.getExtraUrlParams();
        // Any exception from parsing or registering ends the loop and is dropped: entries already
        // registered stay registered and startup goes on.
        try {
            Map<?, ?> contentMap = JSON.parseObject(extraPicUrls, Map.class);
            for (Map.Entry<?, ?> entry : contentMap.entrySet()) {
                Object key = entry.getKey();
                String speKey = null;
                // A null key is not skipped; it is passed on as a null provider name.
                if (key != null) {
                    speKey = key.toString();
                }
                AppInfo.registerProvider(speKey, new ExtraParamEntry(entry));
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide gets the same trim level so it can shrink its memory caches to match.
        Glide.get(getApplicationContext()).onTrimMemory(level);
    }
}
