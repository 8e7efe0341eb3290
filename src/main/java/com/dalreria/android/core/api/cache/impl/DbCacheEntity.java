/*
 * Persistable form of a cached API response, holding the key, two timestamps and the response's
 * JSON text. The two-argument constructor builds it from a CacheEntry, and toCacheApiResponse
 * turns it back into one. The text round-trips through ApiResponse, so a restored entry has its
 * success flag, error code and message reparsed from the stored JSON. The deprecated accessors
 * read and write the same fields as the TimestampMs ones.
 */
package com.dalreria.android.core.api.cache.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.db.IdEntity;
import app.api.cache.CacheEntry;
import app.log.LogUtils;

/**
 * DbCacheEntity
 * 缓存的持久化实体，与内存中的 {@link CacheEntry} 互相转换
 */
public class DbCacheEntity extends IdEntity {

    public String cacheKey;

    // 缓存时间
    public long cacheTimestampMs;
    // 最后检查时间
    public long checkTimestampMs;

    public String cacheValue;


    public DbCacheEntity() {
    }

    public DbCacheEntity(String cacheKey, CacheEntry cacheEntry) {
        this.cacheKey = cacheKey;
        this.cacheTimestampMs = cacheEntry.cacheTime;
        this.checkTimestampMs = cacheEntry.checkTime;
        this.cacheValue = getCacheValue(cacheEntry);
    }

    /**
     * Returns an empty string rather than null when the entry has no response or the response has
     * no JSON object, so cacheValue is never null when built from a CacheEntry.
     */
    public static String getCacheValue(CacheEntry cacheEntry) {
        ApiResponse response = cacheEntry.response;
        if (response != null) {
            JSONObject json = response.getJsonObject();
            if (json != null) {
                return json.toJSONString();
            }
        }
        return "";
    }

    public String getCacheKey() {
        return cacheKey;
    }

    @Deprecated
    public long getCacheTime() {
        return cacheTimestampMs;
    }

    public long getCacheTimestampMs() {
        return cacheTimestampMs;
    }

    @Deprecated
    public long getCheckTime() {
        return checkTimestampMs;
    }

    public long getCheckTimestampMs() {
        return checkTimestampMs;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 设置缓存保存时间
     */
    @Deprecated
    public void setCacheTime(long cacheTime) {
        this.cacheTimestampMs = cacheTime;
    }

    public void setCacheTimestampMs(long cacheTimestampMs) {
        this.cacheTimestampMs = cacheTimestampMs;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    @Deprecated
    public void setCheckTime(long checkTime) {
        this.checkTimestampMs = checkTime;
    }

    public void setCheckTimestampMs(long checkTimestampMs) {
        this.checkTimestampMs = checkTimestampMs;
    }

    /**
     * 将持久化实体对象转换成可读的 {@link CacheEntry}
     */
    public CacheEntry toCacheApiResponse() {
        CacheEntry cacheEntry = new CacheEntry();

        cacheEntry.cacheTime = cacheTimestampMs;
        cacheEntry.checkTime = checkTimestampMs;

        // A null cacheValue yields an entry with the timestamps but no response; the same happens
        // when parsing yields null.
        if (cacheValue != null) {
            JSONObject json = JSON.parseObject(cacheValue);
            if (json != null) {
                try {
                    cacheEntry.response = new ApiResponse(json);
                } catch (InternalException e) {
                    // If the ApiResponse constructor rejects the stored object, the whole entry is
                    // dropped, so callers must handle a null return.
                    LogUtils.debugWithThrowable("默认替换", e);
                    return null;
                }
            }
        }

        return cacheEntry;
    }
}
