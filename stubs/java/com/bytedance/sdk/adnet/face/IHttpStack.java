// Stand-in for the ByteDance/Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central does
// not serve and whose ad service is not rebuilt: the type of
// TTAdConfig.Builder.httpStack. The stand-in makes no requests, so it has no members.
package com.bytedance.sdk.adnet.face;

public interface IHttpStack {
}
