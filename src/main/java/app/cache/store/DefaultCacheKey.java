package app.cache.store;

import app.api.cache.KeyGenerator;

/**
 * <p> 默认缓存Key
 */

public class DefaultCacheKey extends AbstractCacheKey implements KeyGenerator {

}
