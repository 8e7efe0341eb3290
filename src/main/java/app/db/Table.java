/*
 * An empty marker interface implemented by EntityTable; it declares no methods.
 */
package app.db;

public interface Table<T> {

}
