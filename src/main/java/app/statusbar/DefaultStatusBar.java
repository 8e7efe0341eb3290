/*
 * Passes each dark-mode request straight to applyDarkIcon, inherited from RomHelper, with no
 * checks specific to the ROM.
 */
package app.statusbar;

import android.app.Activity;

public class DefaultStatusBar extends RomHelper {

    @Override
    public void setDarkStatusBar(boolean darkMode, Activity activity) {
        applyDarkIcon(darkMode, activity);
    }
}
