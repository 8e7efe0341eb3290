/*
 * Marker interface with no methods, implemented by CrashReporter.
 */
package app.crash;

public interface CrashRecorder {
}
