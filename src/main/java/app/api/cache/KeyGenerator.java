/*
 * Maps a request path to the key for cache reads, writes and removals.
 */
package app.api.cache;

/**
 * 键名生成器
 */
public interface KeyGenerator {

    String generateKey(String url);
}
