/*
 * Maps third-party ad platform names to enum constants.
 */
package com.dalreria.android.advert.sdk;

import java.util.Objects;

/**
 * 第三方广告平台
 */
public enum ThirdPartyAdSource {

  // 头条广告平台
  TOUTIAO("toutiao"),
  // 未知广告平台
  UNKONWN("unkonwn");

  public String sourceName;

  ThirdPartyAdSource(String sourceName) {
    this.sourceName = sourceName;
  }

  public String getSourceName() {
    return sourceName;
  }

  /**
   * Case-sensitive exact match on "toutiao"; any other string, including null since Objects.equals
   * tolerates it, yields UNKONWN.
   */
  public static ThirdPartyAdSource fromSourceName(String sourceName) {
    if (Objects.equals(sourceName, TOUTIAO.getSourceName())) {
      return TOUTIAO;
    } else {
      return UNKONWN;
    }
  }

}
