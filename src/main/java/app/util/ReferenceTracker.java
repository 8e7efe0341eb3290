/*
 * In debug builds, records a phantom reference to each tracked object, grouped by class name, with
 * a per-class counter of tracked objects. Each per-class queue receives a reference after its
 * object has been collected.
 */
package app.util;

import com.dalreria.android.core.config.AppConfig;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ReferenceTracker {
    public static class TrackerState {
        public ReferenceQueue queue = new ReferenceQueue();
        public AtomicInteger count = new AtomicInteger(0);
        public List<PhantomReference> references = Collections.synchronizedList(new ArrayList<>());
    }

    public static Map<String, TrackerState> trackers = new ConcurrentHashMap<>();

    public static void track(Object obj) {
        if (!AppConfig.debugBuild) {
            return;
        }
        String name = obj.getClass().getName();
        TrackerState state;
        // The lock makes get-or-create atomic, so two threads tracking the same class share one
        // state.
        synchronized (ReferenceTracker.class) {
            state = trackers.get(name);
            if (state == null) {
                state = new TrackerState();
                trackers.put(name, state);
            }
        }
        PhantomReference ref = new PhantomReference(obj, state.queue);
        // The list keeps each reference reachable; an unreachable phantom reference would never be
        // enqueued.
        state.references.add(ref);
        state.count.incrementAndGet();
    }
}
