/*
 * Shows a web page under a title bar. title and url come from Intent extras; the url goes to a
 * WebViewFragment and the title becomes the screen title.
 */
package com.dalreria.reader.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalreria.android.ui.activity.BaseTitleActivity;

/**
 * @Description: 网页类
 */
@Route(path = "/open/webview")
public final class WebViewActivity extends BaseTitleActivity {
    @Autowired(name = "title")
    public String title;
    @Autowired(name = "url")
    public String url;

    @Override
    public String getTitleText() {
        return title != null ? title : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the extras directly, so the fields are set even if ARouter injection has not run.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        showFragment(WebViewFragment.Companion.newInstance(url));
        setTitle(title);
    }
}
