/*
 * Holds one process-wide log level, volatile so runtime changes reach all threads.
 */
package app.util;

import com.dalreria.android.core.config.AppConfig;

public class DebugConfig {
    public static class Defaults {
        // 调试版本为3，否则为6
        public static volatile int logLevel = AppConfig.debugBuild ? 3 : 6;
    }
}
