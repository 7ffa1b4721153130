/*
 * Sends report events through the shared locator in ServiceLocatorHolder and does nothing while
 * that locator is null. reportIsHasAdEvent builds a new map holding the path and a "0"/"1" flag
 * taken from govhvm.kcNuueVuyyW. reportX2Data adds the path to the caller's own map and reports
 * that map under a different event name. All keys and event names come from StringDecoder calls.
 */
package app.util;

import android.content.Context;

import com.jkkkkx.govhvm;

import java.util.HashMap;

import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdEventReporter {

    public static void reportIsHasAdEvent(Context context, String path) {
        int isHasAd = 0;
        // The flag is 1 only when this check returns true; it is sent as the string "1" or "0".
        if (govhvm.kcNuueVuyyW(path)) {
            isHasAd = 1;
        }

        if (null != ServiceLocatorHolder.locator) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.decodeBytes(new byte[]{}, 25), path);
            params.put(StringDecoder2.decodeBytes(new byte[]{}, 244), isHasAd+"");
            ServiceLocatorHolder.locator.report(context, StringDecoder2.decodeBytes(new byte[]{}, 153), params);
        }
    }

    public static void reportX2Data(Context context, String path, HashMap<String, String> h) {
        if (null != ServiceLocatorHolder.locator) {
            // This writes into the caller's map, replacing any value already under that key, and
            // only does so when a locator is set.
            h.put(StringDecoder.decodeString(new byte[]{}, 34), path);
            ServiceLocatorHolder.locator.report(context, StringDecoder.decodeString(new byte[]{}, 211), h);
        }
    }

}
