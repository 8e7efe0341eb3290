/*
 * Limits how often a task may run. LimitedRunner wraps a call between a limit check and a record
 * of the run. DailyLimitRunner stores the earliest next run time in SharedPreferences, so the
 * limit survives restarts, and getInstance shares one runner per key and interval.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import app.log.LogUtils;
import core.api.TimeProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class TaskLimits {

    public static String getTag()
    {
        return "i";
    }

    public static abstract class LimitedRunner {
        /**
         * 是否还在限制时间内
         * @return true 为是
         */
        public abstract boolean isLimitReached();
        /**
         * 抽象方法：记录运行情况<br/>
         * 通知Limit管理器：任务成功执行，记录执行状态
         */
        public abstract void recordRun() ;

        /**
         * 运行一个任务
         * @param callable 任务
         * @return 任务运行的返回结果
         * @throws Exception 任务发生的异常也会抛出
         */
        @Nullable
        public synchronized <V> V runLimited(Callable<V> callable) throws Exception {
            // A null return can mean no callable, a reached limit, or a callable that itself
            // returned null, and callers cannot tell these apart.
            if (callable == null) {
                return null;
            }
            // 如果已限时
            final boolean limitReached = isLimitReached();
            if (limitReached) {
                LogUtils.debug(getTag(), "时间所限，还不能运行");
                return null;
            }
            // 正式执行
            final V v = callable.call();
            // 执行成功，记录结果
            recordRun();
            // If the callable throws, recordRun is skipped, so a failed task is not limited and
            // may run again at once. The method lock makes check, call and record one step per
            // runner.
            return v;
        }
    }

    /**
     * 让一个 Callable 限时运行一次：每隔 一段时间一次
     */
    public static class DailyLimitRunner extends LimitedRunner {
        public final static long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
        public static Map<String, DailyLimitRunner> instances =
                new HashMap<>();
        public final TimeProvider timeProvider;
        public final String key;
        public final long intervalMillis;
        public final SharedPreferences prefs;

        /**
         * 生成一个新的 Daily
         *
         *
         * @param runnerKey      Runner标识
         * @param intervalTime   间隔时间
         */
        public DailyLimitRunner(String runnerKey, long intervalTime, SharedPreferences perf, TimeProvider timeProvider) {
            this.intervalMillis = intervalTime;
            this.timeProvider = timeProvider;
            // The preference key is the runner key plus "_run_after" and holds the next allowed
            // run time.
            this.key = String.format("%s_%s", runnerKey, "run_after");
            this.prefs = perf;
        }

        @Nullable
        public static synchronized DailyLimitRunner getInstance(Context context, String key, long intervalTime) {
            // Blank keys and non-positive intervals give null.
            if (CommonUtils.isBlank(key) || intervalTime <= 0) {
                return null;
            }
            // 同一 key 与间隔共用一个实例
            String uniqueKey = String.format("%s_%s", key, intervalTime);
            // For key "sync" and one day, the registry key is "sync_86400000" and the preference
            // key is "sync_86400000_run_after"; the class lock guards the shared map.
            DailyLimitRunner o = instances.get(uniqueKey);
            if (o == null) {
                SharedPreferences perf = context.getSharedPreferences("__runners_shared_preference", Context.MODE_PRIVATE);
                o = new DailyLimitRunner(uniqueKey,intervalTime, perf, TimeProvider.SystemTimeProvider.INSTANCE);
                instances.put(uniqueKey, o);
            }
            return o;
        }

        public static synchronized DailyLimitRunner getDailyInstance(Context context, String key) {
            return getInstance(context, key, ONE_DAY_MILLIS);
        }

        @Override
        public boolean isLimitReached() {
            synchronized (this) {
                // -1 means never run, so any current time passes.
                long lastRun = prefs.getLong(this.key, -1);
                // The runner stays limited until the stored time has passed: after a run at 1000
                // with interval 500, 1500 is stored, a call at 1500 is still blocked and one at
                // 1501 runs.
                return timeProvider.currentTimeMillis() <= lastRun;
            }
        }

        @Override
        public void recordRun() {
            synchronized (this) {
                long nextRun = timeProvider.currentTimeMillis() + intervalMillis;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(this.key, nextRun);
                // apply() writes to disk asynchronously, but the next isLimitReached sees the new
                // value in memory at once.
                editor.apply();
            }
        }
    }
}
