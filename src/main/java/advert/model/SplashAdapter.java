/*
 * Each of the six callbacks here does nothing, so a subclass that overrides none of them silently
 * ignores errors, timeouts, skips and clicks.
 */
package advert.model;

import android.view.View;

import com.dalreria.android.advert.sdk.SplashAdListener;

/**
 * 开屏广告回调的空实现，只覆写需要的方法
 */
public abstract class SplashAdapter implements SplashAdListener {

    @Override
    public void onAdViewReady(View view) {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onAdTimeOver() {
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onAdClick() {
    }
}
