/*
 * Sends third-party tracking requests for ad events from the track list in an ad's configuration.
 * Each event type selects the matching entries and queues a GET to each one's onlineTrack URL on
 * AppConfig's executor. Failures are only logged.
 */
package advert.track;

import com.dalreria.android.advert.bean.AdvertSpace;
import com.dalreria.android.advert.sdk.track.AdTrackType;
import com.dalreria.android.core.config.AppConfig;

import app.log.LogUtils;
import app.net.HttpClient;

import java.util.List;

/**
 * 第三方监测：按事件类型请求广告配置里的监测地址
 */
public class TrackHelper {

    private final List<AdvertSpace.AdvertBean.TrackInfo> tracks;

    public TrackHelper(List<AdvertSpace.AdvertBean.TrackInfo> tracks) {
        this.tracks = tracks;
    }

    public void sendTracks(AdTrackType type) {
        // A null list makes every event a no-op.
        if (tracks == null) {
            return;
        }
        for (AdvertSpace.AdvertBean.TrackInfo track : tracks) {
            // Entries match by exact type string. Null entries and entries without a URL are
            // skipped, and several matches each send their own request.
            if (track != null && type.type.equals(track.type) && track.onlineTrack != null) {
                String url = track.onlineTrack;
                AppConfig.execute(() -> {
                    try {
                        HttpClient.defaultInstance.get(url, null);
                    } catch (Exception e) {
                        LogUtils.debugWithThrowable("TrackHelper", e);
                    }
                });
            }
        }
    }

    public void trackProxyRequestSuccess() {
        sendTracks(AdTrackType.PROXY_REQUEST_SUCCESS);
    }

    public void trackClick() {
        sendTracks(AdTrackType.CLICK);
    }

    public void trackView() {
        sendTracks(AdTrackType.VIEW);
    }
}
