package net.okhttp;

import com.bytedance.sdk.adnet.face.IHttpStack;

/**
 * 交给穿山甲SDK的网络栈；本工程的广告SDK替身不发网络请求，所以它没有成员
 */
public class OkHttpStack implements IHttpStack {
}
