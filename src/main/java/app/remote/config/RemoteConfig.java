package app.remote.config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.internal.data.store.db.EventUploader;
import app.util.MmkvStore;

/**
 * The event reporter's saved settings (the upload address the config server gave) and its per-event counts.
 * The config server is not reachable here, so no address is saved and uploads fail.
 */
public class RemoteConfig {
    private static final String KEY_UPLOAD_URL = "report_upload_url";
    private static final String KEY_COUNT = "report_count_";

    private static final RemoteConfig instance = new RemoteConfig();

    private String uploadUrl = "";

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void loadSaved() {
        uploadUrl = MmkvStore.getString(KEY_UPLOAD_URL, "");
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /** Counts each tracked event by name. */
    public void handleEvent(String eventName, Map<String, Object> properties) {
        MmkvStore.putInt(KEY_COUNT + eventName, MmkvStore.getInt(KEY_COUNT + eventName, 0) + 1);
    }

    /** Reports the time spent in the game screen since it was resumed. */
    public void reportStatus(int durationMillis) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("duration", durationMillis);
        EventUploader.getInstance().insertRecord("game_duration", new JSONObject(properties).toString());
    }

    public HashMap<String, Object> buildParams(int type, String name, String value) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("type", type);
        properties.put("name", name);
        properties.put("value", value);
        return properties;
    }
}
