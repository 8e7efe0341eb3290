/*
 * Exercises the click-event naming screen. A confirmed name is uploaded as a clickEventName log
 * keyed by the event id, and the disable button turns click edit mode off for 30 s. open builds
 * the screen with the event id extra, and named scans the test server's uploads for the matching
 * properties.
 */
package com.dalreria.android.core.stat.oort.clicklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.R;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.core.util.CoreUtils;

/** The click-event naming screen, opened the way click edit mode opens it: with the event's id. */
@RunWith(RobolectricTestRunner.class)
public class ClickEventEditActivityTest {

    private ClickEventEditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClickEventEditActivity.class)
                .putExtra("clickEventID", "btn_shelf_add");
        return Robolectric.buildActivity(ClickEventEditActivity.class, intent).setup().get();
    }

    @Test
    public void namedEventGoesToTheLogWithItsId() {
        // The upload server is started before the screen, so the naming log has somewhere to go.
        AppTestSupport.server();
        ClickEventEditActivity activity = open();
        assertEquals("btn_shelf_add", ((TextView) activity.findViewById(R.id.event_id)).getText().toString());
        ((EditText) activity.findViewById(R.id.event_name_input)).setText(" 加入书架 ");
        // The name was typed with spaces around it; both the confirm message and the uploaded name
        // show it trimmed.
        activity.findViewById(R.id.add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定给点击事件btn_shelf_add取名为加入书架",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming finishes the screen. The upload happens in the background, hence the poll of
        // up to 20 s.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        AppTestSupport.idleUntil(() -> named("btn_shelf_add") != null, 20000);
        assertEquals("加入书架", named("btn_shelf_add").getString("clientEventName"));
    }

    @Test
    public void disablingEditModeTurnsItBackOnAfter30Seconds() {
        ClickEventEditActivity activity = open();
        activity.findViewById(R.id.disable).performClick();
        assertTrue(activity.isFinishing());
        // Each read uses a default opposite to the expected value, so a missing key fails too.
        assertFalse(CoreUtils.getCorePrefs().getBoolean("click_log_edit_mode_on", true));
        // After 29 s of looper time the mode is still off; the 30th second turns it back on.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertFalse(CoreUtils.getCorePrefs().getBoolean("click_log_edit_mode_on", true));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(CoreUtils.getCorePrefs().getBoolean("click_log_edit_mode_on", false));
    }

    /**
     * Returns the properties of the first clickEventName upload whose clientEventId is the given
     * id, or null; logs without properties are skipped.
     */
    private static JSONObject named(String eventId) {
        for (Object o : AppTestSupport.server().uploadedLogs()) {
            JSONObject log = (JSONObject) o;
            JSONObject props = log.getJSONObject("properties");
            if ("clickEventName".equals(log.getString("event")) && props != null
                    && eventId.equals(props.getString("clientEventId"))) {
                return props;
            }
        }
        return null;
    }
}
