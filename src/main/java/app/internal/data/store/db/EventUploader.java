/*
 * Keeps events and logs in two tables of one SQLite database, created on first open, with a name
 * and a JSON body per row. Until initDatabases builds the helper, inserts are dropped with a log
 * line, and counts and uploads return at once. An upload reads a whole table in id order and sends
 * it as one JSON array. It deletes those ids only after an HTTP 200. Inserts and uploads lock the
 * same instance, so an insert waits while an upload's send is running.
 */
package app.internal.data.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.remote.config.RemoteConfig;
import app.storage.model.HttpApi;
import app.storage.model.Payload;
import app.util.AppLog2;

/**
 * The event reporter's cache: events and logs wait in a database until an upload to the report server succeeds.
 * Uploads go to the address the remote config gives; a failed upload leaves the rows for the next try.
 */
public class EventUploader {
    private static final String TAG = "EventUploader";
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_LOGS = "logs";

    private static final EventUploader instance = new EventUploader();

    private SQLiteOpenHelper helper;

    public static EventUploader getInstance() {
        return instance;
    }

    /**
     * Later calls do nothing. The application context keeps the helper from holding an activity.
     */
    public synchronized void initDatabases(Context context) {
        if (helper != null) {
            return;
        }
        // Version 1 with an empty onUpgrade, so the table layout is fixed as onCreate makes it.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "report_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, body TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_LOGS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insertRecord(String eventName, String json) {
        insert(TABLE_EVENTS, eventName, json);
    }

    public void insertLog(String eventName, String json) {
        insert(TABLE_LOGS, eventName, json);
    }

    public synchronized int countCached() {
        if (helper == null) {
            return 0;
        }
        // Counts only the events table, not logs.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_EVENTS, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Sends one event at once (events the config wants without delay). */
    public void trackEvent(String eventName, Map<String, Object> properties) {
        // Sends a batch of one without the database lock. The event name is not part of the sent
        // JSON and is used only for the fallback row.
        JSONArray batch = new JSONArray();
        batch.put(new JSONObject(properties));
        if (!send(batch)) {
            insertRecord(eventName, new JSONObject(properties).toString());
        }
    }

    public void uploadPending() {
        upload(TABLE_EVENTS);
    }

    public void uploadStats() {
        upload(TABLE_LOGS);
    }

    private synchronized void insert(String table, String eventName, String json) {
        if (helper == null) {
            AppLog2.logInfo(TAG, "no database yet, dropped " + eventName);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", eventName);
        values.put("body", json);
        helper.getWritableDatabase().insert(table, null, values);
    }

    private synchronized void upload(String table) {
        if (helper == null) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        // No limit is set: every cached row goes into one request.
        Cursor cursor = helper.getReadableDatabase().query(table, new String[] {"id", "body"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                String body = cursor.getString(1);
                // A body that is not a JSON object is sent as a plain string element. For example,
                // a body abc becomes "abc" in the array.
                try {
                    batch.put(new JSONObject(body));
                } catch (JSONException e) {
                    batch.put(body);
                }
            }
        } finally {
            cursor.close();
        }
        // An empty table sends nothing. On a failed send the rows stay for the next call.
        if (ids.isEmpty() || !send(batch)) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes exactly the ids that were read, one statement per row.
        for (Long id : ids) {
            db.delete(table, "id = ?", new String[] {String.valueOf(id)});
        }
    }

    /**
     * Returns true only for a non-null Payload with status 200. A 204, a 500, a null result or any
     * thrown error returns false and logs the batch size.
     */
    private boolean send(JSONArray batch) {
        try {
            Payload result = new HttpApi().post(RemoteConfig.getInstance().getUploadUrl(), batch.toString());
            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppLog2.logInfo(TAG, "upload failed, kept " + batch.length());
        return false;
    }
}
