package app.stat.log.clicklog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a click event's name: the id (extra "clickEventID") and the name go to the Oort event
 * log, then the edit page closes.
 */
public class ClickEventDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final String eventName;

    public ClickEventDialogListener(Activity activity, String eventName) {
        this.activity = activity;
        this.eventName = eventName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, Object> props = new HashMap<>();
        props.put("clientEventId", activity.getIntent().getStringExtra("clickEventID"));
        props.put("clientEventName", eventName);
        OortBridgeUtils.recordEvent("clickLog", "clickEventName", props, 0);
        activity.finish();
    }
}
