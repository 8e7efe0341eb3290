package app.api.cache;

/**
 * 缓存存储器
 */
public interface CacheStorage {
}
