/*
 * Serializable bag of device display and platform facts: screen size, pixel ratio and depths,
 * language, platform and hardware concurrency. Each setter stores its value and returns the same
 * object, so calls can be chained, for example new
 * PhoneInfoUtils$PhoneInfo().setScreenWidth(1080).setScreenHeight(1920) yields one object with
 * both sizes set. The getters only read the public fields.
 */
package com.dalreria.android.core.utils;

import java.io.Serializable;

public class PhoneInfoUtils$PhoneInfo implements Serializable {
  /**
   * The int fields start at 0, pixelRatio at 0.0 and the two strings at null until set, so a
   * reader cannot tell an unset number from an explicit zero.
   */
  public int colorDepth;
  public int screenHeight;
  public int screenWidth;
  public float pixelRatio;
  public String language;
  public String platform;
  public int pixelDepth;
  public int hardwareConcurrency;

  public int getColorDepth() {
    return colorDepth;
  }

  public int getHardwareConcurrency() {
    return hardwareConcurrency;
  }

  public String getLanguage() {
    return language;
  }

  public int getPixelDepth() {
    return pixelDepth;
  }

  public float getPixelRatio() {
    return pixelRatio;
  }

  public String getPlatform() {
    return platform;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public int getScreenWidth() {
    return screenWidth;
  }

  public PhoneInfoUtils$PhoneInfo setColorDepth(int colorDepth) {
    this.colorDepth = colorDepth;
    return this;
  }

  public PhoneInfoUtils$PhoneInfo setHardwareConcurrency(int hardwareConcurrency) {
    this.hardwareConcurrency = hardwareConcurrency;
    return this;
  }

  public PhoneInfoUtils$PhoneInfo setLanguage(String language) {
    this.language = language;
    return this;
  }

  public PhoneInfoUtils$PhoneInfo setPixelDepth(int pixelDepth) {
    this.pixelDepth = pixelDepth;
    return this;
  }

  public PhoneInfoUtils$PhoneInfo setPixelRatio(float pixelRatio) {
    this.pixelRatio = pixelRatio;
    return this;
  }

  public PhoneInfoUtils$PhoneInfo setPlatform(String platform) {
    this.platform = platform;
    return this;
  }

  public PhoneInfoUtils$PhoneInfo setScreenHeight(int screenHeight) {
    this.screenHeight = screenHeight;
    return this;
  }

  public PhoneInfoUtils$PhoneInfo setScreenWidth(int screenWidth) {
    this.screenWidth = screenWidth;
    return this;
  }
}
