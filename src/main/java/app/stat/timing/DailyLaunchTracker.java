package app.stat.timing;

import android.content.SharedPreferences;

import app.core.util.CoreUtils;
import app.log.LogUtils;

import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

import java.util.Date;
import java.util.TimeZone;

public class DailyLaunchTracker {

    public static volatile Date lastUploadDate;

    public DailyLaunchTracker() {
        long lastUploadTime = CoreUtils.getCorePrefs().getLong("baidu_last_upload", 0);
        lastUploadDate = new Date(lastUploadTime);
    }

    public void reportDailyLaunch() {
        Date date1 = new Date();
        Date lastDate = lastUploadDate;
        boolean sameDay = false;
        if (lastDate != null) {
            TimeZone timezone = TimeZone.getDefault();
            // Whole days since the epoch in local time, with the zone offset in effect at each
            // instant, daylight saving included; with +8h, 20:00 UTC already counts as the next day.
            long days1 = (date1.getTime() + timezone.getOffset(date1.getTime())) / (24 * 60 * 60 * 1000);
            long days2 = (lastDate.getTime() + timezone.getOffset(lastDate.getTime())) / (24 * 60 * 60 * 1000);
            sameDay = days1 == days2;
        }
        // Reports at most once per local day, and only from the main process. A missing preference
        // reads as 0, so the first call reports.
        if (!sameDay && LogUtils.mainProcess) {
            OortBridgeUtils.onEvent("core", "日活跃启动", null, -1);
            lastUploadDate = new Date();
            long time = lastUploadDate.getTime();
            SharedPreferences.Editor editor = CoreUtils.getCorePrefs().edit();
            editor.putLong("baidu_last_upload", time);
            editor.apply();
        }
    }
}
