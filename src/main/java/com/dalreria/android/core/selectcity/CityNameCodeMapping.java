/*
 * Process-wide lookup tables: codeToName and nameToCode come from the city query, and cities comes
 * from the file data/city.txt. ensureLoaded runs the load on the main thread, running it directly
 * when already there and posting it otherwise. The initialized flag stops later loads. Readers
 * must call ensureLoaded first, and may still see empty tables while the posted work waits.
 */
package com.dalreria.android.core.selectcity;

import com.dalreria.android.ui.mvp.BaseModel;

import ui.selectcity.model.CityListEntry;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.util.CoreUtils;

/**
 * 城名与code,经纬度映射
 */
public class CityNameCodeMapping {

    /**
     * Insertion-ordered maps. If one name appears under two codes, codeToName keeps both entries,
     * while nameToCode keeps only the code seen last.
     */
    public static final Map<String, String> codeToName = new LinkedHashMap();

    public static final Map<String, String> nameToCode = new LinkedHashMap();

    /**
     * Filled in file order by loadCities.
     */
    public static final List<CityInfo> cities = new ArrayList();

    /**
     * volatile, so a check on any thread sees the main thread's write. It is set only after a load
     * completes without throwing.
     */
    public static volatile boolean initialized = false;

    /**
     * Synchronized on the class, as is loadCities, so only one caller at a time runs the flag
     * check and dispatch.
     */
    public static synchronized void ensureLoaded() {
        if (!initialized) {
            Runnable runnable = () -> {
                // Rechecked inside the runnable because several posted runnables can queue up
                // before the first one runs.
                if (!initialized) {
                    loadCities();
                }
            };
            if (ToastUtils.isMainThread()) {
                runnable.run();
            } else {
                ToastUtils.mainHandler.post(runnable);
            }
        }
    }

    public static void fillCodeMappings() {

        // Entries with no area, or with a blank code or name, are skipped.
        for (CityListEntry entry : CoreUtils.queryCities(false)) {
            Area area = entry.area;
            if (area == null) {
                continue;
            }
            String code = area.getCode();
            String name = entry.area.getName();
            if (CommonUtils.isNotBlank(code) && CommonUtils.isNotBlank(name)) {
                CityNameCodeMapping.codeToName.put(code, name);
                CityNameCodeMapping.nameToCode.put(name, code);
            }
        }
    }

    public synchronized static void loadCities() {
        try {
            fillCodeMappings();
            // Each data line has the form code:name:latitude:longitude; blank lines and lines
            // starting with # are skipped.
            for (String line : FileUtils.readLines((String) null, "data/city.txt")) {
                String[] arr;
                if (!CommonUtils.isBlank(line) && !line.startsWith("#")) {
                    arr = line.split(":");
                    // For example, "C:N:1.5:2.5" yields code C, name N, latitude 1.5 and longitude
                    // 2.5. A line with fewer than four parts throws out of the loop, and the
                    // entries added before it stay in the list.
                    CityNameCodeMapping.cities.add(new CityInfo(arr[1], arr[0], arr[2], arr[3]));
                }
            }
            initialized = true;
        } catch (Exception e) {
            // a failed load leaves the mapping uninitialized
        }
    }

    public static class CityInfo implements BaseModel {
        public String name;
        public String code;
        public String latitude;
        public String longitude;

        public CityInfo() {
        }

        public String getCode() {
            return this.code;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public String getName() {
            return this.name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public CityInfo(String name, String code, String latitude, String longitude) {
            this.name = name;
            this.code = code;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
