package app.stat.log.config;

/**
 * Settings of the Oort event log (LogClient). OortBridgeUtils takes the defaults.
 */
public class LogConfig {
}
