/*
 * Singleton wrapper around one daemon Timer that calls uploadPending every minute. start and
 * cancel are synchronized and idempotent: repeated starts keep a single timer, and cancel allows a
 * later restart.
 */
package app.remote.config;

import java.util.Timer;
import java.util.TimerTask;

import app.internal.data.store.db.EventUploader;

/** Uploads the cached events once a minute while the reporter runs. */
public class ReportTimer {
    private static final long PERIOD_MILLIS = 60_000L;
    private static final ReportTimer instance = new ReportTimer();

    private Timer timer;

    public static ReportTimer getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        // A daemon thread, so the timer never keeps the process alive. The first upload comes one
        // period after start, not immediately.
        timer = new Timer("report-timer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventUploader.getInstance().uploadPending();
            }
        }, PERIOD_MILLIS, PERIOD_MILLIS);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
