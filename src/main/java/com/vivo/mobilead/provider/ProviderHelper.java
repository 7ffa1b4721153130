/*
 * Reads from and writes to content providers whose URI is picked by an integer type. queryValue
 * handles types 0 to 5 and returns one column of the first row. bulkInsertValues handles types 6
 * and 7 and reports whether any row was inserted. Types 1, 2, 4, 6 and 7 append key to the base
 * URI. Any other type returns null or false without calling the ContentResolver.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ProviderHelper {
    private Context context;

    public ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * 按类型查询内容提供者, 返回第一行中指定列的值
     *
     * @param type 查询类型 0-5
     * @param key  拼接在部分类型的 Uri 之后
     */
    public String queryValue(int type, String key) {
        // Any type outside 0 to 5 leaves the URI null, and the check after the switch returns
        // null.
        Uri result = null;
        switch (type) {
            case 0:
                result = Uri.parse(StringDecoder.decodeString(new byte[]{}, 175));
                break;
            case 1:
                result = Uri.parse(StringDecoder.decodeString(new byte[]{}, 172)
                        + key);
                break;
            case 2:
                result = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 229)
                        + key);
                break;
            case 3:
                result = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 230));
                break;
            case 4:
                result = Uri.parse(StringDecoder.decodeString(new byte[]{}, 199)
                        + key);
                break;
            case 5:
                result = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 202));
                break;
        }
        if (result == null) {
            return null;
        }
        Cursor cs = null;
        // The inner catch turns query or read errors into null, and the outer finally closes the
        // cursor on every return path.
        try {
            try {
                cs = context.getContentResolver().query(result, null, null, null, null);
                if (cs != null) {
                    // Only the first row is read; an empty result returns null rather than an
                    // empty string.
                    if (cs.moveToNext()) {
                        // If the column is absent, getColumnIndex gives -1; with typical cursor
                        // implementations the read then throws and the catch returns null.
                        int index = cs.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 175));
                        return cs.getString(index);
                    }
                    return null;
                } else {
                    // A null cursor is logged at info level instead of error, and null is
                    // returned.
                    LogUtil.logInfo(StringDecoder2.decodeString(new byte[]{}, 244),
                            StringDecoder2.decodeString(new byte[]{}, 21));
                    return null;
                }
            } catch (Exception e) {
                LogUtil.logError(StringDecoder.decodeString(new byte[]{}, 202),
                        StringDecoder2.decodeString(new byte[]{}, 66));
                return null;
            }
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
    }

    /**
     * Only types 6 and 7 build a URI; for any other type the method returns false.
     */
    public boolean bulkInsertValues(int type, String key, ContentValues[] values) {
        Uri result = null;
        switch (type) {
            case 6:
                result = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 110)
                        + key);
                break;
            case 7:
                result = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 91)
                        + key);
                break;
        }
        if (result == null) {
            return false;
        }
        try {
            // For example, 3 inserted rows gives true and 0 gives false; any exception from the
            // resolver is logged and yields false.
            int results = context.getContentResolver().bulkInsert(result, values);
            LogUtil.logInfo(StringDecoder2.decodeString(new byte[]{}, 194),
                    StringDecoder.decodeString(new byte[]{}, 60)
                            + results);
            return results != 0;
        } catch (Exception e) {
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 10),
                    StringDecoder.decodeString(new byte[]{}, 173));
            return false;
        }
    }
}
