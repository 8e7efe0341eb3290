/*
 * Sets status-bar icon shading; subclasses implement setDarkStatusBar per ROM, and applyDarkIcon
 * toggles the Android M+ light-status-bar flag.
 */
package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏图标深浅色的设置，各 ROM 的子类各自实现
 */
public abstract class RomHelper {

    public abstract void setDarkStatusBar(boolean darkMode, Activity activity);

    /**
     * Android M 起的通用做法：切换 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     */
    public void applyDarkIcon(boolean darkMode, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Only the light-status-bar bit changes; the other flags read from the decor view are
            // kept, and before M nothing happens.
            decorView.setSystemUiVisibility(darkMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
