/*
 * Runnable that shows a short or long Toast with the application context; Toast needs a Looper
 * thread, so the task must run on the main thread.
 */
package core.api;

import android.widget.Toast;

import com.dalreria.android.core.config.AppConfig;

/**
 * 在主线程显示一条 Toast
 */
public class ToastTask implements Runnable {

    private final CharSequence message;
    private final boolean durationLong;

    public ToastTask(CharSequence message, boolean durationLong) {
        this.message = message;
        this.durationLong = durationLong;
    }

    @Override
    public void run() {
        Toast.makeText(AppConfig.getContext(), message, durationLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
