/*
 * Immutable, serializable record of one log event to send: group, event name, property map,
 * timestamp and duration, all fixed by the constructor, with the map reference stored as given.
 */
package com.dalreria.android.core.stat.oort.model;

import java.io.Serializable;
import java.util.Map;

public class LogEventSendModel implements Serializable {
  public final String group;
  public final String event;
  public final Map<String, Object> properties;
  public final long timestamp;
  public final long duration;

  public LogEventSendModel(String group, String event,
      Map<String, Object> properties, long timestamp, long duration) {
    this.group = group;
    this.event = event;
    this.properties = properties;
    this.timestamp = timestamp;
    this.duration = duration;
  }
}
