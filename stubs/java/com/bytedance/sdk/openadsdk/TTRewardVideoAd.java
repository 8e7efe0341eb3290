// Stand-in for the ByteDance/Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central does
// not serve and whose ad service is not rebuilt: a loaded reward video. The
// stand-in never loads one; the type is here for the listeners the app implements.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);
}
