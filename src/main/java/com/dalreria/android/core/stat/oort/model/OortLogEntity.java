/*
 * Storable form of a log event, extending IdEntity, with the properties held as one string rather
 * than a map. It can be built empty and filled through the setters, or filled at once by the
 * five-argument constructor. The getters and setters only read and write the matching public
 * fields.
 */
package com.dalreria.android.core.stat.oort.model;

import com.dalreria.android.core.db.IdEntity;

import java.io.Serializable;

/**
 * 模块: 灌日志模块
 * 功能: 灌日志
 */
public class OortLogEntity extends IdEntity implements Serializable {
  public String logGroup;
  public String logEvent;
  public String logProperties;
  public long logTimeStamp;
  public long logDuration;

  /**
   * Leaves both strings null and both longs at zero, so an instance can be created first and its
   * fields set one by one afterwards.
   */
  public OortLogEntity() {}

  public long getLogDuration() {
    return logDuration;
  }

  public String getLogEvent() {
    return logEvent;
  }

  public String getLogGroup() {
    return logGroup;
  }

  public String getLogProperties() {
    return logProperties;
  }

  public long getLogTimeStamp() {
    return logTimeStamp;
  }

  public void setLogDuration(long logDuration) {
    this.logDuration = logDuration;
  }

  public void setLogEvent(String logEvent) {
    this.logEvent = logEvent;
  }

  public void setLogGroup(String logGroup) {
    this.logGroup = logGroup;
  }

  public void setLogProperties(String logProperties) {
    this.logProperties = logProperties;
  }

  public void setLogTimeStamp(long logTimeStamp) {
    this.logTimeStamp = logTimeStamp;
  }

  /**
   * 构造函数
   */
  public OortLogEntity(String logGroup, String logEvent,
      String logProperties,
      long logTimeStamp, long logDuration) {
    this.logGroup = logGroup;
    this.logEvent = logEvent;
    this.logProperties = logProperties;
    this.logTimeStamp = logTimeStamp;
    this.logDuration = logDuration;
  }
}
