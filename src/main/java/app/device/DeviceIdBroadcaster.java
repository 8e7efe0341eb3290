/*
 * Saves a device id to a preference and to each configured storage directory. If any directory
 * write succeeds, it sends a broadcast carrying the id, the permission state and this package
 * name. Being a Runnable, it can be handed to a background thread or executor.
 */
package app.device;

import android.content.Intent;
import android.net.Uri;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.identity.DeviceIdManager;

import app.core.util.CoreUtils;
import app.crypto.DigestUtil;
import app.log.LogUtils;
import app.util.CommonUtils;

import java.io.File;

public final class DeviceIdBroadcaster implements Runnable {
    public final String deviceId;
    public final DeviceIdManager.DeviceIdData data;

    public DeviceIdBroadcaster(String deviceId, DeviceIdManager.DeviceIdData data) {
        this.deviceId = deviceId;
        this.data = data;
    }

    @Override
    public void run() {
        // 对DeviceId进行输出
        {
            // The preference is written before any file work, so the id is kept even when every
            // file write fails.
            CommonUtils.savePref("swUniqueId.db", "swUniqueId", this.deviceId);

            // 是否广播 deviceId，有任一文件写入成功则广播消息
            boolean broadcast = false;
            // 将配置的广播文件循环创建，并获取结果
            for (String file : DeviceIdManager.storageDirs) {
                File extra = null;
                // Without the external storage write permission, extra stays null, but
                // writeDeviceId is still called for this directory.
                if (CommonUtils.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    try {
                        // The file name is derived by DigestUtil.encryptToBase64 from the package
                        // name joined with CoreUtils.getDeviceId().
                        String strTemp = AppConfig.getAppPackageName() + CoreUtils.getDeviceId();
                        String fileName = DigestUtil.encryptToBase64(strTemp);
                        File created = new File(DeviceIdManager.getStorageDir(file), fileName);
                        // Parent directories are made first, and createNewFile leaves an existing
                        // file as it is. A .nomedia file beside it makes the Android media scanner
                        // skip the directory.
                        created.getParentFile().mkdirs();
                        created.createNewFile();
                        new File(created.getParentFile(),".nomedia").createNewFile();
                        extra = created;
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable("DeviceIdManager", e);
                    }
                }
                // 将设备信息写入文件
                broadcast |= DeviceIdManager.writeDeviceId(data, extra);
            }
            // Because the loop uses |= rather than stopping at a success, every directory is
            // attempted; one true result is enough to broadcast.
            if (broadcast) {
                Intent broadcastIntent = new Intent("cn.shiwen.action.core.uim");
                // Flag 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, so the broadcast also reaches
                // apps in the stopped state.
                broadcastIntent.addFlags(32);
                // setDataAndNormalize lowercases the URI scheme before setting the data.
                broadcastIntent.setDataAndNormalize(Uri.parse("sampleapp://update-device-id.example")
                        .buildUpon().appendQueryParameter("deviceId", this.deviceId)
                        .appendQueryParameter("permission",
                                String.valueOf(DeviceIdManager.getPermissionState()))
                        .appendQueryParameter("from",
                                    AppConfig.getContext().getPackageName())
                        .build());
                AppConfig.getContext().sendBroadcast(broadcastIntent);
            }
        }
    }
}
