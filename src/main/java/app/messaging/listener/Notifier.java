/*
 * Callback contract that reports an enabled flag together with a source string.
 */
package app.messaging.listener;

public interface Notifier {
    void onStatus(boolean enabled, String source);
}
