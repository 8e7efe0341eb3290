/*
 * Runs against the Robolectric application, whose onCreate has already run. The app is registered
 * as the context and routes resolve, and stored extra URL params become one AppInfo provider per
 * key. The param tests clear the providers, then call onAppCreate again on prepared preferences.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.core.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.info.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class RAppTest {

    @Test
    public void onCreateRunsToTheEnd() {
        RApp app = (RApp) RuntimeEnvironment.getApplication();
        assertSame(app, AppConfig.getContext());
        assertTrue(AppConfig.isDebugBuild());
        // routing is up: the route table generated from the app's @Route classes is loaded
        Postcard detail = ARouter.getInstance().build("/book/detail");
        // completion looks the path up in the loaded route table and fills in the destination.
        LogisticsCenter.completion(detail);
        assertEquals(com.dalreria.reader.ui.bookdetail.BookDetailActivity.class, detail.getDestination());
    }

    @Test
    public void storedExtraUrlParamsRegisterOneProviderEach() {
        RApp app = (RApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_book", Context.MODE_PRIVATE).edit()
                .putString("sp|extra_url_params", "{\"from\":\"clip\",\"code\":42}").commit();
        // Cleared first, so only providers from this onAppCreate run are counted.
        AppInfo.providers.clear();
        app.onAppCreate();
        assertEquals("clip", AppInfo.providers.get("from").getValue());
        // The number 42 comes back as the string "42", and collectDeviceInfo includes the params.
        assertEquals("42", AppInfo.providers.get("code").getValue());
        assertEquals("clip", AppInfo.collectDeviceInfo().get("from"));
    }

    @Test
    public void malformedExtraUrlParamsRegisterNothingAndStartupGoesOn() {
        RApp app = (RApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_book", Context.MODE_PRIVATE).edit()
                .putString("sp|extra_url_params", "{not json").commit();
        AppInfo.providers.clear();
        // onAppCreate returns normally on the bad JSON and registers no provider.
        app.onAppCreate();
        assertTrue(AppInfo.providers.isEmpty());
    }
}
