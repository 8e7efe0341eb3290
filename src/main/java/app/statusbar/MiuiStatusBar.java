/*
 * Switches status-bar icons between dark and light on one vendor ROM. It reads the ROM version
 * name once with the getprop command and caches it in the static DeviceInfo.cachedText, which
 * later calls share. The listed older versions get a vendor window extra flag set by reflection,
 * and every other version uses the inherited applyDarkIcon.
 */
package app.statusbar;

import android.app.Activity;
import android.os.Build;

import app.log.LogUtils;
import app.util.DeviceInfo;

import app.core.util.CoreUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiStatusBar extends RomHelper {

    @Override
    public void setDarkStatusBar(boolean darkMode, Activity activity) {
        // 读取并缓存 MIUI 版本名
        if (DeviceInfo.cachedText == null) {
            BufferedReader bufferedReader = null;
            try {
                // If the command fails or prints nothing, the cache stays null and the lookup runs
                // again on the next call.
                Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line;
                if ((line = bufferedReader.readLine()) != null) {
                    DeviceInfo.cachedText = line;
                }
            } catch (IOException e) {
                LogUtils.debugWithThrowable("默认替换", e);
            } finally {
                CoreUtils.closeStream(bufferedReader);
            }
        }
        String version = DeviceInfo.cachedText;
        // V6 to V8 always take the extra-flag path, and V9 takes it only below Android M; an
        // unknown or null version goes to applyDarkIcon.
        boolean legacyVersion = "V6".equals(version) || "V7".equals(version) || "V8".equals(version) || ("V9".equals(version) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
        if (legacyVersion) {
            Class clazz = activity.getWindow().getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is always the flag, and the first is the flag for dark mode
                // or 0 for light mode.
                extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                LogUtils.debugWithThrowable("默认替换", e);
            }
        } else {
            applyDarkIcon(darkMode, activity);
        }
    }

}
