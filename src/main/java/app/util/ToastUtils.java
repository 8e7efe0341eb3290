/*
 * Shows toasts from any thread, running on the main thread directly or posting there through a
 * main-looper handler.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalreria.android.core.config.AppConfig;

public class ToastUtils {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void showToastRes(int resId) {
        showToast(CommonUtils.getStringRes(resId), false);
    }

    public static void showToast(final String str, final boolean longTime) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppConfig.getContext(), str,
                        longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is shown at once; from any other thread it is queued to the
        // main looper.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
