/*
 * Queries a content provider Uri and reads one named column of the first row as the id, returning
 * an empty string when it is absent or any Throwable occurs.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import strings.decode.SecondaryStringDecoder;
import strings.decode.StringDecoder;

public final class ProviderIdFetcher extends BaseIdFetcher {

    private Context context;

    public ProviderIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String id = "";

        try {
            Uri uri = Uri.parse(SecondaryStringDecoder.decodeString(new byte[]{}, 141));
            Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{}, null);
            if (cursor != null) {
                // On an empty cursor, getString throws, and the catch turns that into an empty
                // string.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 20));
                // A negative index means the column is absent, so id stays empty.
                if (index >= 0) {
                    id = cursor.getString(index);
                }
                cursor.close();
            }
            return id;
        } catch (Throwable th) {
            return "";
        }
    }
}
