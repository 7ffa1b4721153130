/*
 * Sends a query string to native code through gdtadv.getobjresult with selector 398 and returns
 * the result cast to String. Loading the class first writes 0 under a config key.
 */
package app.image.decode;

import yaq.gdtadv;
import app.core.ads.client.base.runtime.AdRuntime;
import strings.decode.ByteStringDecoder;

/**
 * JNI查询类
 */
public class NativeQuery {
    static {
        AdRuntime.getInstance().getConfig().putInt(ByteStringDecoder.decode(new byte[]{}, 152), 0);
    }

    public static String queryNative(String query) throws NativeException {
        return (String) gdtadv.getobjresult(398, 1, query);
    }

    public static class NativeException extends Exception {
    }
}
