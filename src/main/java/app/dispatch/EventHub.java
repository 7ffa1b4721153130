package app.dispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dependency.validation.ResultCallback;
import app.dependency.validation.SuccessCallback;

/**
 * Named handlers and start listeners behind {@code app.analytics.AnalyticsManager}: a message sent to a name reaches
 * the handlers registered under it, one (type, value) call per entry; start listeners hear once that the hub has run.
 */
public class EventHub {
    private static final EventHub instance = new EventHub();

    private final Map<String, List<ResultCallback>> handlers = new HashMap<>();
    private final List<SuccessCallback> listeners = new ArrayList<>();
    private boolean started;

    public static EventHub getInstance() {
        return instance;
    }

    public synchronized void handleRequest(String name, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        List<ResultCallback> list = handlers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(name, list);
        }
        list.add(callback);
    }

    public void forwardToHandlers(String name, HashMap<String, String> meta) {
        List<ResultCallback> list;
        synchronized (this) {
            list = handlers.containsKey(name) ? new ArrayList<>(handlers.get(name)) : new ArrayList<ResultCallback>();
        }
        if (meta == null) {
            return;
        }
        for (ResultCallback callback : list) {
            for (Map.Entry<String, String> entry : meta.entrySet()) {
                callback.onCallBack(entry.getKey(), entry.getValue());
            }
        }
    }

    public void addListener(SuccessCallback callback) {
        boolean now;
        synchronized (this) {
            listeners.add(callback);
            now = started;
        }
        if (now) {
            notifyListener(callback);
        }
    }

    /** Marks the hub as started and tells every start listener; a failing listener does not stop the others. */
    public void runSafely() {
        List<SuccessCallback> list;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            list = new ArrayList<>(listeners);
        }
        for (SuccessCallback callback : list) {
            notifyListener(callback);
        }
    }

    private void notifyListener(SuccessCallback callback) {
        try {
            callback.onSuccess("");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
