/*
 * Serializable holder pairing a client event id with its name, reachable both as public fields and
 * through plain getters and setters.
 */
package com.dalreria.android.core.stat.oort.clicklog;

import java.io.Serializable;

public class ClickEventModel implements Serializable {
  public String clientEventId;
  public String clientEventName;

  public String getClientEventId() {
    return clientEventId;
  }

  public void setClientEventId(String clientEventId) {
    this.clientEventId = clientEventId;
  }

  public String getClientEventName() {
    return clientEventName;
  }

  public void setClientEventName(String clientEventName) {
    this.clientEventName = clientEventName;
  }
}
