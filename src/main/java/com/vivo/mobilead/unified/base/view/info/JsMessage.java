package com.vivo.mobilead.unified.base.view.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the ad's web view to its page's JavaScript: its type, the page callback it
 * answers and one result field (success or failure with its data), built as one JSON object.
 */
public class JsMessage {
    private String callback;
    private JsMessageType type;
    private JsMessageField field;

    public enum JsMessageType {
        CALLBACK
    }

    public enum JsFieldKey {
        SUCCESS, FAILURE
    }

    public enum JsStateValue {
        VISIBLE, INVISIBLE
    }

    public enum JsEventType {
        READY, PLAYING, PAUSED, COMPLETED, ERROR
    }

    public static class JsMessageField {
        private final JsFieldKey key;
        private final JSONObject data;

        public JsMessageField(JsFieldKey key, JSONObject data) {
            this.key = key;
            this.data = data;
        }
    }

    /** The page's visibility state. */
    public static class JsStateData {
        private final JsStateValue state;

        public JsStateData(JsStateValue state) {
            this.state = state;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.name().toLowerCase());
            } catch (JSONException e) {
                // a plain string never fails
            }
            return json;
        }
    }

    /** A video event with the play position in milliseconds. */
    public static class JsEventData {
        private final JsEventType event;
        private final long position;

        public JsEventData(JsEventType event, long position) {
            this.event = event;
            this.position = position;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("event", event.name().toLowerCase());
                json.put("position", position);
            } catch (JSONException e) {
                // plain values never fail
            }
            return json;
        }
    }

    public JsMessage setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    public JsMessage setType(JsMessageType type) {
        this.type = type;
        return this;
    }

    public JsMessage setField(JsMessageField field) {
        this.field = field;
        return this;
    }

    public String build() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type == null ? null : type.name().toLowerCase());
            json.put("callback", callback);
            if (field != null) {
                json.put(field.key.name().toLowerCase(), field.data == null ? new JSONObject() : field.data);
            }
        } catch (JSONException e) {
            // plain values never fail
        }
        return json.toString();
    }
}
