/*
 * Final generic class carrying a type parameter but no members.
 */
package app.converter;

public final class TypeHolder<T> {
}
