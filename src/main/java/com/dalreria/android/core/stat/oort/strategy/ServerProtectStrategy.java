/*
 * Lists three upload-protection modes, each overriding couldUpload; in the shown code all three
 * return true, so no constant blocks an upload.
 */
package com.dalreria.android.core.stat.oort.strategy;

/**
 * 模块: 灌日志模块
 * 功能: 服务器保护策略
 */
public enum ServerProtectStrategy {
  /**
   * 不做任何处理
   */
  NONE {
    @Override
    public boolean couldUpload() {
      return true;
    }
  },
  /**
   * 客户端配置
   */
  BY_CLIENT_CONFIG {
    @Override
    public boolean couldUpload() {
      return true;
    }
  },
  /**
   * 远程服务器配置
   */
  BY_REMOTE_CONFIG {
    @Override
    public boolean couldUpload() {
      return true;
    }
  };

  public abstract boolean couldUpload();
}
