/*
 * Title-bar activity titled 充值 that shows a new PayFragment in onCreate, with a static launcher
 * that starts it from any context.
 */
package com.dalreria.reader.ui.my.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalreria.android.ui.activity.BaseTitleActivity;

import app.util.CommonUtils;

/**
 * description ：充值页面
 */
public final class RechargeActivity extends BaseTitleActivity {

    public static final Companion launcher = new Companion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so each creation constructs a new PayFragment, and each one
        // reports its own page view.
        showFragment(new PayFragment());
    }

    @Override
    public String getTitleText() {
        return "充值";
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * 启动充值页面
         */
        public final void start(Context context) {
            // A null context is ignored instead of failing; the start itself goes through
            // CommonUtils.startActivitySafely.
            if (context != null) {
                Intent intent = new Intent(context, RechargeActivity.class);
                CommonUtils.startActivitySafely(context, intent);
            }
        }
    }
}
