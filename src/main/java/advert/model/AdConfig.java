/*
 * Plain mutable holder for one ad request's parameters, with no validation. toString prints all
 * three fields, showing null ones as null.
 */
package advert.model;

import android.graphics.Point;

import java.util.Map;

/**
 * 一次广告请求的参数：广告位、附加参数和期望的图片尺寸（为空时按 1080x1920）
 */
public class AdConfig {
    public int spaceId;
    public Map<String, String> params;
    public Point size;

    @Override
    public String toString() {
        return "AdConfig{spaceId=" + spaceId + ", params=" + params + ", size=" + size + '}';
    }
}
