/*
 * Splash ad callbacks: the ready view, error code and message, timeout, ad time over, skip and
 * click.
 */
package com.dalreria.android.advert.sdk;

import android.view.View;

/**
 * 开屏广告的回调（主线程）
 */
public interface SplashAdListener {

    void onAdViewReady(View view);

    void onError(int code, String message);

    void onTimeout();

    void onAdTimeOver();

    void onAdSkip();

    void onAdClick();
}
