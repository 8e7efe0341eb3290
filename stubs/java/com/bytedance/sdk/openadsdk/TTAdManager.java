// Stand-in for the ByteDance/Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central does
// not serve and whose ad service is not rebuilt: gives out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
