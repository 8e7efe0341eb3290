package com.dalreria.android.advert.sdk;

/**
 * Kinds of advert. No string value is attached, so name() is the only text form.
 */
public enum AdType {
  // 流量主
  FLOW,
  // 大图
  IMAGE,
  // 代理商视频
  PROXY_ENCOURAGE_VIDEO,
  // 代理商开屏
  PROXY_SCREEN;
}
