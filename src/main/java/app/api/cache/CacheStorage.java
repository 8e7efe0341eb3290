/*
 * Contract for storing and removing cache entries under generated keys.
 */
package app.api.cache;

/**
 * 缓存存储器
 */
public interface CacheStorage {

    void put(String key, CacheEntry cacheEntry);

    void remove(String key);
}
