/*
 * Reports how many calendar days passed between uses of a tracked event. recordEvent matches the
 * event to a config entry and reads that entry's last date from SharedPreferences. On a new day it
 * calls setLastDate, which reports a zero-day event and stores today, and then calls reportCount
 * with the gap. Dates are stored as day-only text, so several events on one day lead to at most
 * one report.
 */
package app.stat.remain;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.util.CoreUtils;
import stat.baidu.StatWrapper;
import app.log.LogClient;
import app.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 用户留存埋点的
 */
public class RemainEventManager {

    /**
     * Day-only pattern in the default time zone; stored values are written and parsed with it, so
     * any new pattern must still parse existing values.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public final RemainEventConfig config;
    public final SharedPreferences prefs;
    public final StatWrapper.EventWrapper storage;

    public RemainEventManager(RemainEventConfig config,
                              SharedPreferences prefs,
                              StatWrapper.EventWrapper storage) {
        this.config = config;
        this.prefs = prefs;
        this.storage = storage;
    }

    public static RemainEventManager create(Context context,
                                            RemainEventConfig config) {
        SharedPreferences prefs = context.getSharedPreferences("remain_data.db", Context.MODE_PRIVATE);
        StatWrapper.EventWrapper storage =
                new StatWrapper.EventWrapper(context.getApplicationContext());
        return new RemainEventManager(config, prefs, storage);
    }

    public void recordEvent(String group, String eventId) {
        long currentTimeMillis = System.currentTimeMillis();
        RemainEventEntry event = null;
        for (RemainEventEntry entry : config.entries) {
            if (CoreUtils.isEmptyCollection(entry.args)) {
                continue;
            }
            // The key is the same for every entry, e.g. group "app" and event "open" give
            // "app_open_3"; the first entry with non-empty args whose keys contain it wins.
            String key = String.format("%s_%s_%s", group, eventId, group.length());
            if (!entry.keys.contains(key)) {
                continue;
            }
            event = entry;
            break;
        }
        if (event != null) {
            String lastDateText = prefs.getString(event.key, null);
            Date lastDate;
            Date currentDate = new Date(currentTimeMillis);
            String currentDateText = DATE_FORMAT.format(currentDate);
            // First sighting: store today and report count 0, nothing else.
            if (lastDateText == null) {
                setLastDate(event, currentDateText);
            } else {
                try {
                    lastDate = DATE_FORMAT.parse(lastDateText);
                } catch (ParseException e) {
                    LogUtils.info("RemainEvent", "之前保存的日期格式错误：" + lastDateText);
                    // A corrupt stored value is never overwritten on this path, so it blocks every
                    // later report for this entry.
                    return;
                }
                int lastDay;
                int currentDay;
                TimeZone tz = TimeZone.getDefault();
                // The parsed date is local midnight. Both values become day indices using the
                // zone offset in effect at each instant, daylight saving included.
                lastDay = (int) ((lastDate.getTime() + tz.getOffset(lastDate.getTime())) / (24 * 60 * 60 * 1000));
                currentDay = (int) ((currentDate.getTime() + tz.getOffset(currentDate.getTime())) / (24 * 60 * 60 * 1000));
                // E.g. day indices 100 and 103 give 3; a clock set backwards gives a negative gap,
                // which still stores today but is dropped by reportCount.
                int duration = currentDay - lastDay;
                if (duration != 0) {
                    setLastDate(event, currentDateText);
                    // key_0 is sent before key_N.
                    reportCount(event, duration);
                }
            }
        }
    }

    /**
     * Sends "key_count" to the stat wrapper and, when present, the log client, e.g. key "open"
     * with count 3 sends "open_3"; negative counts and counts above maxCount are dropped.
     */
    public void reportCount(RemainEventEntry event, int count) {
        if (count < 0) {
            return;
        }
        if (count > event.maxCount) {
            return;
        }
        String eventId = String.format("%s_%s", event.key, count);
        storage.onEvent("remain", eventId);
        LogClient logClient = LogUtils.getInstance();
        if (logClient != null) {
            logClient.flush.record("remain", eventId, null, 0);
        }
    }

    public void setLastDate(RemainEventEntry entry, String date) {
        // Every date change also emits the zero-day event, marking a use on the new day; apply
        // writes asynchronously.
        reportCount(entry, 0);
        // 记录同一天只记录一次。
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(entry.key, date);
        editor.apply();
    }
}
