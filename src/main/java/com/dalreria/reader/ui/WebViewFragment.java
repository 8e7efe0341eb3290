/*
 * Builds a SafeWebView in code, adds it at full size to the layout's container and loads the url
 * stored in the fragment's arguments. Companion.newInstance passes that url by writing it under
 * the same bundle key that initViews reads. A fragment created with plain new has no arguments and
 * loads nothing.
 */
package com.dalreria.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalreria.android.ui.fragment.BaseFragment;
import com.dalreria.pay.R;

import web.view.SafeWebView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: 网页
 */
public final class WebViewFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    public HashMap viewCache;

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        WebView webView;

        try {
            Context context = getContext();
            webView = new SafeWebView(context);
        } catch (Resources.NotFoundException e) {
            // Retry with the application context when the view cannot resolve its resources
            Context context = getContext();
            // If the fragment has no context, this fallback ends in a NullPointerException instead
            // of building a view.
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            Context applicationContext = context.getApplicationContext();
            webView = new SafeWebView(applicationContext);
        }
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the web view fills the container in both
        // directions.
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // If the content view or its container is absent, the web view is built but never
        // attached.
        if (contentView != null) {
            ViewGroup constraintLayout = (ConstraintLayout) contentView.findViewById(R.id.container);
            if (constraintLayout != null) {
                constraintLayout.addView(webView);
            }
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key must match the one newInstance writes. A bundle without that key makes
            // getString return null.
            webView.loadUrl(arguments.getString("ex|url"));
        }

    }

    @Override
    public int getLayoutId() {
        return com.dortadex.android.pocket.R.layout.f_webview;
    }

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        /**
         * url may be null; it is stored as given and only read back in initViews.
         */
        public final WebViewFragment newInstance(String url) {
            WebViewFragment fragment = new WebViewFragment();

            Bundle bundle = new Bundle();
            bundle.putString("ex|url", url);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
