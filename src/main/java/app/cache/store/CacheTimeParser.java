/*
 * Reads the integer "cacheTime" from the response JSON and maps zero or any negative value to -1.
 */
package app.cache.store;

import com.dalreria.android.core.api.ApiResponse;

/**
 * <p> 缓存时间解析
 */

public class CacheTimeParser {

    public int parseCacheTime(ApiResponse apiResponse) {
        int cacheTime = apiResponse.getJsonObject().getIntValue("cacheTime");
        if (cacheTime <= 0) cacheTime = -1;
        return cacheTime;
    }

}
