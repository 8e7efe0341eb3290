/*
 * Static helpers that read device facts: SDK level, model, build ID, Android ID, MAC address,
 * status bar height, screen width and app name. ROM detection for MIUI and Flyme runs when the
 * class loads and picks the RomHelper kept in romHelper, and the MIUI answer is also cached in
 * isMiui. Calls that need a Context get it from AppConfig.getContext(). Several methods log
 * failures and return fallback values instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.dalreria.android.core.config.AppConfig;

import app.core.util.CoreUtils;
import app.log.LogUtils;
import app.statusbar.DefaultStatusBar;
import app.statusbar.FlymeStatusBar;
import app.statusbar.MiuiStatusBar;
import app.statusbar.RomHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {
    public static String cachedText;
    public static int cachedNumber;
    public static String cachedOtherText;

    /**
     * 缓存Rom帮助类
     */
    public static RomHelper romHelper;

    static {
        // MIUI is checked before Flyme; a ROM that matches neither gets the default helper.
        romHelper = isMiui() ? new MiuiStatusBar() : isFlyme() ? new FlymeStatusBar() : new DefaultStatusBar();
    }

    /**
     * 是否是小米系统
     */
    public static Boolean isMiui = null;

    //-----------------------------------------------------------  DeviceInfo start
    /**
     * 判断sdk版本
     * @param apiLevel api 版本
     * @return true:版本号>=判断版本号；false:版本号<判断版本号
     */
    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }


    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取 mac地址
     * @return mac地址
     */
    public static String getMacAddress(){
        WifiInfo info;
        String strMac;

        // Before Android M the WifiManager connection info is tried first, and its address is used
        // only if isValidMac accepts it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final WifiManager systemService = (WifiManager) AppConfig.getContext()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            info = systemService.getConnectionInfo();

            if (info != null && isValidMac(info.getMacAddress())) {
                return info.getMacAddress();
            }
        }

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            if (CoreUtils.isNotEmptyCollection(all)) {
                for (NetworkInterface nif : all) {
                    // Only the interface named wlan0, in any letter case, is considered.
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // A wlan0 with no hardware address ends the search with an empty string,
                        // not the placeholder returned at the end.
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Pads bytes 0 to 15 to two hex digits; negative bytes become 0x80 to 0xFF
                        // after masking and already give two digits, so 0x0A and 0xB3 yield
                        // "0a:b3".
                        if (b >= 0 && b < 16) {
                            res1.append("0");
                        }
                        res1.append(Integer.toHexString(b & 0xFF));
                        res1.append(":");
                    }
                    if (res1.length() > 0) {
                        // Drops the trailing colon; the length check covers an empty address
                        // array.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    strMac = res1.toString();
                    if (isValidMac(strMac)) {
                        return strMac;
                    }
                }
            }
        } catch (Exception e) {
            // Errors while listing interfaces are logged and fall through to the placeholder.
            LogUtils.debugWithThrowable("Exception", e);
        }

        // This is the same value isValidMac rejects, so callers can test the result with it.
        return "02:00:00:00:00:00";
    }

    /**
     * 获取 AndroidId
     * @return AndroidId
     */
    public static String getAndroidId() {

        String androidId = Settings.Secure.getString(
                AppConfig.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Settings.Secure.getString returns null when the value is not set, and that null is
        // passed on.
        return androidId;
    }

    /**
     * 获取状态栏高度
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        //获取status_bar_height资源的ID
        // "dimen"为资源的定义类型；"android"为分组名
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        // 根据资源ID获取响应的尺寸值
        return Resources.getSystem().getDimensionPixelSize(resourceId);
    }

    /**
     * 获取 Build.ID
     * @return Build-Id
     */
    public static String getBuildId() {
        return Build.ID;
    }

    //-----------------------------------------------------------  DeviceInfo end

    //----------------------------------------------------------- Tool start
    /**
     * 判断是不是小米系统
     * @return true,是小米的；false,不是小米的
     */
    public static boolean isMiui(){
        // Probes only once; later calls return the cached flag.
        if (isMiui == null) {
            // Set before probing, so a failed read leaves the cached answer false and is not
            // retried.
            isMiui = false;
            BufferedReader reader = null;
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    // android 8.0 及以上，读取 getprop 的输出
                    Process p =  Runtime.getRuntime().exec("getprop");
                    reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                }else {
                    // Earlier versions read the build properties file directly.
                    File f = new File("/system/build.prop");
                    reader = new BufferedReader(new FileReader(f));
                }

                String line;
                while ((line = reader.readLine()) != null){
                    // Any line containing the MIUI version code property marks the device as MIUI.
                    if (line.contains("ro.miui.ui.version.code")) {
                        isMiui = true;
                        break;
                    }
                }
            } catch (IOException e) {
                LogUtils.debugWithThrowable("默认替换",e);
            }finally {
                CoreUtils.closeStream(reader);
            }

        }
        return isMiui;
    }

    /**
     * 判断是不是魅族 Flyme 系统
     * @return true,是魅族的；false,不是魅族的
     */
    private static boolean isFlyme(){
        try {
            // Matches "flyme" anywhere in the build display string, ignoring case; any exception,
            // such as a null display string, counts as not Flyme.
            return Build.DISPLAY.toLowerCase().contains("flyme");
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换",e);
            return false;
        }
    }

    /**
     * 判断是否有效的 mac 地址
     * @param macAddress mac 地址
     * @return true，有效；false，无效
     */
    public static boolean isValidMac(String macAddress) {
        // Blank strings and the placeholder address, compared ignoring case, are both invalid.
        return CommonUtils.isNotBlank(macAddress) && !"02:00:00:00:00:00".equalsIgnoreCase(macAddress);
    }

    //----------------------------------------------------------- Tool end

    //----------------------------------------------------------- Stateless start
    /**
     * 获取屏幕真实宽度
     * @param wm 窗口管理者
     * @return 屏幕真实宽度
     */
    public static int getScreenWidth(WindowManager wm) {
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the full display size without subtracting system decoration such as
        // a navigation bar.
        display.getRealSize(point);
        return point.x;
    }


    /**
     * 获取 APP 的名字
     * @return 返回 APP 的名字
     */
    public static String getAppName() {
        try {
            Context context = AppConfig
                    .getContext();
            // Reads the label from this package's ApplicationInfo; any failure, such as a missing
            // package, gives an empty string.
            return String.valueOf(context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA).loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            LogUtils.debugWithThrowable("默认替换",e);
        }
        return "";
    }
    //----------------------------------------------------------- Stateless end

}
