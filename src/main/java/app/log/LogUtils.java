package app.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dalreria.android.core.config.AppConfig;

import app.stat.log.config.LogConfig;
import app.util.DebugConfig;

/**
 * The app's log: writes to android.util.Log at or above the level of DebugConfig.Defaults.logLevel
 * (the android.util.Log priorities, VERBOSE 2 to ERROR 6).
 */
public final class LogUtils {

    /** True in the app's main process (the one named after the package). */
    public static boolean mainProcess = isInMainProcess();

    private static LogClient client;

    private LogUtils() {
    }

    /** The Oort event log, or null before getOrCreate. */
    public static synchronized LogClient getInstance() {
        return client;
    }

    public static synchronized LogClient getOrCreate(LogConfig config) {
        if (client == null) {
            client = new LogClient(config);
        }
        return client;
    }

    public static void setLogLevel(int level) {
        DebugConfig.Defaults.logLevel = level;
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, Throwable e) {
        print(Log.DEBUG, tag, null, e);
    }

    /** A failure the code answers with a default value: logged at debug level. */
    public static void defaultReplace(String tag, Throwable e) {
        print(Log.DEBUG, tag, null, e);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable e) {
        print(Log.WARN, tag, msg, e);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        print(Log.ERROR, tag, msg, e);
    }

    private static void print(int priority, String tag, String msg, Throwable e) {
        if (priority < DebugConfig.Defaults.logLevel) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (e != null) {
            text = text.isEmpty() ? Log.getStackTraceString(e) : text + '\n' + Log.getStackTraceString(e);
        }
        Log.println(priority, tag == null || tag.isEmpty() ? "app" : tag, text);
    }

    /** The name of the process this code runs in, or null when it can't be found. */
    public static String getProcessName() {
        Context context = AppConfig.getContext();
        if (context == null) {
            return null;
        }
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    private static boolean isInMainProcess() {
        String name = getProcessName();
        return name == null || AppConfig.getContext() == null
                || name.equals(AppConfig.getContext().getPackageName());
    }
}
