/*
 * Builds one shared RemainEventManager around the static config on the first recordEvent and
 * passes every event to it; the method is synchronized, so concurrent first calls create only one
 * manager.
 */
package app.stat.remain;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class RemainEventHelper {

    public static RemainEventConfig config = new RemainEventConfig();

    static {
        TimeUnit.HOURS.toMillis(1);
    }

    public static RemainEventManager manager;

    public static synchronized void recordEvent(Context context, String group, String eventId) {
        if (manager == null) {
            manager = RemainEventManager.create(context, config);
        }
        config.isExpired();
        manager.recordEvent(group, eventId);
    }
}
