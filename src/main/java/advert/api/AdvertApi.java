/*
 * Fetches one ad space's configuration. It builds the /api/open/advert/space URL with the space id
 * and any extra query parameters, then passes it to the inherited getObject, which maps the reply
 * onto AdvertSpace. Its declared exceptions pass through uncaught.
 */
package advert.api;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.dalreria.android.advert.bean.AdvertSpace;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;

import app.api2.BaseApi;
import app.util.CommonUtils;

import java.util.Map;

/**
 * Ad space configuration. Failures reach the caller; AdManager tells ApiException apart.
 */
public class AdvertApi extends BaseApi {

    /**
     * 获取广告位配置
     *
     * @param spaceId 广告位ID
     * @param params  附加参数，拼在 url 上，可为 null
     */
    @Nullable
    public AdvertSpace getAdvertSpace(int spaceId, @Nullable Map<String, String> params) throws ApiException, HttpException, InternalException {
        Uri.Builder builder = CommonUtils.parseUriBuilder("/api/open/advert/space");
        // Extra params are appended after spaceId in the map's iteration order. A params key named
        // spaceId adds a second value rather than replacing this one.
        builder.appendQueryParameter("spaceId", String.valueOf(spaceId));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return getObject(builder.toString(), AdvertSpace.class);
    }
}
