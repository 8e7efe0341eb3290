package app.core.util;

import android.os.IInterface;

/**
 * 媒体会话的回调接口（跨进程）
 */
public interface MediaSessionCallback extends IInterface {
}
