/*
 * Sink contract for one log line: priority, tag, message and optional throwable.
 */
package app.logging;

public interface LogOutput {
    void println(int priority, String tag, String msg, Throwable throwable);
}
