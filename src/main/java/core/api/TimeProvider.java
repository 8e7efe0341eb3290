/*
 * Clock interface for reading milliseconds; SystemTimeProvider.INSTANCE is a shared implementation
 * backed by System.currentTimeMillis.
 */
package core.api;

/**
 * 当前时间的来源；默认取系统时间
 */
public interface TimeProvider {

    long currentTimeMillis();

    final class SystemTimeProvider implements TimeProvider {
        public static final SystemTimeProvider INSTANCE = new SystemTimeProvider();

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
