/*
 * Handles two kinds of click on the about page, chosen by kind. All counting state lives on the
 * AboutFragment passed as owner. Kind 1 counts logo taps toward a toast. Kind 0 counts taps on the
 * hidden entry, but only while the fragment is armed.
 */
package com.dalreria.reader.ui.my;

import android.view.View;

import com.dalreria.android.core.ui.God;

import app.core.util.CoreUtils;

/**
 * Click handler for the about page: kind 0 is the conjureGod entry, kind 1 counts taps on the logo.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int i = kind;
        if (i != 0) {
            if (i == 1) {
                AboutFragment fragment = (AboutFragment) owner;
                fragment.clickCount++;
                // At 10 taps the toast shows and the count drops to -20, so the next toast takes
                // 30 more taps.
                if (fragment.clickCount >= 10) {
                    CoreUtils.showToast("我们好像在哪见过", false, 2);
                    ((AboutFragment) owner).clickCount = -20;
                }
                return;
            }
            throw null;
        } else if (((AboutFragment) owner).easterEggArmed) {
            // Taps made while not armed are neither counted nor acted on. After opening, tapCount
            // is set to 0 and the increment below makes it 1, so the next unlock again takes 7
            // taps after a new long press.
            if (((AboutFragment) owner).tapCount >= ((AboutFragment) owner).tapsToUnlock) {
                God.companion.start(((AboutFragment) owner).getContext());
                ((AboutFragment) owner).tapCount = 0;
                ((AboutFragment) owner).easterEggArmed = false;
            }
            ((AboutFragment) owner).tapCount++;
        }
    }

    public ClickAction(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }
}
