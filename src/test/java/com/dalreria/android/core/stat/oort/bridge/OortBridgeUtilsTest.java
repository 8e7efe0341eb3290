/*
 * Checks that events and page visits reported through CommonUtils and the activity lifecycle reach
 * the log table, the upload server and the analytics SDK's cache files. Each test reports
 * something and waits with drainLog for the log executor to catch up. It then counts the rows left
 * in the shared database and reads the uploads the test server recorded. Server and database are
 * shared across tests, so upload checks filter by group, by event and, where needed, by a start
 * timestamp.
 */
package com.dalreria.android.core.stat.oort.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.stat.oort.clicklog.ClickEventEditActivity;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.db.EntityDatabase;
import app.log.LogClient;
import app.log.LogUtils;
import app.stat.log.config.LogConfig;
import app.stat.log.storage.LogStorage;
import app.stat.remain.RemainEventEntry;
import app.stat.remain.RemainEventHelper;
import app.stat.remain.RemainEventManager;
import app.stat.timing.DailyLaunchTracker;
import app.stat.trim.LogCleaner;
import app.util.CommonUtils;
import bookserver.BookServer;

/** Events and pages through CommonUtils / ShiwenActivity: to the Baidu SDK and the app's own log, shipped to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OortBridgeUtilsTest {

    /**
     * The log storage's single database, counted after uploads to see which rows are left.
     */
    private final EntityDatabase db = LogStorage.Holder.INSTANCE.database;
    private BookServer server;

    @Before
    public void startServer() {
        // Test server from AppTestSupport; the failed-upload test stops it and starts it again.
        server = AppTestSupport.server();
    }

    @Test
    public void eventGoesToBaiduAndTheLogTableAndIsUploadedThenDeleted() throws Exception {
        CommonUtils.reportEventMap("书城-点击横幅", Collections.singletonMap("bookId", 1001));
        // Once drained, the event has been uploaded with its map under properties, and its row has
        // been removed.
        drainLog();
        List<JSONObject> sent = uploaded("reader", "书城-点击横幅", 0);
        assertEquals(1, sent.size());
        assertEquals(1001, sent.get(0).getJSONObject("properties").getIntValue("bookId"));
        assertEquals(0, db.count2(OortLogEntity.class));
        awaitBaidu("__local_stat_cache.json", "书城-点击横幅");
    }

    @Test
    public void failedUploadKeepsTheRowsForTheNextUpload() throws Exception {
        // Without the server the upload fails and the row stays.
        server.stop();
        try {
            CommonUtils.reportEvent("书架-离线点击");
            drainLog();
            assertEquals(1, db.count2(OortLogEntity.class));
        } finally {
            // Restarted in finally, so a failed assertion can't leave the server down for the
            // steps and tests that follow.
            server.start();
        }
        // The next upload carries the kept row too, so both events arrive and the table ends
        // empty.
        CommonUtils.reportEvent("书架-在线点击");
        drainLog();
        assertEquals(1, uploaded("reader", "书架-离线点击", 0).size());
        assertEquals(1, uploaded("reader", "书架-在线点击", 0).size());
        assertEquals(0, db.count2(OortLogEntity.class));
    }

    @Test
    public void pagesAreTimedUnderTheirNamesAndTheActiveEventGoesOnceADay() throws Exception {
        // Uploads from earlier tests stay on the server; only those at or after this time are
        // counted.
        long start = System.currentTimeMillis();
        ActivityController<ClickEventEditActivity> page =
                Robolectric.buildActivity(ClickEventEditActivity.class).setup();
        // setup already resumed once, so pause, resume, pause closes two visits and yields two
        // page entries.
        page.pause().resume().pause();
        drainLog();
        List<JSONObject> pages = uploaded("_PAGE", "埋点", start);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).getLongValue("duration") >= 0);
        // The daily active event went out once for the two resumes.
        assertEquals(1, uploaded("core", "日活跃启动", start).size());

        // Moving the last upload date back a day makes the next resume send it a second time.
        DailyLaunchTracker.lastUploadDate = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        page.resume();
        drainLog();
        assertEquals(2, uploaded("core", "日活跃启动", start).size());
        awaitBaidu("__local_stat_cache.json", "日活跃启动");
        awaitBaidu("__local_last_session.json", "埋点");
    }

    @Test
    public void configuredRetentionEventReportsTheDaysSinceLastUse() throws Exception {
        RemainEventEntry entry = new RemainEventEntry();
        entry.key = "open_shelf";
        entry.maxCount = 7;
        entry.args = Collections.singletonList(1);
        entry.keys.add("reader_书架_6");
        RemainEventHelper.config.entries.add(entry);
        // Two reports on the same day yield a single open_shelf_0.
        CommonUtils.reportEvent("书架");
        CommonUtils.reportEvent("书架");
        drainLog();
        assertEquals(1, uploaded("remain", "open_shelf_0", 0).size());

        // Backdating the stored last-use date by three days makes the next report send
        // open_shelf_3, the suffix being the days since last use.
        Date threeDaysAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
        RemainEventHelper.manager.prefs.edit()
                .putString("open_shelf", RemainEventManager.DATE_FORMAT.format(threeDaysAgo)).commit();
        CommonUtils.reportEvent("书架");
        drainLog();
        assertEquals(1, uploaded("remain", "open_shelf_3", 0).size());
    }

    @Test
    public void cleanerEmptiesTheTableFrom100000Rows() throws Exception {
        // This event is uploaded and deleted first, so the table starts empty.
        CommonUtils.reportEvent("清理前");
        drainLog();
        SQLiteDatabase sql = db.helper.getWritableDatabase();
        // The recursive query counts i from 1 to 99999 and inserts one reader row per value.
        sql.execSQL("insert into t_oort_log(log_group, log_event) with recursive n(i) as"
                + " (select 1 union all select i + 1 from n where i < 99999) select 'reader', i from n");
        // At 99999 rows the cleaner leaves the table as it is.
        new LogCleaner.DeleteOldLogsTask(null).run();
        assertEquals(99999, db.count2(OortLogEntity.class));

        // One more row makes 100000. After a new LogClient is built, the table is expected to be
        // empty within 20 s.
        db.helper.getWritableDatabase().execSQL("insert into t_oort_log(log_group, log_event) values('reader', 'x')");
        new LogClient(new LogConfig());
        AppTestSupport.idleUntil(() -> db.count2(OortLogEntity.class) == 0, 20000);
    }

    /** Waits until the log's background thread has stored (and tried to upload) every event so far. */
    private static void drainLog() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The marker task counts down only when the executor reaches it; 20 s without that fails
        // the test.
        LogUtils.getInstance().flush.executor.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /**
     * Matches uploads on group and event with a timestamp at or after since; passing 0 takes them
     * all.
     */
    private List<JSONObject> uploaded(String group, String event, long since) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.uploadedLogs()) {
            JSONObject log = (JSONObject) o;
            if (group.equals(log.getString("group")) && event.equals(log.getString("event"))
                    && log.getLongValue("timestamp") >= since) {
                found.add(log);
            }
        }
        return found;
    }

    /** The Baidu SDK keeps its events and pages in these files until it sends them. */
    private static void awaitBaidu(String file, String text) {
        // Polls for up to 10 s until the file under the app's files directory exists and its UTF-8
        // text contains the given text. Read errors count as not yet.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), file);
        AppTestSupport.idleUntil(() -> {
            try {
                return f.exists() && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text);
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }
}
