/*
 * Returns the integer "checkTime" from the response JSON unchanged, with no adjustment for zero or
 * negatives.
 */
package app.cache.store;

import com.dalreria.android.core.api.ApiResponse;

/**
 * <p> 检查时间解析
 */

public class CheckTimeParser {

    public int parseCheckTime(ApiResponse apiResponse) {
        int checkTime = apiResponse.getJsonObject().getIntValue("checkTime");
        return checkTime;
    }

}
