package app.stat.log.clicklog;

import android.app.Activity;

import app.core.util.CoreUtils;

/**
 * Turns the click-log edit mode back on after ClickEventEditActivity disabled it.
 */
public class ClickEditModeEnabler implements Runnable {

    public ClickEditModeEnabler(Activity activity) {
    }

    @Override
    public void run() {
        CoreUtils.setClickLogEditMode(true);
    }
}
