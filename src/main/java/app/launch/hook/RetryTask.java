package app.launch.hook;

import java.util.concurrent.ScheduledFuture;

import app.util.MainThreadRunner;

/**
 * Polled on a schedule until {@link #setFinished(boolean)} marks it done; then it cancels its schedule
 * and hands over to the callback once, on the main thread.
 */
public class RetryTask implements Runnable {

    public interface CancelCallback {
        void onCancel();
    }

    public volatile boolean finished;
    public ScheduledFuture<?> future;
    public CancelCallback callback;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(CancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!finished || future == null || future.isCancelled()) {
            return;
        }
        future.cancel(false);
        final CancelCallback cb = callback;
        if (cb != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    cb.onCancel();
                }
            });
        }
    }
}
