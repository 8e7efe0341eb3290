/*
 * Looks up a city code from the device's IP on the shared executor and waits for it. It then logs
 * the time taken, saves a non-blank code and records a tracking event for the outcome. The Boolean
 * result says whether a code was saved.
 */
package app.location;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.location.LocationUtils;

import app.core.util.CoreUtils;
import app.ip.IpCityCodeFetcher;
import app.log.LogUtils;
import app.util.CommonUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class IpLocationTask implements Callable<Boolean> {

    @Override
    public Boolean call() throws InterruptedException, ExecutionException {
        long begin = System.currentTimeMillis();
        IpCityCodeFetcher fetcher = new IpCityCodeFetcher();
        ExecutorService executor = AppConfig.executor;
        String cityCode = null;
        Future<String> future;
        // With no shared executor the fetcher never runs, cityCode stays null and the task returns
        // false.
        if (executor != null) {
            future = executor.submit(fetcher);
        } else {
            future = null;
        }
        if (future != null) {
            // This blocks the task's thread for the whole lookup; a failure inside the fetcher
            // surfaces here as an ExecutionException.
            cityCode = future.get();
        }
        LocationUtils.logCost("IP定位", begin);
        LogUtils.debug("tag", "IP定位耗时:"
                + (System.currentTimeMillis() - begin)
                + "ms,结果：" + cityCode);
        if (CommonUtils.isNotBlank(cityCode)) {
            LocationUtils.saveCityCode(cityCode, true);
            // The literal text null passes the blank check and is saved like any other code. It
            // gets its own tracking event, and the success event is recorded after it.
            if ("null".equalsIgnoreCase(cityCode)) {
                CoreUtils.trackEvent("core", "获取IP转CityCode为'null'");
            }
            CoreUtils.trackEvent("core", "获取IP转CityCode成功");
            return true;
        } else {
            CoreUtils.trackEvent("core", "获取IP转CityCode为空");
            return false;
        }
    }
}
