// Stand-in for the ByteDance/Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central does
// not serve and whose ad service is not rebuilt: the SDK settings. The stand-in
// fills no ads, so it keeps none of them.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.adnet.face.IHttpStack;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder httpStack(IHttpStack httpStack) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
