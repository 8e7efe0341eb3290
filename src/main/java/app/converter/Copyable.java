/*
 * Marker interface that only extends Cloneable and declares no methods.
 */
package app.converter;

public interface Copyable<T> extends Cloneable {
}
