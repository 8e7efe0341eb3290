/*
 * Keeps global logging settings as mutable statics (level 'v', release mode off, debug on) plus
 * one shared date-time format and one date-only format.
 */
package app.core;

import java.text.SimpleDateFormat;

public class LogUtils {

    /**
     * 日志级别
     */
    public static char logLevel = 'v';

    public static Boolean releaseMode = false;

    public static Boolean debugEnabled = true;

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 只把消息转成文本，不输出
     */
    public static void log(String TAG, Object msg) {
        if (msg != null) {
            msg.toString();
        }
    }

}
