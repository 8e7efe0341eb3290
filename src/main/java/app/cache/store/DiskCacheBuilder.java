package app.cache.store;

/**
 * DiskCache 的构建参数（目前没有可设置项）
 */
public class DiskCacheBuilder {
}
