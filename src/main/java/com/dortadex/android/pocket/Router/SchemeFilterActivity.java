/*
 * Opens the route given by the launching intent's URI through ARouter and finishes itself whatever
 * the navigation outcome, so it serves only as a pass-through page with no content of its own.
 */
package com.dortadex.android.pocket.Router;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.core.config.ShiwenActivity;

/**
 * 协议直接中间转页面
 */
public final class SchemeFilterActivity extends ShiwenActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ARouter.getInstance()
                .build(getIntent().getData())
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Finishing after the target opens removes this page from the back stack,
                        // so Back skips it.
                        finish();
                    }

                    // An unknown or intercepted route leaves no blank page behind either.
                    @Override
                    public void onLost(Postcard postcard) {
                        finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        finish();
                    }
                });
    }

    @Override
    public String getPageName() {
        // Fixed page name; its text means protocol transit page.
        return "协议中转页面";
    }
}
