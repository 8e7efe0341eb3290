/*
 * Hosts one fragment at a time in a container inside the layout that getLayoutId returns, which
 * onCreate sets as the content view. replaceFragment swaps fragments. A currentFragment, when set,
 * takes part in key handling and receives new intents.
 */
package com.dalreria.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalreria.android.R;
import com.dalreria.android.core.config.ShiwenActivity;
import com.dalreria.android.ui.fragment.BaseFragment;

public abstract class BaseActivity extends ShiwenActivity {
    public BaseFragment currentFragment;

    public void showFragment(Fragment fragment) {
        replaceFragment(fragment, null, false);
    }

    /**
     * Subclasses override this to use another layout; for replaceFragment to work, that layout
     * needs the fragment container id it uses.
     */
    public int getLayoutId() {
        return R.layout.ui_framework__activity_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutId();
        setContentView(layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the current fragment reports lazy loading enabled, every key press is consumed
        // here, so the default handling, such as Back, does not run.
        if (currentFragment != null && currentFragment.isLazyLoadEnabled()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (currentFragment != null) {
            currentFragment.lazyLoad();
        }
    }

    public void replaceFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        // A finishing activity starts no new fragment transaction.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A null bundle leaves the fragment's existing arguments unchanged.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        ft.replace(R.id.ui_framework__fragment_container, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // Allowing state loss lets the commit go through after the activity state was saved, where
        // a plain commit would throw.
        ft.commitAllowingStateLoss();
    }
}
