/*
 * Holds one cached response with its check and expiry times in epoch milliseconds; the
 * three-argument constructor also takes eTag from the response JSON.
 */
package app.api.cache;

import com.dalreria.android.core.api.ApiResponse;

public class CacheEntry {
    public ApiResponse response;
    public long checkTime;
    public long cacheTime;

    public String eTag;

    public CacheEntry() {
    }

    public CacheEntry(ApiResponse response, long checkTime, long cacheTime) {
        // 从键值对的值中获取出结果
        this.response = response;
        // 该缓存项可以不访问服务器的时间
        this.checkTime = checkTime;
        // 该缓存项的过期时间
        this.cacheTime = cacheTime;

        // A null response throws here.
        this.eTag = response.getJsonObject().getString("eTag");
    }
}
