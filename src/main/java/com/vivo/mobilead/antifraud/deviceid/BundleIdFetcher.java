/*
 * Reads an identifier string from a content provider by invoking a provider call method and
 * returns it. The returned Bundle's id is accepted only when it reports result code 0; otherwise
 * the result stays empty.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import strings.decode.SecondaryStringDecoder;
import strings.decode.StringDecoder;

public final class BundleIdFetcher extends BaseIdFetcher {

    private final Context context;

    public BundleIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        // Stays empty if no client is acquired, no Bundle comes back, the code is nonzero, or any
        // step throws, since exceptions are swallowed.
        String id = "";

        Uri uri = Uri.parse(StringDecoder.decodeString(new byte[]{}, 68));
        try {
            Bundle bundle = null;
            // Above API 17 a client is acquired explicitly; older levels call through
            // ContentResolver on the same Uri.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient cpc = context.getContentResolver().acquireContentProviderClient(uri);
                if (cpc != null) {
                    bundle = cpc.call(SecondaryStringDecoder.decodeString(new byte[]{}, 77), null, null);
                    // From API 24 the client is closed; release() serves earlier levels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cpc.close();
                    } else {
                        cpc.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(uri, SecondaryStringDecoder.decodeString(new byte[]{}, 90), null, null);
            }
            // A result code of 0 means the provider returned an id.
            if (bundle != null) {
                // A missing code key defaults to -1, which counts as failure.
                int ret = bundle.getInt(SecondaryStringDecoder.decodeString(new byte[]{}, 61), -1);
                if (ret == 0) {
                    id = bundle.getString(SecondaryStringDecoder.decodeString(new byte[]{}, 250));
                }
            }
        } catch (Exception ignored) {
        }

        return id;
    }
}
