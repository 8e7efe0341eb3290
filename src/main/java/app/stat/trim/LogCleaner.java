/*
 * Deletes stored log rows off the caller's thread: a single-worker executor with an unbounded
 * queue runs DeleteOldLogsTask jobs one at a time in submission order.
 */
package app.stat.trim;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;

import stat.baidu.StatWrapper;
import app.stat.log.storage.LogStorage;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogCleaner {

    public final Executor executor;

    public LogCleaner() {
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
    }

    public static class DeleteOldLogsTask implements Runnable {
        public final OortLogEntity entity;

        public DeleteOldLogsTask(OortLogEntity logEntity) {
            this.entity = logEntity;
        }

        @Override
        public void run() {
            LogStorage logStorage = LogStorage.Holder.INSTANCE;
            OortLogEntity logEntity = entity;
            // 日志条数过多时清空全部日志
            if (logStorage.database.count2(OortLogEntity.class) >= 100000) {
                // At 100000 rows or more every row is deleted, since the where clause "1" matches
                // all, and the removed count is logged as an event.
                int count = logStorage.database.deleteEntities(OortLogEntity.class, "1", null);
                StatWrapper.logEvent(AppConfig.getContext(), "core", "oort 删除日志，删除 " + count + "行");
            }
            if (logEntity != null) {
                // Then removes the given entity by its _id; a null entity skips this step.
                logStorage.database.deleteEntities(OortLogEntity.class, "_id=?",
                        new String[]{String.valueOf(logEntity.getId())});
            }
        }
    }
}
