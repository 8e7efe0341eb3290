/*
 * Gathers device, app, network, location and phone values into one ordered map and attaches that
 * map to request URLs, either as query parameters or as a JSON `_appinfo` entry in the fragment.
 * `collectDeviceInfo` builds the map in a fixed insertion order and applies the values of
 * registered providers last. `appendInfo` picks the query or fragment form. `appendQueryParams`
 * rebuilds a URL with `Uri.Builder`, folding in the query it already has, and `appendListParams`
 * adapts a header list to that call. State shared across calls is the static `providers` map and a
 * cached phone value kept in the core SharedPreferences.
 */
package app.net.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.location.LocationUtils;
import com.dalreria.android.core.permission.exception.PermissionException;

import app.core.util.CoreUtils;
import app.location.LocationInfo;
import app.log.LogUtils;
import app.net.HttpHeader;
import app.util.CommonUtils;
import app.util.DeviceInfo;
import app.util.EmulatorUtils;
import app.util.FileUtils;
import app.util.NetworkUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 向服务端上报的key和value
 */
public class AppInfo {

    /**
     * Supplies one extra value on demand; it is called on every `collectDeviceInfo`, so a value
     * that changes is read fresh each time.
     */
    public interface ValueProvider {
        String getValue();
    }

    /**
     * Insertion-ordered, so providers are applied in registration order and a later one can
     * overwrite an earlier one's key; registering an existing key replaces its provider.
     */
    public static Map<String, ValueProvider> providers = new LinkedHashMap<>();

    public static void registerProvider(String key, ValueProvider valueProvider) {
        providers.put(key, valueProvider);
    }

    public static void appendInfo(StringBuilder builder, String sign, Map<String, String> param,
                                  boolean isPath, JSONObject config) {
        // Path mode rewrites the whole builder as a URL with merged query parameters; the other
        // mode appends to the fragment and leaves the rest of the builder untouched.
        if (isPath) {//拼接在url参数上
            // Nothing is parsed or collected for an empty builder, so the device info is dropped
            // silently.
            if (builder == null || builder.length() == 0) {
                return;
            }

            String oriUrl = builder.toString();
            Map<String, String> map = collectDeviceInfo();
            // Caller params are put after the device info, so a caller key such as `_version`
            // overrides the collected value.
            if (CoreUtils.isNotEmptyMap(param)) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }

            // This only logs; the reserved keys are still sent.
            if (map.containsKey("_config") || map.containsKey("_appinfo")) {
                LogUtils.error("tag", "参数里面不允许带有_config或者_appinfo");
            }
            String newUrl = appendQueryParams(oriUrl, map);
            // The builder is reused in place, so the caller's reference now holds the rewritten
            // URL.
            builder.delete(0, builder.length()).append(newUrl);
        } else {//拼在fragment位置上
            // Joins to an existing fragment correctly: "a" becomes "a#_appinfo=…", "a#x" becomes
            // "a#x&_appinfo=…", and "a#" gets nothing extra.
            if (builder.indexOf("#") == -1) {//没有fragment
                builder.append("#");
            } else if (builder.indexOf("#") != builder.length() - 1) {//fragment非末尾位置
                builder.append("&");
            }
            StringBuilder appInfo = new StringBuilder();

            HashMap<String, String> info = collectDeviceInfo();
            // Each value is URL-encoded before the JSON is built, so the JSON text itself is not
            // encoded as a whole; replacing values of existing keys does not change the map's
            // structure during iteration.
            for (Map.Entry<String, String> entry : info.entrySet()) {
                info.put(entry.getKey(), CommonUtils.urlEncode(entry.getValue(), "UTF-8"));
            }
            JSONObject json = new JSONObject(info);
            appInfo.append("_appinfo=");
            appInfo.append(json.toString());

            if (config != null) {
                appInfo.append("&_config=");
                // Unlike `_appinfo`, the config JSON is URL-encoded as one string.
                appInfo.append(CommonUtils.urlEncode(config.toString(), "UTF-8"));
            }

            builder.append(appInfo.toString());
        }
    }

    public static String appendQueryParams(String origin, Map<String, String> map) {
        if (CommonUtils.isBlank(origin)) {
            return origin;
        }
        if (CoreUtils.isEmptyMap(map)) {
            return origin;
        }
        // The URL's own query wins: any name already in the URL overwrites the same key in `map`,
        // and the caller's map is mutated by this.
        Uri uri = Uri.parse(origin);
        Set<String> names = uri.getQueryParameterNames();
        if (CoreUtils.isNotEmptyCollection(names)) {
            for (String name : names) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
        // Only scheme, authority, path and fragment are copied, so the original query is dropped
        // here and re-added from `map`; the order of parameters follows the map's iteration order.
        Uri.Builder builder = new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .encodedFragment(uri.getEncodedFragment());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

    public static String appendListParams(String origin, List<HttpHeader> listMap) {
        if (CommonUtils.isBlank(origin)) {
            return origin;
        }
        if (CoreUtils.isEmptyCollection(listMap)) {
            return origin;
        }
        // If the list repeats a name, the last value wins because later `put` calls overwrite
        // earlier ones.
        Map<String, String> data = new LinkedHashMap<>();
        for (HttpHeader pair : listMap) {
            data.put(pair.name, pair.value);
        }
        return appendQueryParams(origin, data);
    }

    public static HashMap<String, String> collectDeviceInfo() {
        // A `LinkedHashMap` keeps the keys in the order they are put below, which fixes their
        // order in the URL or JSON.
        HashMap<String, String> data = new LinkedHashMap<>();

        TelephonyManager telephonyManager;
        String channel = CommonUtils.getChannel();
        String renyuan = CommonUtils.getChannelExtra();
        String version = CommonUtils.getVersionName();
        String deviceId;
        //获取设备Id
        if (EmulatorUtils.isEmulator()) {
            deviceId = "77777777777777777777777777777777";
        } else {
            deviceId = null;
            // Any exception, including a missing permission or a null service, is swallowed so
            // collection continues.
            try {
                telephonyManager = ((TelephonyManager) AppConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE));
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
            // A blank or unavailable ID becomes a fixed constant, so `_imei` is never blank.
            if (CommonUtils.isBlank(deviceId)) {
                deviceId = "123";
            }
        }

        //获取系统信息
        String version2 = DeviceInfo.getBuildId();

        //设备型号
        String model = DeviceInfo.getModel();

        //网络运营商
        String operator;
        // Without the permission the carrier is reported as an empty string rather than failing
        // the whole collection.
        try {
            operator = CommonUtils.getCarrierName();
        } catch (PermissionException e) {
            operator = "";
            LogUtils.error("PermissionException", e.getMessage());
        }

        //app名字
        String appName = CommonUtils.getStringRes(CommonUtils.getStringResId("product"));
        String product = CommonUtils.getStringRes(CommonUtils.getStringResId("product_category"));
        String name = DeviceInfo.getAppName();
        if (CommonUtils.isBlank(name)) {
            name = "";
        }

        DisplayMetrics dm = FileUtils.getDisplayMetrics();

        data.put("_platform", "android");
        data.put("", "");
        //应用名称
        data.put("_appName", appName);
        //产品类型
        data.put("_product", name);
        //渠道编号
        data.put("_vendor", channel);
        //人员编号
        data.put("_renyuan", renyuan);
        //版本号
        data.put("_version", version);
        data.put("_system", version2);
        //制造商
        data.put("_manufacturer", Build.MANUFACTURER);
        //系统版本
        data.put("_systemVersion", Build.VERSION.RELEASE);
        //设备型号
        data.put("_device", model);
        //IMEI
        data.put("_imei", deviceId);

        data.put("_productCategory", product);

        data.put("_operator", operator);//网络运营商
        // Both keys are filled from the same call.
        data.put("_androidId", CoreUtils.getDeviceId());//设备id
        data.put("_deviceId", CoreUtils.getDeviceId());
        data.put("_mac", CoreUtils.getAltDeviceId());
        data.put("_appUser", CoreUtils.getCoreId());
        data.put("_pkgName", AppConfig.getAppPackageName());
        data.put("_screenDpi", String.valueOf(dm.density));
        data.put("_screenWidth", String.valueOf(dm.widthPixels));
        data.put("_screenHeight", String.valueOf(dm.heightPixels));

        //联网类型
        String net = "unknown";//未知
        // "unknown" stays when offline, when there is no active network info, or for network types
        // other than Wi-Fi and mobile.
        if (NetworkUtils.isNetworkConnected()) {
            NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    net = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            net = "";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            net = "";
                            break;
                        default:
                            net = "";
                            break;

                    }
                }
            }
        }
        data.put("_network", net);

        // 首次启动到目前是第几次登陆
        String launchCount = String.valueOf(AppConfig.getContext()
                .getSharedPreferences("shiwenData.db", Context.MODE_PRIVATE).getInt("", 0));
        data.put("_launch", launchCount);

        // 首次启动的时间
        String launchTime = AppConfig.getLaunchTime();
        data.put("_firstTime", launchTime);
        // api level
        String apiLevel = String.valueOf(android.os.Build.VERSION.SDK_INT);
        data.put("_apiLevel", apiLevel);

        // 电话号码，已经加密
        String encryptStr = CoreUtils.getCorePrefs().getString("encrypt_phone_num", "");
        if (CommonUtils.isBlank(encryptStr)) {
            String telNumber = "";
            TelephonyManager phoneMgr = (TelephonyManager) AppConfig.getContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            try {
                telNumber = phoneMgr.getLine1Number();
            } catch (SecurityException e) {
                LogUtils.debug("SecurityException", e.getMessage());
            }
            // Numbers shorter than 11 characters are treated as absent.
            if (CommonUtils.isBlank(telNumber) || telNumber.length() < 11) {
                telNumber = "";
            }
            if (!CommonUtils.isBlank(telNumber)) {
                try {
                    byte[] result = telNumber.getBytes(StandardCharsets.UTF_8);
                    byte[] phoneMd5Bytes = "vendor.example".getBytes(StandardCharsets.UTF_8);
                    // Each UTF-8 byte is XORed with the key bytes in turn, cycling with `i %
                    // length`. With a 14-byte key, byte 15 uses key byte 1 again. The XOR is done
                    // in place over `result`.
                    int i = 0;
                    for (byte b : result) {
                        result[i] = (byte) (b ^ phoneMd5Bytes[i++ % phoneMd5Bytes.length]);
                    }

                    StringBuilder sb = new StringBuilder();
                    for (byte b : result) {
                        sb.append(String.format("", b));
                    }
                    String resultStr = sb.toString();

                    encryptStr = resultStr;
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("", e);
                    encryptStr = "";
                }
            } else {
                encryptStr = "";
            }

            // Only a non-blank result is persisted, so a device with no readable number retries on
            // every call; `apply` writes in the background.
            if (!CommonUtils.isBlank(encryptStr)) {
                SharedPreferences.Editor editor = CoreUtils.getCorePrefs().edit();
                editor.putString("encrypt_phone_num", encryptStr);
                editor.apply();
            }
        }
        data.put("", encryptStr);

        LocationInfo ld = LocationUtils.getLocation();
        // Location keys are omitted entirely when no location is available, rather than sent
        // empty.
        if (ld != null) {
            data.put("_gpsType", "");
            data.put("_cityName", ld.cityName);
            // A null city code or the literal text "null" in any case becomes an empty string; the
            // same code is sent under two keys.
            String cityCode = ld.cityCode == null || "null".equalsIgnoreCase(ld.cityCode) ? "" : ld.cityCode;
            data.put("_cityCode", cityCode);
            data.put("_gpsCity", cityCode);
            data.put("_longitude", String.valueOf(ld.longitude));
            data.put("_latitude", String.valueOf(ld.latitude));
        }

        String ipCity = LocationUtils.getIpCity();
        // A blank IP city is left out of the map.
        if (CommonUtils.isNotBlank(ipCity)) {
            data.put("_ipCity", ipCity);
        }

        // Providers run last, so they can override any built-in key; a provider returning null
        // leaves the existing value in place.
        for (Map.Entry<String, ValueProvider> entry : providers.entrySet()) {
            String value = entry.getValue().getValue();
            if (value != null) {
                data.put(entry.getKey(), value);
            }
        }

        return data;
    }
}
