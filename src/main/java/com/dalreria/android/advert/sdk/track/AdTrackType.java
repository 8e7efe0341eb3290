/*
 * Lists ad tracking event kinds, each tied to the string form used for it.
 */
package com.dalreria.android.advert.sdk.track;

import androidx.annotation.NonNull;

public enum AdTrackType {
  VIEW("view"),
  CLICK("click"),
  PROXY_REQUEST_START("proxyRequestStart"),
  PROXY_REQUEST_SUCCESS("proxyRequestSuccess");

  public String type;

  AdTrackType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  @NonNull
  @Override
  public String toString() {
    // Returns the string form, so CLICK prints as click rather than as the constant name.
    return type;
  }
}
