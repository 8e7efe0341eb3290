/*
 * Maps province-level region codes to a city code within each province and answers whether a code
 * is a key of that map. The map is filled once in a static block and shared by every caller. The
 * lazily created singleton holds no state of its own.
 */
package app.city.select;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ProvinceCityCodes {

    /**
     * 省级行政区划代码 -> 对应的市级代码
     */
    public static final Map<String, String> cityCodeMap = new HashMap<>(30);

    static {
        cityCodeMap.put("130000", "130100");
        cityCodeMap.put("140000", "140100");
        cityCodeMap.put("150000", "150100");
        cityCodeMap.put("210000", "210100");
        cityCodeMap.put("220000", "220100");
        cityCodeMap.put("230000", "230100");
        cityCodeMap.put("320000", "320100");
        cityCodeMap.put("330000", "330100");
        cityCodeMap.put("340000", "340100");
        cityCodeMap.put("350000", "350100");
        cityCodeMap.put("360000", "360100");
        cityCodeMap.put("370000", "370100");
        cityCodeMap.put("410000", "410100");
        cityCodeMap.put("420000", "420100");
        cityCodeMap.put("430000", "430100");
        cityCodeMap.put("440000", "440100");
        cityCodeMap.put("450000", "450100");
        cityCodeMap.put("460000", "460100");
        cityCodeMap.put("510000", "510100");
        cityCodeMap.put("520000", "520100");
        cityCodeMap.put("530000", "530100");
        cityCodeMap.put("540000", "540100");
        cityCodeMap.put("610000", "610100");
        cityCodeMap.put("620000", "620100");
        cityCodeMap.put("630000", "630100");
        cityCodeMap.put("640000", "640100");
        cityCodeMap.put("650000", "650100");
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ProvinceCityCodes instance;


    public ProvinceCityCodes() {
        new LinkedList<>();
    }

    public static ProvinceCityCodes getInstance() {
        // The first check avoids locking once the instance exists. The second check, under the
        // class lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ProvinceCityCodes.class) {
                if (instance == null) {
                    instance = new ProvinceCityCodes();
                }
            }
        }
        return instance;
    }

    /**
     * Only keys are checked, so a city code such as 130100 returns false.
     */
    public boolean hasCityCode(String code) {
        return cityCodeMap.containsKey(code);
    }
}
