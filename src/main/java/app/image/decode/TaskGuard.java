/*
 * Reads a config value with default 1, discards it, then throws NullPointerException, so
 * checkAccess never returns.
 */
package app.image.decode;

import strings.decode.StringDecoder;
import app.core.ads.client.base.runtime.AdRuntime;

public class TaskGuard {
    public static boolean checkAccess() {
        AdRuntime.getInstance().getConfig().getValue(StringDecoder.decodeString(new byte[]{}, 129), 1);
        throw null;
    }
}
