package com.dalreria.android.core.identity;

import android.os.Environment;

import com.alibaba.fastjson.JSON;

import app.log.LogUtils;
import app.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Device-id files on shared storage, written by DeviceIdBroadcaster so the device id outlives the
 * app's own data.
 */
public class DeviceIdManager {

    /** Folders under the external storage root that hold the device-id files. */
    public static final List<String> storageDirs = Collections.singletonList(".core");

    public static File getStorageDir(String dir) {
        return new File(Environment.getExternalStorageDirectory(), dir);
    }

    public static boolean getPermissionState() {
        return CommonUtils.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Writes the data as JSON into the file; false when there is no file or writing fails. */
    public static boolean writeDeviceId(DeviceIdData data, File file) {
        if (file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            LogUtils.debugWithThrowable("DeviceIdManager", e);
            return false;
        }
    }

    public static class DeviceIdData {
        public String deviceId;
        public String coreId;
    }
}
