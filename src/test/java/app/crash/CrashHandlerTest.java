/*
 * Robolectric tests for the app's CrashHandler along three paths. An uncaught worker-thread
 * exception ends up in the exception database. A debug crash on the main thread raises a dialog
 * that offers to copy the trace. A release crash is written to a file and handed on to the
 * previous handler.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.stat.oort.clicklog.ClickEventEditActivity;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The crash handler the app installs at start-up. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uncaughtExceptionIsWrittenToTheExceptionDb() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("书架同步失败");
        });
        // The worker dies through the default handler the app installed at start-up; the row
        // appears later, so the test idles up to 10 s until exactly one row holds the message.
        worker.start();
        worker.join();
        AppTestSupport.idleUntil(() -> rows("书架同步失败") == 1, 10000);
    }

    @Test
    public void debugCrashOnTheMainThreadOffersToCopyTheStackTrace() {
        // Starts an activity first so the crash dialog has one to show on.
        Robolectric.buildActivity(ClickEventEditActivity.class).setup();
        // The third argument is the previous handler; null leaves nothing to hand the crash on to.
        new CrashHandler(app, new CrashReporter(app), null)
                .uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("章节解析失败"));
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("复制异常信息", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("IllegalStateException: 章节解析失败"));
    }

    @Test
    public void releaseCrashGoesToAFileAndOnToThePreviousHandler() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        IllegalStateException crash = new IllegalStateException("封面解码失败");
        // debugBuild is global, so it is off only for this call and restored in finally, which
        // keeps the other tests in debug mode.
        AppConfig.debugBuild = false;
        try {
            new CrashHandler(app, new CrashReporter(app), (t, e) -> handedOn.add(e))
                    .uncaughtException(Thread.currentThread(), crash);
        } finally {
            AppConfig.debugBuild = true;
        }
        assertSame(crash, handedOn.get(0));
        // The release path writes exception.txt into the exception folder under the app's external
        // files dir.
        File file = new File(app.getExternalFilesDir("exception"), "exception.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("封面解码失败"));
    }

    private int rows(String message) {
        // Counts rows whose message matches exactly; try-with-resources closes the cursor.
        try (Cursor c = new CrashDbHelper(app).getReadableDatabase()
                .rawQuery("select count(*) from t_exception where message = ?", new String[]{message})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
