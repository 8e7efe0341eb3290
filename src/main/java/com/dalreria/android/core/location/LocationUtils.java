package com.dalreria.android.core.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.selectcity.CityNameCodeMapping;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;

import app.core.util.CoreUtils;
import app.location.LocationInfo;
import app.log.LogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device location: a fix from the LocationManager, named after the nearest city of the city list
 * (data/city.txt; no geocoding service), kept in the core prefs; the city code found by IP; a location set on the debug screen.
 */
public class LocationUtils {

    public static boolean locationDisabled;
    /** Set on the debug screen; stands in for the device's location while set. */
    public static LocationInfo debugLocation;

    /** The location sent with requests: none while location is disabled. */
    public static LocationInfo getLocation() {
        return locationDisabled ? null : getLastLocation();
    }

    public static LocationInfo getLastLocation() {
        return debugLocation != null ? debugLocation : getCachedLocation();
    }

    public static LocationInfo getCachedLocation() {
        String json = CoreUtils.getCorePrefs().getString("location", null);
        return json == null ? null : JSON.parseObject(json, LocationInfo.class);
    }

    public static String getIpCity() {
        return CoreUtils.getCorePrefs().getString("ip_city", null);
    }

    /** Saves the city code found by IP. */
    public static void saveCityCode(String cityCode, boolean fromIp) {
        CoreUtils.getCorePrefs().edit().putString("ip_city", cityCode).apply();
    }

    private static void saveLocation(LocationInfo info) {
        CoreUtils.getCorePrefs().edit().putString("location", JSON.toJSONString(info)).apply();
    }

    /** Reports how long a location step took, from begin (ms), as a timed event. */
    public static void logCost(String step, long begin) {
        OortBridgeUtils.onEvent("core", step, null, System.currentTimeMillis() - begin);
    }

    /**
     * Asks the device for one fix and waits up to timeoutMs (call off the main thread). The fix, with
     * the nearest city's code and name, is cached; null when none came (no permission, no provider,
     * timeout).
     */
    public static LocationInfo requestLocation(long timeoutMs) {
        if (debugLocation != null) {
            return debugLocation;
        }
        long begin = System.currentTimeMillis();
        final Location[] fix = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                fix[0] = location;
                latch.countDown();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager manager = (LocationManager) AppConfig.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestSingleUpdate(new Criteria(), listener, Looper.getMainLooper());
            latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils.debugWithThrowable("LocationUtils", e);
        } finally {
            manager.removeUpdates(listener);
        }
        logCost("GPS定位", begin);
        if (fix[0] == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.latitude = fix[0].getLatitude();
        info.longitude = fix[0].getLongitude();
        info.altitude = fix[0].getAltitude();
        fillNearestCity(info);
        saveLocation(info);
        return info;
    }

    private static void fillNearestCity(LocationInfo info) {
        synchronized (CityNameCodeMapping.class) {
            if (!CityNameCodeMapping.initialized) {
                CityNameCodeMapping.loadCities();
            }
        }
        double nearest = Double.MAX_VALUE;
        for (CityNameCodeMapping.CityInfo city : CityNameCodeMapping.cities) {
            double dLat = Double.parseDouble(city.latitude) - info.latitude;
            double dLng = (Double.parseDouble(city.longitude) - info.longitude) * Math.cos(Math.toRadians(info.latitude));
            if (dLat * dLat + dLng * dLng < nearest) {
                nearest = dLat * dLat + dLng * dLng;
                info.cityCode = city.code;
                info.cityName = city.name;
            }
        }
    }
}
