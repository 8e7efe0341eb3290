// Stand-in for the ByteDance/Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central does
// not serve and whose ad service is not rebuilt: a loaded splash ad. The
// stand-in never loads one; the type is here for the listeners the app implements.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
