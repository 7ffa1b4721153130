/*
 * Gives static entry points onto n0, all synchronized on the SdkBridge class so only one runs at a
 * time. initBridge passes the unwrapped request along with an empty string and null. getBridge
 * wraps a found listener in a DelegatingCallback, or returns null when n0 has no listener for the
 * tag.
 */
package app.sdk.bridge;

import android.content.Context;

import ms.bz.bd.c.Pgl.n0;

public final class SdkBridge {

    public synchronized static boolean initBridge(Context context, RequestWrapper wrapper) {
        return n0.o0O0OOo(context, wrapper.getDelegate(), "", null);
    }

    public synchronized static void setConfig(String key) {
        n0.O0O0oooo(key);
    }

    public synchronized static DelegatingCallback getBridge(String tag) {
        n0.pgla listener = n0.OOooO0O0(tag);
        if (listener != null) {
            return new DelegatingCallback(listener);
        }
        return null;
    }
}
