package com.dortadex.android.pocket;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.android.core.config.AppConfig;
import com.dortadex.android.pocket.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on this machine with Robolectric as its host: the book server stand-in, then the app
 * object (Robolectric creates RApp from the manifest), and prints what started.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppTestSupport.server();
        Postcard detail = ARouter.getInstance().build("/book/detail");
        LogisticsCenter.completion(detail);
        System.out.println("app object: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", debug build " + AppConfig.isDebugBuild()
                + ", route /book/detail -> " + detail.getDestination().getSimpleName());
    }
}
