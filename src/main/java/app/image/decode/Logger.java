/*
 * Static logging entry points whose bodies are empty. Every call returns without producing output,
 * including logErrorMessage, which forwards to logError.
 */
package app.image.decode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 日志工具类
 */
public class Logger {
    static {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    }

    public static void logErrorMessage(String tag, String message) {
        // Forwards both strings with a null throwable.
        logError(tag, message, null);
    }

    public static void logThrowable(String message, Throwable throwable) {
    }

    public static void logFormatted(String format, Object... args) {
    }

    public static void logFormat(String format, String message, Object... args) {
    }

    public static void logError(String message, String tag, Throwable throwable) {
    }

    public static void logTagged(String message, String tag) {
    }

    public static void logMessage(String message) {
    }
}
