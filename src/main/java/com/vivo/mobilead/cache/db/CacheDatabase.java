/*
 * Stores CacheEntry records (key, response date, data, max age) in one SQLite table, managed by
 * SQLiteOpenHelper at schema version 1. getEntry queries by key and maps the first row through
 * readEntry. put and store both look the key up first, then update the existing row or insert a
 * new one, and both build the row with toContentValues. put changes only the max age and creates
 * an empty-data row when none exists, while store writes new data but keeps any previously stored
 * max age.
 */
package com.vivo.mobilead.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.CacheEntry;
import com.vivo.mobilead.cache.Preconditions;

import java.util.Objects;

import static strings.decode.StringDecoder.decodeString;
import static strings.decode.StringDecoder2.decode;

/**
 *  数据库缓存实现类
 */
public class CacheDatabase extends SQLiteOpenHelper implements CacheStore {

    /**
     * Used as the query projection; an empty array selects every column, which readEntry needs
     * because it finds its four columns by name.
     */
    private static final String[] columns = {};

    /**
     * 构造数据库
     */
    public CacheDatabase(Context context) {
        // Opens the database named by the decoded string, with the default cursor factory and
        // version 1; the context check can only run after super because Java requires the
        // constructor call first.
        super(context, decodeString(new byte[]{}, 164), null, 1);
        Preconditions.checkNotNull(context);
    }

    /**
     * 获取ContentValues
     */
    private ContentValues toContentValues(CacheEntry entry) {
        // The same map serves both insert and update, so an update rewrites every field, not just
        // the one that changed.
        ContentValues values = new ContentValues();
        values.put(decode(new byte[]{}, 86), entry.key);
        values.put(decode(new byte[]{}, 31), entry.responseDate);
        values.put(decode(new byte[]{}, 173), entry.data);
        values.put(decodeString(new byte[]{}, 164), entry.maxAge);
        return values;
    }

    /**
     * 读数据库对象
     */
    private CacheEntry readEntry(Cursor cursor) {
        // getColumnIndexOrThrow throws when a column is absent, and getEntry's catch turns that
        // into a null result.
        String key = cursor.getString(cursor.getColumnIndexOrThrow(decode(new byte[]{}, 87)));
        long responseDate = cursor.getLong(cursor.getColumnIndexOrThrow(decode(new byte[]{}, 171)));
        String data = cursor.getString(cursor.getColumnIndexOrThrow(decodeString(new byte[]{}, 186)));
        long ttl = cursor.getLong(cursor.getColumnIndexOrThrow(decodeString(new byte[]{}, 108)));
        return new CacheEntry(key, responseDate, data, ttl);
    }

    /**
     * 获取缓存对象
     */
    @Override
    public CacheEntry getEntry(String key) {
        Objects.requireNonNull(key);
        Cursor cursor = null;
        CacheEntry entry = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The key is passed as a bound selection argument, not concatenated into the WHERE
            // text.
            cursor = db.query(decode(new byte[]{}, 7), columns, decodeString(new byte[]{}, 69), new String[]{key}, null, null, null);
            if (cursor == null) {
                return entry;
            }
            // Only the first matching row is read; an empty result leaves entry null.
            if (cursor.moveToFirst()) {
                entry = this.readEntry(cursor);
            }
            return entry;
        } catch (Exception e) {
            // the message is built but not used
            String message = decodeString(new byte[]{}, 174) + e.getMessage();
            // Any failure, whether opening the database, querying or reading a column, returns
            // null, just like a missing key.
            return null;
        } finally {
            // Closing here covers the normal, early-return and exception paths alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    //更新存储实体

    @Override
    public CacheEntry put(String key, long maxAge) {
        boolean update = false;
        // On an existing row, the fetched entry is changed in place and written back whole;
        // otherwise a row with response date 0 and empty data is inserted.
        CacheEntry entry = this.getEntry(key);
        update = entry != null;
        try {
            if (update) {
                entry.maxAge = maxAge;
                ContentValues values = this.toContentValues(entry);
                this.getWritableDatabase().update(decodeString(new byte[]{}, 13), values, decodeString(new byte[]{}, 138), new String[]{key});
            } else {
                ContentValues values = this.toContentValues(new CacheEntry(key, 0, "", maxAge));
                this.getWritableDatabase().insert(decodeString(new byte[]{}, 46), null, values);
            }
        } catch (Exception e) {
            // Database errors are swallowed, so put never throws for them.
            String message = e.getMessage();
        }

        // Returns the updated entry when a row already existed, otherwise null.
        return entry;
    }


    @Override
    public void release() {
        // Closes the helper's open database; a later getReadableDatabase or getWritableDatabase
        // call opens it again.
        this.close();
    }

    @Override
    public void store(String key, CacheEntry entry) {
        Preconditions.checkBothNotNull(key, entry);
        boolean update = false;
        CacheEntry oldEntry = this.getEntry(key);
        update = oldEntry != null;
        if (update) {
            // Overwrites the caller's entry field so a stored max age survives a data refresh;
            // this also changes the passed object.
            entry.maxAge = oldEntry.maxAge;
            ContentValues values = this.toContentValues(entry);
            SQLiteDatabase db = this.getWritableDatabase();
            String[] args = new String[]{key};
            // Unlike put, store has no catch, so database exceptions reach the caller.
            db.update(decodeString(new byte[]{}, 130), values, decode(new byte[]{}, 251), args);
        } else {
            ContentValues values = this.toContentValues(entry);
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(decodeString(new byte[]{}, 153), null, values);
        }
    }

    /**
     * 创建数据库表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        // Runs only when the database file is first created, executing the decoded statement to
        // build the table.
        db.execSQL(decodeString(new byte[]{}, 134));
    }

    /**
     * With no upgrade steps, raising the version number would leave the existing schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
