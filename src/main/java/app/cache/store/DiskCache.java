/*
 * Stores cache entries on disk through DiskLruCache, each one a JSON document holding the
 * response's JSON object plus its cacheTime and checkTime. put and remove are synchronized and
 * call ensureOpen first, which opens the cache lazily or reopens it after it closes. Configuration
 * fields such as directory and maxSize must therefore be set before the first put or remove. If
 * opening fails with an IOException, the failure is logged and the call returns without doing
 * anything.
 */
package app.cache.store;

import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.config.AppConfig;

import app.api.cache.CacheEntry;
import app.api.cache.CacheStorage;
import app.log.LogUtils;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.core.util.CoreUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p> 磁盘缓存
 */
public class DiskCache implements CacheStorage {

    /**
     * Passed to DiskLruCache.open together with valueCount; valueCount 1 matches the single stream
     * index 0 that put writes.
     */
    public int appVersion = 1; // 磁盘缓存App版本
    public int valueCount = 1; // 缓存值数量

    public String directory; // 本地磁盘缓存存放路径
    /**
     * 1024 * 1024 * 32 = 33,554,432 bytes.
     */
    public long maxSize = 1024 * 1024 * 32; // 磁盘缓存允许的最大空间（默认32M）
    public DiskLruCache lruCache; // LRU算法的缓存器

    public DiskCache() {
    }

    /**
     * The builder argument is not read, so every field keeps its default value.
     */
    public DiskCache(DiskCacheBuilder builder) {
    }

    @Override
    public synchronized void put(String key, CacheEntry cacheEntry) {
        ensureOpen();
        if (null == lruCache) return;
        OutputStream outputStream = null;
        ByteArrayInputStream inputStream = null;
        DiskLruCache.Editor editor = null;
        try {
            // DiskLruCache returns null while another edit of the same key is open; put then
            // returns without writing.
            editor = lruCache.edit(key);
            if (null == editor) return;
            outputStream = editor.newOutputStream(0);
            JSONObject apiResponse = cacheEntry.response.getJsonObject();

            JSONObject object = new JSONObject();
            object.put("apiResponse", apiResponse);
            object.put("cacheTime", cacheEntry.cacheTime);
            object.put("checkTime", cacheEntry.checkTime);
            inputStream = new ByteArrayInputStream(object.toJSONString().getBytes("utf-8"));

            FileUtils.copyStream(inputStream, outputStream);
            // Commit runs only after the full copy; an IOException skips it, is logged and the edit is aborted.
            editor.commit();
        } catch (IOException e) {
            LogUtils.debugWithThrowable("默认替换", e);
            if (null != editor) {
                editor.abortUnlessCommitted();
            }
        } finally {
            CoreUtils.closeStream(outputStream);
            CoreUtils.closeStream(inputStream);
        }
    }

    /**
     * A blank directory falls back to the context's cache dir; if it is still blank,
     * IllegalArgumentException is thrown, and ensureOpen does not catch it, so it propagates out
     * of put and remove.
     */
    public final void open() throws IOException {
        if (CommonUtils.isBlank(directory)) {
            if (null != AppConfig.getContext()) {
                directory = AppConfig.getContext().getCacheDir().getAbsolutePath();
            }
        }
        if (CommonUtils.isBlank(directory)) {
            throw new IllegalArgumentException("缓存目录不能为空");
        }
        // 去掉目录末尾的"/"
        String cacheDir = directory;
        // Only one trailing slash is removed: "/data/cache/" becomes "/data/cache".
        if (cacheDir.endsWith("/")) {
            cacheDir = cacheDir.substring(0, cacheDir.length() - 1);
        }
        lruCache = DiskLruCache.open(new File(cacheDir), appVersion, valueCount, maxSize);
    }

    @Override
    public synchronized void remove(String key) {
        ensureOpen();
        if (null == lruCache) return;
        try {
            lruCache.remove(key);
        } catch (IOException e) {
            LogUtils.debugWithThrowable("默认替换", e);
        }
    }

    /**
     * A null lruCache covers a first use or an earlier failed open; isClosed covers a cache closed
     * elsewhere.
     */
    public final void ensureOpen() {
        if (null == lruCache || lruCache.isClosed()) {
            //保持持续开启状态
            try {
                open();
            } catch (IOException e) {
                LogUtils.debugWithThrowable("默认替换", e);
            }
        }
    }

}
