/*
 * Base activity: injects ARouter parameters on create and hands getPageName with an empty map to
 * CommonUtils' two Oort calls on resume and pause. findCachedView memoises view lookups, and the
 * status-bar methods set the colour and, through DeviceInfo.romHelper, the icon shading.
 */
package com.dalreria.android.core.config;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.CommonUtils;
import app.util.DeviceInfo;

import java.util.HashMap;

/**
 * 所有页面的基类：注入路由参数，按页面名统计页面的开始和结束，缓存查找过的 View，设置状态栏颜色和图标深浅
 */
public class ShiwenActivity extends AppCompatActivity {

    private final SparseArray<View> viewCache = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs inside super.onCreate, so annotated fields are already filled when a
        // subclass's onCreate continues after its super call.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.reportOortEventWithContext(this, getPageName(), new HashMap<>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.reportOortEvent(this, getPageName(), new HashMap<>());
    }

    /**
     * 统计用的页面名
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            // Only views that are found get cached, so a missing id is looked up again on every
            // call; a cached view stays cached even if the layout is later replaced.
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    public void setStatusBarColor(int color) {
        // The window must draw system-bar backgrounds, or setStatusBarColor has no visible effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    public void applyStatusBarColor(int color) {
        setStatusBarColor(color);
    }

    /**
     * @param mode 非 0 时状态栏用深色图标（浅色背景）
     */
    public void setStatusBarDarkMode(int mode) {
        DeviceInfo.romHelper.setDarkStatusBar(mode != 0, this);
    }
}
