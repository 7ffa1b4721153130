package app.internal.data.store.async;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.internal.data.store.db.EventUploader;
import app.util.MmkvStore;

/**
 * State of the event reporter ({@code app.remote.config.AnalyticsManager}): how many sessions have started, the extra parameters added to
 * every event, running counters, and the events tracked before the reporter started.
 */
public class ConfigStore {
    private static final String KEY_SESSIONS = "report_session_count";
    private static final String KEY_START_TIME = "report_session_start";
    private static final String KEY_SESSION_DATA = "report_session_data";
    private static final String KEY_USER = "report_user_id";

    private static final ConfigStore instance = new ConfigStore();

    public HashMap<String, Object> session = new HashMap<>();
    private final List<Map.Entry<String, Map<String, Object>>> pending = new ArrayList<>();

    public static ConfigStore getInstance() {
        return instance;
    }

    /** Sessions started so far on this install (0 until the reporter first starts). */
    public int getSessionCount() {
        return MmkvStore.getInt(KEY_SESSIONS, 0);
    }

    /** Marks the start of a session. */
    public void markTimestamp() {
        MmkvStore.putInt(KEY_SESSIONS, getSessionCount() + 1);
        MmkvStore.putLong(KEY_START_TIME, System.currentTimeMillis());
    }

    public void putIntPref(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public long incrementCounter(String key, int step) {
        long value = MmkvStore.getLong(key, 0L) + step;
        MmkvStore.putLong(key, value);
        return value;
    }

    public void mergeSessionData(Map<String, Object> extraData) {
        if (extraData == null) {
            return;
        }
        session.putAll(extraData);
        MmkvStore.putString(KEY_SESSION_DATA, new JSONObject(session).toString());
    }

    public void loadSessionData() {
        try {
            JSONObject json = new JSONObject(MmkvStore.getString(KEY_SESSION_DATA, "{}"));
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                session.put(key, json.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** The saved user id becomes a parameter of every event. */
    public void loadConfig() {
        String uid = MmkvStore.getString(KEY_USER, "");
        if (uid.length() > 0) {
            session.put(KEY_USER, uid);
        }
    }

    public void loadConfigJson(String uid) {
        MmkvStore.putString(KEY_USER, uid == null ? "" : uid);
        loadConfig();
    }

    /** Stores a plugin's event for upload as it came. */
    public void reportEvent(String eventName, HashMap<String, String> properties) {
        HashMap<String, String> values = properties == null ? new HashMap<String, String>() : properties;
        EventUploader.getInstance().insertRecord(eventName, new JSONObject(values).toString());
    }

    /** Keeps an event tracked before the reporter started. */
    public synchronized void recordEvent(String eventName, Map<String, Object> properties) {
        pending.add(new java.util.AbstractMap.SimpleEntry<>(eventName, properties));
    }

    /** Moves the events kept before the start into the upload cache. */
    public void loadEventRecords() {
        List<Map.Entry<String, Map<String, Object>>> events;
        synchronized (this) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Map.Entry<String, Map<String, Object>> event : events) {
            EventUploader.getInstance().insertRecord(event.getKey(), new JSONObject(event.getValue()).toString());
        }
    }
}
