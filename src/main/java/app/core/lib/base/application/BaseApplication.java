package app.core.lib.base.application;

import android.app.Application;

import com.dalreria.android.core.config.AppConfig;

import app.crash.CrashHandler;
import app.crash.CrashReporter;

/**
 * The app object's base: sets up AppConfig (context, debug flag, activity tracking) and the crash
 * handler before the subclass prepares and creates the app.
 */
public abstract class BaseApplication extends Application {

    public abstract String getChannelName();

    public abstract void onPrepare();

    public abstract void onAppCreate();

    public abstract void onRelease();

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, new CrashReporter(this),
                Thread.getDefaultUncaughtExceptionHandler()));
        onPrepare();
        onAppCreate();
    }

    @Override
    public void onTerminate() {
        onRelease();
        super.onTerminate();
    }
}
