/*
 * Runnable base class whose run() wraps the subclass's runTask between optional listener start and
 * end notifications.
 */
package app.concurrent;

public abstract class Task implements Runnable {

    public int priority = 0;

    public TaskListener listener;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void runTask();

    @Override
    public void run() {
        // The listener is read again after runTask, and nothing catches exceptions, so onTaskEnd
        // is not reached if runTask throws.
        if (listener != null) {
            listener.onTaskStart(this);
        }
        runTask();
        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }
}
