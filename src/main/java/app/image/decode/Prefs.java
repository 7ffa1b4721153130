/*
 * Opens one SharedPreferences file from the AdRuntime context on first use and reuses it
 * afterwards. getLong2 reads a long from it and returns def when the key is absent.
 */
package app.image.decode;

import android.content.SharedPreferences;

import app.core.ads.client.base.runtime.AdRuntime;
import strings.decode.StringDecoder;

/**
 * SharedPreferences 工具类
 */
public class Prefs {
    public static SharedPreferences prefs;

    public static long getLong2(String name, long def) {
        return Prefs.getPrefs().getLong(name, def);
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            prefs = AdRuntime.getInstance().getContext()
                    .getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 46), 0);
        }
        return prefs;
    }
}
