/*
 * Stores each crash as a row of the t_exception table through CrashDbHelper. At construction it
 * registers a receiver for connectivity changes that only logs a warning.
 */
package app.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.Executors;

import app.log.LogUtils;
import app.util.CommonUtils;

public class CrashReporter implements CrashRecorder {

    public Context context;
    public CrashDbHelper database;

    public CrashReporter(Context context) {
        Executors.newFixedThreadPool(1);
        this.context = context;
        database = new CrashDbHelper(context);

        // The receiver is registered on the context passed in and logs a warning on each
        // connectivity change.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.warn("tag", "onReceive,connective.changed");
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    public void recordException(Thread thread, Throwable throwable) {
        String date = CommonUtils.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
        // When the message is blank, the throwable's toString is used, so a NullPointerException
        // with no message is stored as its class name.
        String message = CommonUtils.isBlank(throwable.getMessage()) ? throwable.toString() : throwable.getMessage();
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        String stacktrace = writer.toString();
        try {
            // Bound arguments keep quotes in messages from breaking the SQL; errorcount takes its
            // default of 0 and extra stays null.
            database.getWritableDatabase().execSQL("insert into t_exception(time,message,stacktrace)values(?,?,?)", new Object[]{date, message, stacktrace});
        } catch (Exception e) {
            // A failed insert is only logged, so the crash path carries on.
            LogUtils.debugWithThrowable("默认替换", e);
        } finally {
            // The database is closed after every record and reopened by the next
            // getWritableDatabase call.
            database.getWritableDatabase().close();
        }
    }

}
