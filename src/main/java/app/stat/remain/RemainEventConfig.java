/*
 * Holds the retention rules and their expiry instant; the default expireTime of -1 makes isExpired
 * report true until a later time is set.
 */
package app.stat.remain;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户每隔几天使用一次此App
 */
public class RemainEventConfig {

    /**
     * 过期时间，小于当前时间时视为过期。
     */
    public long expireTime = -1L;

    /**
     * 有效的埋点内容。
     */
    public List<RemainEventEntry> entries = new ArrayList<>();

    public boolean isExpired() {
        return expireTime < System.currentTimeMillis();
    }
}
