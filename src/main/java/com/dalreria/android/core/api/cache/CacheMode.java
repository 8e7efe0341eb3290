/*
 * Names three cache strategies as enum constants.
 */
package com.dalreria.android.core.api.cache;

public enum CacheMode {
    AUTO,
    CACHE_ONLY,
    REMOTE_FIRST,
}
