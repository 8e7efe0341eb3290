/*
 * Runnable that, when run, writes a verbose log line with the event id and label under the shared
 * StatWrapper tag, then reports a timed event with the stored duration to the Baidu stat service.
 */
package stat.baidu;

import android.content.Context;

import com.baidu.mobstat.StatService;
import app.log.LogUtils;
import app.util.text.StringHelper;

public final class StatEventDurationTask implements Runnable {
    public final Context context;
    public final long durationMillis;
    public final String eventId;
    public final String label;

    public StatEventDurationTask(String eventId, String label, Context context, long durationMillis) {
        this.eventId = eventId;
        this.label = label;
        this.context = context;
        this.durationMillis = durationMillis;
    }

    @Override
    public void run() {
        LogUtils.verbose(StatWrapper.getTag(), StringHelper.newBuilder("onEventDuration: ")
                .append(this.eventId).append(",").append(this.label).toString());
        // The duration comes from the caller at construction and is not measured here.
        StatService.onEventDuration(this.context, this.eventId, this.label, this.durationMillis);
    }
}
