/*
 * Declares the two ad loads the app asks for, splash and reward video, each reporting back through
 * its own listener.
 */
package advert.model;

import com.dalreria.android.advert.sdk.RewardVideoListener;
import com.dalreria.android.advert.sdk.SplashAdListener;

/**
 * 广告加载入口
 */
public interface AdCallbacks {

    void loadSplashAd(AdConfig config, SplashAdListener listener, int imageTolerateTime);

    void loadRewardVideoAd(AdConfig config, RewardVideoListener listener);
}
