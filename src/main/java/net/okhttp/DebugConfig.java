/*
 * A single process-wide static boolean, false until some code sets it.
 */
package net.okhttp;

/**
 * 穿山甲SDK是否已初始化
 */
public class DebugConfig {
    public static boolean debugEnabled;
}
