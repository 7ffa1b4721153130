/*
 * Holds one process-wide state int and a listener list, and broadcasts every setState value to the
 * listeners. setActivityTracker, called when the client is created, supplies the tracker that
 * getCurrentActivity reads. Until then getCurrentActivity returns null.
 */
package com.vivo.unionsdk.login.state;

import android.app.Activity;

import com.vivo.unionsdk.activity.MainActivityTracker;

import java.util.ArrayList;
import java.util.List;

// The SDK/game state (1 init started, 2 init done, 3 game in front, 4 main activity shown, 5 main in background,
// 6 no activity, 7 main gone) and who listens to its changes.
public class StateDispatcher {
    private static final StateDispatcher INSTANCE = new StateDispatcher();
    /**
     * Guarded by this object's lock; setState only reads a copy of it.
     */
    private final List<ActivityListener> listeners = new ArrayList<>();
    private int state;
    private MainActivityTracker tracker;

    public static StateDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ActivityListener listener) {
        // Adding the same listener twice has no effect (compared with equals), so it is called
        // once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    /**
     * The listeners are copied under the lock and called outside it, so a listener may add or
     * remove listeners during its callback without a ConcurrentModificationException, and a slow
     * listener does not block other threads.
     */
    public void setState(int newState) {
        // The value is stored before any listener runs, so a listener calling getState sees the
        // new value. Every call notifies the listeners, even when the value has not changed.
        state = newState;
        List<ActivityListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ActivityListener listener : copy) {
            listener.onStateChanged(newState);
        }
    }

    public void setActivityTracker(MainActivityTracker tracker) {
        this.tracker = tracker;
    }

    public Activity getCurrentActivity() {
        // Null before a tracker is set, or whenever the tracker has no active activity.
        return tracker == null ? null : tracker.getActiveActivity();
    }
}
