/*
 * Static entry points for analytics; each static method returns at once outside the main process.
 * trackPageStart, trackPageEnd and onEvent queue tasks on StatWrapper's executor. trackPageEnd and
 * onEvent then pass their data to a LogClient through recordEvent. Page timing is keyed by "_PAGE"
 * and the page name: trackPageStart starts it, and trackPageEnd records its measured duration and
 * properties as a "_PAGE" event.
 */
package com.dalreria.android.core.stat.oort.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.dalreria.android.core.config.AppConfig;

import stat.baidu.StatEventDurationTask;
import stat.baidu.StatPageEndTask;
import stat.baidu.StatPageStartTask;
import stat.baidu.StatWrapper;
import app.log.LogClient;
import app.log.LogUtils;
import app.stat.log.config.LogConfig;
import app.stat.timing.DailyLaunchTracker;
import app.stat.timing.PendingEventCache;
import app.stat.remain.RemainEventHelper;

import java.util.Map;

/**
 * Oort SDK 桥接工具类。
 * <p>
 * 使用者只须要调用本类的静态方法进行打点即可，无需关注打点的流向。
 */
public class OortBridgeUtils {

  public static LogClient delegate;
  public static DailyLaunchTracker tracker = new DailyLaunchTracker();

  /**
   * Throws on every call, so the class is used only through its static members.
   */
  public OortBridgeUtils() {
    throw new AssertionError("Instantiating utility class.");
  }

  static {
    // The delegate is created when the class loads, with an empty LogConfig subclass.
    delegate = LogUtils.getOrCreate(new LogConfig() {
    });
  }

  public static void trackPageEnd(Context context, String pageName, Map<String, Object> properties) {
    if (!LogUtils.mainProcess) {
      return;
    }
    StatWrapper.executor.execute(new StatPageEndTask(context, pageName));
    PendingEventCache.TimedEvent duration = PendingEventCache.finishTiming("_PAGE", pageName,
        properties);
    recordEvent("_PAGE", pageName, duration.properties, duration.durationMillis);
  }

  public static void trackPageStart(Context context, String pageName, Map<String, Object> properties) {
    if (!LogUtils.mainProcess) {
      return;
    }
    tracker.reportDailyLaunch();
    StatWrapper.executor.execute(new StatPageStartTask(context, pageName));
    PendingEventCache.startTiming("_PAGE", pageName, properties);
  }

  public static void onEvent(String eventId, String eventName,
      Map<String, Object> properties, long durationMillis) {
    if (!LogUtils.mainProcess) {
      return;
    }
    // A null or empty event name is logged as a warning and dropped before anything is recorded.
    if (!TextUtils.isEmpty(eventName)) {
      RemainEventHelper.recordEvent(AppConfig.getContext(), eventId, eventName);
    } else {
      LogUtils.warn("Oort", "event 为空，直接忽略。");
      return;
    }
    // A positive duration sends a duration event; zero or a negative value sends a plain event.
    if (durationMillis > 0) {
      StatWrapper.executor.execute(new StatEventDurationTask(eventId, eventName, AppConfig.getContext(), durationMillis));
    } else {
      StatWrapper.executor.execute(new StatWrapper.StatEventTask(eventId, eventName, AppConfig.getContext()));
    }
    recordEvent(eventId, eventName, properties, durationMillis);
  }

  public static void recordEvent(String eventId, String eventName, Map<String, Object> properties,
      long durationMillis) {
    if (!LogUtils.mainProcess) {
      return;
    }
    // A null delegate is fetched from LogUtils again; if that is also null, the event is dropped.
    if (delegate == null) {
      delegate = LogUtils.getInstance();
      if (delegate == null) {
        return;
      }
    }
    delegate.flush.record(eventId, eventName, properties, durationMillis);
  }

}
