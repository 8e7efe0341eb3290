/*
 * Rewarded-video ad callbacks: load, error with code and message, show, click, close, and video
 * end or error.
 */
package com.dalreria.android.advert.sdk;

/**
 * 激励视频广告的回调（主线程）；没有广告时只回调 onAdLoad
 */
public interface RewardVideoListener {

    void onAdLoad();

    void onError(int code, String message);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();
}
