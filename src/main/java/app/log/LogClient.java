/*
 * Each record call builds its entity on the caller's thread, stamped with the current time. It
 * then inserts the entity and runs an upload on the Recorder's single-thread executor, so inserts
 * and uploads keep the order of the calls.
 */
package app.log;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;

import app.stat.log.config.LogConfig;
import app.stat.log.storage.LogStorage;
import app.stat.trim.LogCleaner;
import app.stat.upload.LogUploader;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Oort event log: each event is stored as a t_oort_log row, then LogUploader sends the stored rows.
 * On creation LogCleaner empties the table if it has grown too large.
 */
public class LogClient {

    public final LogConfig config;
    public final Recorder flush = new Recorder();

    public LogClient(LogConfig config) {
        this.config = config;
        // Cleanup is queued on a new LogCleaner's executor, not on the Recorder's.
        new LogCleaner().executor.execute(new LogCleaner.DeleteOldLogsTask(null));
    }

    public static class Recorder {
        /**
         * With one thread, a Recorder's inserts and uploads never run at the same time.
         */
        public final Executor executor = Executors.newSingleThreadExecutor();
        public final LogUploader uploader = new LogUploader("oort_log");

        public void record(String group, String event, Map<String, Object> props, long durationMs) {
            // props becomes a JSON string now, so later changes to the map do not reach the stored
            // row.
            final OortLogEntity entity = new OortLogEntity(group, event, JSON.toJSONString(props),
                    System.currentTimeMillis(), durationMs);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LogStorage.Holder.INSTANCE.database.insert(entity);
                    try {
                        // Every record triggers an upload attempt. An IOException is only logged,
                        // and by then the row is already inserted.
                        uploader.uploadLogs();
                    } catch (IOException e) {
                        LogUtils.debugWithThrowable("Oort", e);
                    }
                }
            });
        }
    }
}
