/*
 * Replaces uncaught-exception handling with a handler that first stores each crash through the
 * recorder on a separate thread, then branches on the debug flag. Debug builds log the error and,
 * for a crash on the main thread, show a non-cancelable dialog with the stack trace; either button
 * ends the process. Release builds write a timestamped stack trace to a file, wait for the record
 * thread and then pass the crash to the previous handler. The main thread is captured once at
 * construction so that later comparisons can tell main-thread crashes apart.
 */
package app.crash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.android.core.config.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.util.CoreUtils;
import app.log.LogUtils;
import app.util.text.StringHelper;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    public Context context;
    /**
     * The handler that was installed before this one; only release builds call it, so it must be
     * non-null there.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashRecorder recorder;
    public Thread mainThread;

    public CrashHandler(Context context,CrashRecorder crashRecorder, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.recorder = crashRecorder;
        this.defaultHandler = defaultHandler;
        // Looked up once here, so each crash only needs a reference comparison against the
        // crashing thread.
        mainThread = Looper.getMainLooper().getThread();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Thread recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ((CrashReporter) recorder).recordException(thread, ex);
            }
        });
        recordThread.start();
        if (AppConfig.debugBuild) {
            LogUtils.debugWithThrowable("默认替换", ex);
            // Crashes on other threads are only logged in debug builds, and the previous handler
            // is never called there.
            if (mainThread == thread) {
                // The handler runs on the crashing thread, so the dialog gets a fresh thread that
                // can prepare its own looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchCrashDialog(CrashHandler.this, ex, thread);
                    }
                }).start();
            }
        } else {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            ex.printStackTrace(pw);
            // The file lives in the app's external "exception" directory; FileOutputStream without
            // append overwrites it, so only the latest crash is kept.
            File file = new File(AppConfig.getContext().getExternalFilesDir("exception"), "exception.txt");
            BufferedWriter fw = null;
            try {
                file.getParentFile().mkdirs();
                fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                // Hyphens separate the time fields as well as the date fields.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                fw.write(new StringBuilder()
                        .append(format.format(new Date()))
                        .append("\n")
                        .append(errors.toString()).toString());
                fw.flush();
            } catch (Exception e) {
                LogUtils.debugWithThrowable("exception", e);
            } finally {
                CoreUtils.closeStream(fw);
            }
            try {
                // Waiting here lets the database row be written before the previous handler takes
                // over; an interrupt restores the flag and continues.
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Static entry point that forwards to the instance method.
     */
    public static void dispatchCrashDialog(CrashHandler crashHandler, Throwable ex, Thread thread) {
        crashHandler.showCrashDialog(ex, thread);
    }

    public final void showCrashDialog(final Throwable ex, final Thread thread) {
        // Without a current activity there is nothing to attach the dialog to, so no dialog is
        // shown.
        if (AppConfig.getCurrentActivity() == null) return;
        final StringWriter errors = new StringWriter();
        // Looper.prepare may be called only once per thread, which holds because each dialog gets
        // a new thread.
        Looper.prepare();
        PrintWriter pw = new PrintWriter(errors);
        ex.printStackTrace(pw);
        new AlertDialog.Builder(AppConfig.getCurrentActivity())
                .setTitle("提示")
                .setCancelable(false)
                .setMessage(StringHelper.newBuilder("很抱歉，当前程序出现异常：\n")
                        .append(errors.toString())
                        .toString())
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mainThread == thread) {
                            // Both buttons exit only when the crashed thread was the main thread.
                            System.exit(0);
                        }
                    }
                })
                .setPositiveButton("复制异常信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The copy uses the context given at construction and places the full
                        // stack trace on the clipboard.
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("出错了", errors.toString()));
                        if (mainThread == thread) {
                            System.exit(0);
                        }
                    }
                })
                .create()
                .show();
        // Blocks this thread, processing dialog events until the process exits.
        Looper.loop();
    }
}
