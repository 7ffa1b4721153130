/*
 * Thin front over EventStore and PrefsStore. Listener registration, event dispatch and event-name
 * updates go to the EventStore singleton. The query methods read stored values under a key made of
 * a decoded prefix followed by the given event or network name. Each getter decodes its own
 * prefix, so one name can map to several separate stored values.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class EventRouter {

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> values);
    }

    public static EventRouter instance;

    public static EventRouter getInstance() {
        if (instance == null) {
            instance = new EventRouter();
        }
        return instance;
    }

    public boolean isEnabled(String net) {
        String key = StringDecoder2.decode(new byte[]{}, 48)+net;
        return PrefsStore.getBoolean(key, false);
    }

    public void setListener(EventListener listener) {
        EventStore.getInstance().setListener(listener);
    }

    public void dispatchEvent(String event, HashMap<String, String> values) {
        EventStore.getInstance().handleEvent(event, values);
    }

    public int getCount(String event) {
        String key = StringDecoder.decodeString(new byte[]{}, 69)+event;
        return PrefsStore.getInt(key, 0);
    }

    public void updateEventNames(ArrayList<String> values) {
        EventStore.getInstance().setEventNames(values);
    }

    public int getIntValue(String event) {
        String key = StringDecoder2.decode(new byte[]{}, 215)+event;
        return PrefsStore.getInt(key, 0);
    }

    public long getLongValue(String event) {
        String key = StringDecoder2.decode(new byte[]{}, 37)+event;
        // When nothing is stored this returns -1 rather than 0, so callers can tell a missing
        // value from a stored zero.
        return PrefsStore.getLong(key, -1L);
    }
}
