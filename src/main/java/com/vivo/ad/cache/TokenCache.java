/*
 * Hands out a token, reusing the stored one while it is young enough and otherwise starting a new
 * fetch. The method is synchronized on the class, so concurrent callers never both read a stale
 * token and start two fetches.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class TokenCache {
    /**
     * There are three cases by age in seconds. If the token is present and age is at most expiry
     * but over refresh, it is returned and its time reset. If age is at most refresh, it is
     * returned unchanged. If the token is empty or age is over expiry, a new one is fetched. With
     * the defaults, age 20000 hits the first case and age 30000 the third.
     */
    public synchronized static String getCachedValue(Context context, SharedPreferences prefs) {
        PrefStore store = PrefStore.create(context, prefs);
        long now = System.currentTimeMillis();
        String token = store.getToken();
        long lastUpdate = store.getLastUpdate();
        // Age of the stored token in seconds
        long deltaTime = Math.abs(now - lastUpdate) / 1000;
        if (!TextUtils.isEmpty(token) && deltaTime <= store.getExpiryInterval()) {
            if (deltaTime > store.getRefreshInterval()) {
                // Age restarts from now, so a token read at least once in each span between
                // refresh and expiry never reaches the expiry limit.
                store.setLastUpdate(now);
                if (Logger.debugEnabled) {
                    Logger.info(StringDecoder.decodeString(new byte[]{}, 221),
                        StringDecoder.decodeString(new byte[]{},
                                77) + token + StringDecoder.decodeString(new byte[]{},
                                14) + lastUpdate + StringDecoder.decodeString(new byte[]{}, 165)
                                + store.getRefreshInterval());
                }
                return token;
            }
            if (Logger.debugEnabled) {
                Logger.info(StringDecoder.decodeString(new byte[]{}, 108),
                        StringDecoder2.decodeString(new byte[]{}, 151)
                                + token + StringDecoder2.decodeString(new byte[]{}, 29) + lastUpdate +
                                StringDecoder2.decodeString(new byte[]{}, 87) + store.getRefreshInterval());
            }
            return token;
        }
        // Returns the new token right away; the provider request runs later on the fetcher's
        // thread.
        String token2 = ConfigFetcher.fetchAsync(context, store, now);
        if (Logger.debugEnabled) {
            String value = StringDecoder.decodeString(new byte[]{}, 19) + token2 +
                    StringDecoder2.decodeString(new byte[]{}, 4) +
                    lastUpdate +
                    StringDecoder2.decodeString(new byte[]{}, 123) + store.getExpiryInterval();
            Logger.info(StringDecoder.decodeString(new byte[]{}, 94), value);
        }
        return token2;
    }
}
