/*
 * Builds the settings the response cache reads: which disk directory holds entries, how paths
 * become keys, and how long entries stay fresh. createDefault picks a writable directory, opens a
 * DiskCache there and fills every field, or returns the shared DEFAULT instance if either step
 * fails, so callers get a complete config or the empty one. readEntry turns a path into a key,
 * reads the stored JSON and rebuilds a CacheEntry from it.
 */
package app.api.cache;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.cache.store.CacheTimeParser;
import app.cache.store.CheckTimeParser;
import app.cache.store.DefaultCacheKey;
import app.cache.store.DiskCache;
import app.log.LogUtils;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.cache.CacheMode;
import com.dalreria.android.core.config.AppConfig;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * 自定义缓存设置
 *
 */
public class CacheConfig {

    /**
     * Shared empty config with every reference field null and enabled true; callers recognise it
     * by identity, validateConfig skips it, and readEntry returns null for it because storage is
     * null.
     */
    public static final CacheConfig DEFAULT = new CacheConfig();
    public KeyGenerator keyGenerator;//键名生成器
    public CheckTimeParser checkTimeGenerator;
    public CacheTimeParser cacheTimeGenerator;//缓存时间 生成器
    public CacheStorage storage;
    public CacheMode cacheMode;//缓存模式
    public long remoteFirstTimeout;
    public boolean enabled = true;//总开关 默认开启

    /**
     * 创建一个默认的缓存设置
     */
    public static CacheConfig createDefault() {
        Context context = AppConfig.getContext();

        File cacheDir = null;
        // 确定缓存存储路径

        // 1. 私有路径
        String state = "";
        // A NullPointerException leaves state empty, which fails the MEDIA_MOUNTED check and sends
        // the lookup to the internal cache directory.
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // 取不到外部存储状态时按未挂载处理
        }

        // External storage is used only when mounted and WRITE_EXTERNAL_STORAGE is granted (0 is
        // PermissionChecker's granted result); the path is Android/data/<package>/cache under the
        // external root.
        if (Environment.MEDIA_MOUNTED.equals(state) &&
                PermissionChecker.checkCallingOrSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {

            // get or create base dir
            File baseDir = new File(Environment.getExternalStorageDirectory(), "Android");
            baseDir = new File(baseDir, "data");
            baseDir = new File(baseDir, context.getPackageName());
            baseDir = new File(baseDir, "cache");

            // .nomedia is made only when this call creates the directory; a failed mkdirs clears
            // baseDir so the internal cache directory is tried next.
            if (!baseDir.exists()) {
                if (baseDir.mkdirs()) {
                    // create .nomedia file to disable media scanning
                    try {
                        File file = new File(baseDir, ".nomedia");
                        file.createNewFile();
                    } catch (IOException e) {
                        // ignore
                        LogUtils.info("cache", "Can't create \".nomedia\" file in application external cache directory");
                    }
                } else {
                    LogUtils.warn("cache", "Unable to create external cache directory");
                    baseDir = null;
                }
            }

            cacheDir = baseDir;
        }

        // 2. 公共路径
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir == null) {
            String cacheDirPath = new StringBuilder("/data/data/")
                    .append(context.getPackageName())
                    .append("/cache/")
                    .toString();
            LogUtils.warn("cache", String.format("Can't define system cache directory! trying to use '%s'", cacheDirPath));
            cacheDir = new File(cacheDirPath);
        }

        // 3. 不存在创建
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // 4. 还是不存在, 创建失败了， 返回默认设置
        if (!cacheDir.exists()) {
            // A directory still missing after mkdirs makes the method return DEFAULT rather than a
            // config pointing at a missing path.
            cacheDir = null;
        }

        if (cacheDir == null) {
            return DEFAULT;
        }

        CacheConfig config = new CacheConfig();
        // 存储配置
        {
            CacheStorage storage = null;

            // If opening the DiskCache fails, DEFAULT is returned instead of a config with no
            // storage.
            try {
                DiskCache diskCache = new DiskCache(null);
                diskCache.directory = cacheDir.getAbsolutePath();
                diskCache.open();
                storage = diskCache;
            } catch (IOException ignored) {
                // 要么都存在, 要么都变为默认状态
                return DEFAULT;
            }
            config.storage = storage;
        }

        // 缓存索引配置
        config.keyGenerator = new DefaultCacheKey();

        // 缓存模式
        config.cacheMode = CacheMode.AUTO;

        // 缓存时间配置
        config.cacheTimeGenerator = new CacheTimeParser();
        config.checkTimeGenerator = new CheckTimeParser();

        config.remoteFirstTimeout = 10000;
        config.enabled = true;
        return config;
    }

    /**
     * 解析（反序列化）缓存节点
     *
     * @param key key
     * @return {@link CacheEntry}
     */
    public CacheEntry readEntry(String key) {

        // 没有存储器时没有缓存可读
        if (storage == null) {
            return null;
        }

        // The same keyGenerator builds the index CachePolicy uses for writes and removals, so
        // reads and writes meet on one key.
        String index = keyGenerator.generateKey(key);

        CacheEntry cacheEntry = null;
        DiskCache diskCache = (DiskCache) storage;
        diskCache.ensureOpen();
        // 判断是否有缓存
        try {
            // 从缓存上获取到键值对
            DiskLruCache.Snapshot entry = diskCache.lruCache.get(index);
            if (entry != null) {
                // Value slot 0 holds the entry as JSON with an apiResponse object plus cacheTime
                // and checkTime; fastjson's getLongValue gives 0 for a missing time, so such an
                // entry reads as expired.
                String json = entry.getString(0);
                try {
                    JSONObject entryJson = JSON.parseObject(json);
                    JSONObject apiResponseJson = entryJson.getJSONObject("apiResponse");
                    ApiResponse apiResponse = new ApiResponse(apiResponseJson);
                    long cacheTime2 = entryJson.getLongValue("cacheTime");
                    long checkTime2 = entryJson.getLongValue("checkTime");
                    cacheEntry = new CacheEntry(apiResponse, checkTime2, cacheTime2);
                } catch (JSONException e) {
                    LogUtils.warn("devtag", e.getMessage());
                    // Unparseable JSON deletes the entry, so the next read misses instead of
                    // failing again.
                    diskCache.remove(index);
                }
            }
        } catch (Exception e) {
            // Any other failure is logged and null is returned, which callers treat as no cache.
            LogUtils.debugWithThrowable("默认替换", e);
        }

        return cacheEntry;
    }
}
