/*
 * Switches status-bar icons between dark and light on one vendor ROM. Below Android M it first
 * tries a setStatusBarDarkIcon method looked up on Activity by reflection, and if that is missing
 * or fails it falls back to flipping a vendor flag bit in the window's layout params. From M
 * onward it calls the inherited applyDarkIcon.
 */
package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import app.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FlymeStatusBar extends RomHelper {

    /**
     * 设置状态栏图标为深色和魅族特定的 UI
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public final void setFlymeDarkIcon(boolean dark, Window window) {
        // Both the flag constant and the flags field are read by reflection; when either is
        // absent, NoSuchFieldException is logged and the window is left untouched.
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and keeps the other bits: with value 0b0100
            // and bit 0b0001, dark gives 0b0101 and light gives 0b0100.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed params are written back with setAttributes so that the window picks up
            // the new flags.
            window.setAttributes(lp);
        } catch (NoSuchFieldException e) {
            LogUtils.debugWithThrowable("Exception", e);
        } catch (IllegalAccessException e) {
            LogUtils.debugWithThrowable("Exception", e);
        }
    }

    @Override
    public void setDarkStatusBar(boolean darkMode, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            if (null != window) {
                Method setStatusBarDarkIcon = null;
                try {
                    // getMethod finds only public methods, inherited ones included; when the
                    // method is absent the exception is logged and the flag-bit path is used
                    // instead.
                    setStatusBarDarkIcon = Activity.class.getMethod("setStatusBarDarkIcon", new Class[]{Boolean.TYPE});
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("默认替换", e);
                }
                if (null != setStatusBarDarkIcon) {
                    try {
                        setStatusBarDarkIcon.setAccessible(true);
                        setStatusBarDarkIcon.invoke(activity, darkMode);
                    } catch (Exception e2) {
                        // When invoking the method fails, the same flag-bit fallback is applied.
                        setFlymeDarkIcon(darkMode, activity.getWindow());
                        LogUtils.debugWithThrowable("Exception", e2);
                    }
                } else {
                    setFlymeDarkIcon(darkMode, window);
                }
            }
        } else {
            applyDarkIcon(darkMode, activity);
        }
    }
}
