/*
 * An empty interface with no members of its own, usable only as a type tag.
 */
package app.cache.file;

public interface CacheMarker {
}
