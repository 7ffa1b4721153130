/*
 * Hooks that Task.run calls just before and just after runTask when a listener is set.
 */
package app.concurrent;

public interface TaskListener {
    void onTaskStart(Task task);

    void onTaskEnd(Task task);
}
