/*
 * Entry point for Baidu stat reporting. logEvent wraps each event in a StatEventTask and queues it
 * on one shared single-thread executor, so reports run off the caller's thread in the order they
 * were submitted. The static sessionStarted flag is read and set by StatPageStartTask to apply
 * service settings only once. EventWrapper instead reports on the calling thread.
 */
package stat.baidu;

import android.content.Context;

import com.baidu.mobstat.StatService;
import app.log.LogUtils;
import app.util.text.StringHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StatWrapper {
    /**
     * With a single worker thread, queued tasks run one at a time, in submission order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Declared volatile so that a write on one thread is seen by tasks running on another.
     */
    public static volatile boolean sessionStarted = false;

    static {
        // Runs once, when the class is first loaded, before any logEvent call can queue work.
        StatService.setDebugOn(false);
    }

    /**
     * Log tag shared by the reporting tasks in this package.
     */
    public static String getTag() {
        return "c";
    }

    public static void logEvent(final Context context, final String eventId, final String label) {
        executor.execute(new StatEventTask(eventId, label, context));
    }

    /**
     * Logs and sends one plain event on the thread that runs it, like StatEventDurationTask does for timed ones.
     */
    public static final class StatEventTask implements Runnable {
        public final String eventId;
        public final String label;
        public final Context context;

        public StatEventTask(String eventId, String label, Context context) {
            this.eventId = eventId;
            this.label = label;
            this.context = context;
        }

        @Override
        public void run() {
            LogUtils.verbose(StatWrapper.getTag(), StringHelper.newBuilder("onEvent: ")
                    .append(eventId).append(",").append(label).toString());
            StatService.onEvent(context, eventId, label);
        }
    }

    public static class EventWrapper {
        public final Context context;

        public EventWrapper(Context context) {
            this.context = context;
        }

        /**
         * Unlike logEvent, this calls the SDK directly on whatever thread invokes it.
         */
        public void onEvent(String eventId, String label) {
            LogUtils.verbose(StatWrapper.getTag(), String.format("来自wrapper的统计：%s, %s", eventId, label));
            StatService.onEvent(this.context, eventId, label);
        }
    }
}
