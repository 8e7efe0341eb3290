/*
 * Declares an empty interface with no methods or constants.
 */
package app.core.util;

public interface MediaSessionBase {

}
