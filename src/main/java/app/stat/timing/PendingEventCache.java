/*
 * Times events keyed "group_event" from startTiming to finishTiming and merges properties given at
 * both ends; both methods lock the class around the shared map.
 */
package app.stat.timing;

import androidx.annotation.NonNull;

import app.core.util.CoreUtils;

import java.util.HashMap;
import java.util.Map;

public class PendingEventCache {

    /**
     * Starting the same group and event again before finishing replaces the earlier start time.
     */
    public static Map<String, TimedEvent> pendingEvents = new HashMap<>();

    public static synchronized void startTiming(String group, String event, Map<String, Object> props) {
        String key = String.format("%s_%s", group, event);
        pendingEvents.put(key, new TimedEvent(System.currentTimeMillis(), props));
    }

    @NonNull
    public static synchronized TimedEvent finishTiming(String group, String event, Map<String, Object> props) {
        String key = String.format("%s_%s", group, event);
        TimedEvent timedEvent = pendingEvents.remove(key);
        if (timedEvent == null) {
            // A finish without a matching start yields duration 0 and no properties, never null.
            return new TimedEvent(0, null);
        }
        // 开始计时时保存的是开始时间，这里换算成耗时
        timedEvent.durationMillis = System.currentTimeMillis() - timedEvent.durationMillis;
        if (!CoreUtils.isEmptyMap(props)) {
            if (CoreUtils.isEmptyMap(timedEvent.properties)) {
                // The caller's map itself becomes the properties; otherwise later values overwrite
                // start-time values with the same key, so the stored map must be mutable.
                timedEvent.properties = props;
            } else {
                for (Map.Entry<String, Object> entry : props.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    timedEvent.properties.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return timedEvent;
    }

    public static class TimedEvent {
        public long durationMillis;
        public Map<String, Object> properties;

        public TimedEvent(long durationMillis, Map<String, Object> properties) {
            this.durationMillis = durationMillis;
            this.properties = properties;
        }
    }
}
