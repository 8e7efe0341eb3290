package com.dalreria.android.core.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Restores an activity that builds its own fragments in onCreate: the fragments the system brought
 * back from the saved state are removed, so the freshly built ones are the ones shown.
 */
public class ActivityHelper {

    public final Activity activity;
    public final FragmentActivity host;

    /**
     * @param activity the activity being recreated
     * @param host     the fragment host whose restored fragments are dropped (usually the same activity)
     */
    public ActivityHelper(Activity activity, FragmentActivity host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * Call after super.onCreate; does nothing on a first start (no saved state).
     */
    public void restore(Bundle savedInstanceState) {
        if (savedInstanceState == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = host.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
