/*
 * Reads an identifier string from a content provider by querying a URI built at runtime and taking
 * one named column from the first row. It returns an empty string when the resolver, cursor,
 * column or row is missing.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import strings.decode.StringDecoder2;

public final class ContentProviderSource extends BaseIdFetcher {
    private Context context;

    public ContentProviderSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        Uri uri = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 0xDD));
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }

        // With a null projection, selection and sort order, the provider picks the columns and
        // rows; only the first row is read.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String result = "";
        if (cursor != null) {
            int index = cursor.getColumnIndex(StringDecoder2.decodeString(new byte[]{}, 0xA6));
            if (cursor.moveToNext() && index >= 0) {
                result = cursor.getString(index);
            }
            cursor.close();
        }

        return result;
    }
}
