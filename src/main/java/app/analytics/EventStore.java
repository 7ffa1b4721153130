/*
 * Counts matching analytics events in preferences and passes chosen ones to a listener.
 * handleEvent is the entry point and accepts only one decoded event name, and only with a non-null
 * map. It adds to a primary counter keyed by the map's event-name entry. It adds to a secondary
 * counter only when a tracking id is present. It then notifies the listener if the name is in the
 * configured list.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppLog2;
import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class EventStore {

    public EventRouter.EventListener listener;

    public static EventStore instance;

    public static EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    public final void recordCount(HashMap<String, String> values) {
        AppLog2.logError(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 183)+values);
        String eventName = values.get(StringDecoder.decodeString(new byte[]{}, 249));
        String key = StringDecoder2.decode(new byte[]{}, 229)+eventName;
        // The count is read from one prefixed key and then written, plus one, under a key built
        // from a separately decoded prefix.
        int count = PrefsStore.getInt(key, 0)+1;
        key = StringDecoder.decodeString(new byte[]{}, 49)+eventName;
        PrefsStore.putInt(key, count);
    }

    public final void recordSecondaryCount(HashMap<String, String> values) {
        String eventName = values.get(StringDecoder2.decode(new byte[]{}, 232));
        String adTrackId = values.get(StringDecoder.decodeString(new byte[]{}, 132));
        AppLog2.logError(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decodeString(new byte[]{}, 73)+values);
        // Skipped when the tracking id is null, empty, or equal to a fixed decoded value.
        if (!TextUtils.isEmpty(adTrackId) && !StringDecoder.decodeString(new byte[]{}, 247).equals(adTrackId)) {
            String key = StringDecoder2.decode(new byte[]{}, 165)+eventName;
            int count = PrefsStore.getInt(key, 0) + 1;
            key = StringDecoder2.decode(new byte[]{}, 90)+eventName;
            PrefsStore.putInt(key, count);
        }
    }

    public void handleEvent(String eventName, HashMap<String, String> values) {
        AppLog2.logError(StringDecoder.decodeString(new byte[]{}, 90), StringDecoder.decodeString(new byte[]{}, 23)+eventName+StringDecoder.decodeString(new byte[]{}, 229)+values);
        if (!StringDecoder2.decode(new byte[]{}, 102).equals(eventName) || values == null) {
            return;
        }
        recordCount(values);

        recordSecondaryCount(values);
        // All three must hold: a name list has been set, it contains this name, and a listener is
        // registered. Otherwise only the counters change.
        if (eventNames != null && eventNames.contains(eventName) && listener != null) {
            listener.onEvent(eventName, values);
        }
    }

    public ArrayList<String> eventNames;

    public void setEventNames(ArrayList<String> values) {
        AppLog2.logError(StringDecoder.decodeString(new byte[]{}, 122), StringDecoder.decodeString(new byte[]{}, 35)+values);
        // A null or empty list is ignored, so the previous list is kept rather than cleared.
        if (values != null && values.size() > 0) {
            eventNames = values;
        }
    }

    public void setListener(EventRouter.EventListener listener) {
        AppLog2.logError(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 143)+listener);
        // A null listener is ignored, so this method cannot remove a listener that is already set.
        if (listener != null) {
            this.listener = listener;
        }
    }
}
