/*
 * Opens the local SQLite database that holds one table and manages that table's lifetime. Every
 * constructor chains down to SQLiteOpenHelper. The short ones fill in the database name from
 * StringDecoder, schema version 4 and a null cursor factory. The framework calls onCreate on first
 * open, where createTable runs the CREATE statement from buildCreateSql. A version change in
 * either direction drops the table through buildDropSql and then rebuilds it, so every stored row
 * is lost. SQL failures are logged and not thrown, so opening still succeeds even when the table
 * could not be made.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version used by the short constructors; changing it makes the next open go through
     * onUpgrade or onDowngrade, which wipes the table.
     */
    private static final int VERSION_4 = 4;

    public AdDatabaseHelper(Context context) {
        // Passing the application context keeps the helper from holding on to a short-lived
        // Activity or Service context.
        this(context.getApplicationContext(), StringDecoder.decodeString(new byte[]{}, 186));
    }

    public AdDatabaseHelper(Context context, String name) {
        this(context, name, VERSION_4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // A null factory makes SQLite use its default cursor type.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createTable already catches its own exceptions, so this outer catch only sees errors
        // raised outside that method.
        try {
            createTable(db);
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 224), StringDecoder2.decodeString(new byte[]{}, 17) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate so the create statement runs against a schema
        // without the old table; no row is migrated across versions.
        if (newVersion > oldVersion) {
            dropTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding replaces the framework default, which throws on a downgrade; here an older
        // version resets the table instead of failing the open.
        if (newVersion < oldVersion) {
            dropTable(db);
            onCreate(db);
        }
    }

    private void dropTable(SQLiteDatabase db) {
        // A failed drop only logs its message, and onCreate still runs after it.
        try {
            String sql = buildDropSql(StringDecoder.decodeString(new byte[]{}, 127));
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 54), StringDecoder2.decodeString(new byte[]{}, 253) + e.getMessage());
        }
    }

    private void createTable(SQLiteDatabase db) {
        try {
            String sql = buildCreateSql(StringDecoder.decodeString(new byte[]{}, 161));
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decodeString(new byte[]{}, 241), StringDecoder2.decodeString(new byte[]{}, 143) + e.getMessage());
        }

    }

    // Assembles the table creation statement from encoded fragments
    private String buildCreateSql(String tableName) {
        // Only tableName varies and every other fragment is fixed, so changing the columns means
        // editing these fragments and raising VERSION_4 so existing installs rebuild the table.
        return StringDecoder2.decodeString(new byte[]{}, 110) + tableName + StringDecoder2.decodeString(new byte[]{}, 144) + StringDecoder2.decodeString(new byte[]{}, 136) + StringDecoder2.decodeString(new byte[]{}, 168)
                + StringDecoder.decodeString(new byte[]{}, 129) + StringDecoder.decodeString(new byte[]{}, 7) + StringDecoder2.decodeString(new byte[]{}, 239)
                + StringDecoder.decodeString(new byte[]{}, 204) + StringDecoder2.decodeString(new byte[]{}, 58) + StringDecoder.decodeString(new byte[]{}, 216) + StringDecoder2.decodeString(new byte[]{}, 135) + StringDecoder.decodeString(new byte[]{}, 27) + StringDecoder2.decodeString(new byte[]{}, 27) +
                StringDecoder2.decodeString(new byte[]{}, 121) + StringDecoder.decodeString(new byte[]{}, 106) + StringDecoder2.decodeString(new byte[]{}, 141) + StringDecoder2.decodeString(new byte[]{}, 223) + StringDecoder2.decodeString(new byte[]{}, 25) + StringDecoder2.decodeString(new byte[]{}, 201)
                + StringDecoder2.decodeString(new byte[]{}, 120) + StringDecoder.decodeString(new byte[]{}, 85) + StringDecoder.decodeString(new byte[]{}, 187) + StringDecoder2.decodeString(new byte[]{}, 181) + StringDecoder.decodeString(new byte[]{}, 88);
    }

    private String buildDropSql(String tableName) {
        // The name is appended without quoting, so it must be a plain SQL identifier.
        return StringDecoder2.decodeString(new byte[]{}, 45) + tableName;
    }

}
