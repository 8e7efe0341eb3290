/*
 * Titled screen whose content is a CityListFragment. start launches it for a result with request
 * code 10086, so the caller's onActivityResult must check that code. A new fragment is
 * instantiated and shown in each onCreate.
 */
package com.dalreria.android.core.selectcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalreria.android.core.selectcity.fragment.CityListFragment;
import com.dalreria.android.ui.activity.BaseTitleActivity;

/**
 * 城市列表
 */
public class CityListActivity extends BaseTitleActivity {

    @Override
    public String getTitleText() {
        return "城市列表";
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CityListActivity.class);
        activity.startActivityForResult(intent, 10086);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFragment = (CityListFragment) Fragment.instantiate(this, CityListFragment.class.getName(), null);
        showFragment(currentFragment);
    }
}
