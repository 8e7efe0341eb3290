/*
 * Debug-panel click handler with four shared instances chosen by type code. Types 0 and 1 switch
 * AppConfig.debugBuild on and off and then reload RemoteConfig. Types 2 and 3 copy the core id and
 * the device id to the clipboard and confirm with a toast.
 */
package unnamed;

import android.view.View;

import app.common.core.base.config.RemoteConfig;
import app.util.FileUtils;
import app.util.ToastUtils;
import com.dalreria.android.core.config.AppConfig;
import app.core.util.CoreUtils;

public final class DebugClickListener implements View.OnClickListener {
    /**
     * The listener holds no target, so one shared instance per type is enough.
     */
    public static final DebugClickListener TOGGLE_ON = new DebugClickListener(0);
    public static final DebugClickListener TOGGLE_OFF = new DebugClickListener(1);
    public static final DebugClickListener COPY_USER = new DebugClickListener(2);
    public static final DebugClickListener COPY_DEVICE_ID = new DebugClickListener(3);
    public final int type;

    public DebugClickListener(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        FileUtils.copyToClipboard(CoreUtils.getDeviceId());
                        ToastUtils.showToast("已复制androidId至粘帖板", false);
                        return;
                    }
                    // Any type outside 0 to 3 throws a NullPointerException.
                    throw null;
                }
                FileUtils.copyToClipboard(CoreUtils.getCoreId());
                ToastUtils.showToast("已复制appuser至粘帖板", false);
                return;
            }
            // load() is called only after the flag has been changed.
            AppConfig.debugBuild = false;
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            remoteConfig.load();
            return;
        }
        AppConfig.debugBuild = true;
        RemoteConfig remoteConfig2 = RemoteConfig.getInstance();
        remoteConfig2.load();
    }
}
