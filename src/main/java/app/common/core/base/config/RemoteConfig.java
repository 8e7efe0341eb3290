/*
 * Holds server key/value settings in a volatile map. load() replaces the map wholesale from a
 * background thread, so readers see either the old map or the fully built new one, never a
 * half-filled one.
 */
package app.common.core.base.config;

import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.config.AppConfig;

import app.api2.BaseApi;
import app.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程配置：启动时从服务端拉取键值对，之后按键读取；拉取完成前或失败时返回调用方给的默认值
 */
public final class RemoteConfig {

    private static final RemoteConfig instance = new RemoteConfig();

    private volatile Map<String, String> values = new HashMap<>();

    public static RemoteConfig getInstance() {
        return instance;
    }

    /**
     * 在后台线程拉取配置，替换当前的全部键值
     */
    public void load() {
        AppConfig.execute(() -> {
            try {
                JSONObject data = new BaseApi().get("/api/open/config").getData();
                Map<String, String> loaded = new HashMap<>();
                if (data != null) {
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        // Every value is kept as its toString text, so numbers and nested objects
                        // come back as strings. A JSON null stays null and reads as the caller's
                        // default.
                        loaded.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
                    }
                }
                values = loaded;
            } catch (Exception e) {
                // On failure the previous values stay in place.
                LogUtils.debugWithThrowable("RemoteConfig", e);
            }
        });
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
