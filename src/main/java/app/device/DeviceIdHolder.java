/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package app.device;

public class DeviceIdHolder {
}
