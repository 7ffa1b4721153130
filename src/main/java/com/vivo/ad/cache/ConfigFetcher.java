/*
 * Asks a content provider, through ContentResolver.call with a URI, a method name and a Bundle
 * carrying a token, for a JSON configuration and stores the expiry and refresh intervals it
 * returns. fetchAsync makes a new numeric token, saves it with the current time in the PrefStore,
 * queues requestConfig on a single background thread and returns the token at once, so callers get
 * the token before the provider answers. requestConfig reads one string out of the returned
 * Bundle, parses it and hands both intervals to PrefStore.updateTimes. Failures are caught and
 * logged, never thrown to the caller.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Created on the first fetchAsync call and reused by later calls, so all queued requests share
     * one worker thread.
     */
    private static ExecutorService executor;

    /**
     * Runs on whatever thread calls it; fetchAsync calls it from the executor thread.
     */
    public static void fetch(Context context, String token, PrefStore store) {
        requestConfig(context, token, store);
    }

    private static void requestConfig(Context context, String token, PrefStore store) {
        // Becomes true once a non-empty result reached the parsing stage; failures before that are reported below
        boolean success = false;
        // Any exception from parsing the URI, the provider call or the Bundle reads goes to the
        // outer catch and leaves success false.
        try {
            Uri uri = Uri.parse(StringDecoder2.decodeString(new byte[]{}, 97));
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decodeString(new byte[]{}, 24), token);
            Bundle result = context.getContentResolver().call(uri,
                    StringDecoder.decodeString(new byte[]{}, 43), null, bundle);
            // A null Bundle skips parsing and falls through to the failure log at the end.
            if (result != null) {
                String resultData = result.getString(StringDecoder.decodeString(new byte[]{}, 236));
                Logger.info(StringDecoder2.decodeString(new byte[]{}, 244), StringDecoder.decodeString(
                        new byte[]{}, 22) + resultData);
                // A missing or empty result string also counts as failure.
                if (!TextUtils.isEmpty(resultData)) {
                    success = true;
                    try {
                        JSONObject jsonObject = new JSONObject(resultData);
                        int code = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 224));
                        String message = jsonObject.optString(StringDecoder2.decodeString(new byte[]{}, 217));
                        // Both intervals default to -1 when the field is absent or not numeric.
                        // updateTimes ignores values of zero or below, so a missing field leaves
                        // the stored interval unchanged: expiry 3600 with refresh missing writes
                        // only the expiry.
                        long expiry = jsonObject.optLong(StringDecoder2.decodeString(new byte[]{}, 103), -1);
                        long refresh = jsonObject.optLong(StringDecoder.decodeString(new byte[]{}, 63), -1);
                        store.updateTimes(expiry, refresh);
                        Logger.info(StringDecoder2.decodeString(new byte[]{}, 100),
                                StringDecoder.decodeString(new byte[]{}, 226)
                                        + code + StringDecoder.decodeString(new byte[]{}, 220) + message
                                        + StringDecoder2.decodeString(new byte[]{}, 46)
                                        + expiry + StringDecoder2.decodeString(new byte[]{}, 188) + refresh);
                    } catch (JSONException e) {
                        // A JSON parse failure is logged here, but success is already true, so the
                        // failure message at the end is not also logged.
                        byte[] tagBytes = new byte[33];
                        tagBytes[0] = 112;
                        tagBytes[1] = 77;
                        tagBytes[2] = 50;
                        tagBytes[3] = 112;
                        tagBytes[4] = 122;
                        tagBytes[5] = 74;
                        tagBytes[6] = 47;
                        tagBytes[7] = 54;
                        tagBytes[8] = 109;
                        tagBytes[9] = 101;
                        tagBytes[10] = 121;
                        tagBytes[11] = 101;
                        tagBytes[12] = 43;
                        tagBytes[13] = 54;
                        tagBytes[14] = 51;
                        tagBytes[15] = 77;
                        tagBytes[16] = 111;
                        tagBytes[17] = 78;
                        tagBytes[18] = 87;
                        tagBytes[19] = 119;
                        tagBytes[20] = 56;
                        tagBytes[21] = 53;
                        tagBytes[22] = 122;
                        tagBytes[23] = 121;
                        tagBytes[24] = 110;
                        tagBytes[25] = 80;
                        tagBytes[26] = 109;
                        tagBytes[27] = 97;
                        tagBytes[28] = 55;
                        tagBytes[29] = 103;
                        tagBytes[30] = 61;
                        tagBytes[31] = 61;
                        tagBytes[32] = 10;
                        Logger.error(StringDecoder.decodeString(tagBytes, 236), StringDecoder2.decodeString(new byte[]{}, 144), e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decodeString(new byte[]{}, 226),
                    StringDecoder.decodeString(new byte[]{}, 175), e);
        }
        // Only a non-empty result string returns early; a null Bundle, an empty string or an
        // exception before parsing all reach the log below.
        if (success) {
            return;
        }
        Logger.info(StringDecoder.decodeString(new byte[]{}, 59),
                StringDecoder2.decodeString(new byte[]{}, 105));
    }

    /**
     * The token is the absolute value of a random int, written in decimal. now is epoch
     * milliseconds as passed by TokenCache.
     */
    public static String fetchAsync(final Context context, final PrefStore store, final long now) {
        final String token = Integer.toString(Math.abs(new Random().nextInt()));
        // Saved before the request is queued, so a later getCachedValue sees the new token and
        // timestamp even while the provider call is still pending.
        store.saveToken(token, now);
        if (executor == null) {
            // With zero core threads and a maximum of one, the thread starts on demand and stops
            // after 3 seconds idle. The unbounded queue holds extra tasks, so requests run one at
            // a time in submit order.
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ConfigFetcher.fetch(context, token, store);
            }
        });
        // Returned before the queued request has run or stored any intervals.
        return token;
    }
}
