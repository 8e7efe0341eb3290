/*
 * Builds the intent that opens a settings screen. Below API 23 this is the launch intent of one
 * fixed package; otherwise it is the general system settings action, started as a new task.
 */
package app.permission.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("WeakerAccess")
public final class ContextSettingsIntentProvider implements SettingsIntentProvider {
    public Context context;

    public ContextSettingsIntentProvider(Context context) {
        if (context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
        this.context = context;
    }

    @Override
    public Intent createSettingsIntent() {
        if (Build.VERSION.SDK_INT < 23) {
            // getLaunchIntentForPackage returns null when that package is not installed or has no
            // launcher activity, so callers can receive null.
            return this.context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        } else {
            Intent intent = new Intent();
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets the intent be started from a context
            // that is not an activity.
            intent.addFlags(268435456);
            intent.setAction("android.settings.SETTINGS");
            return intent;
        }

    }
}
