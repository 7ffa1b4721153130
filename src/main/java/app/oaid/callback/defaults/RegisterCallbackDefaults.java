/*
 * Static default bodies for IRegisterCallback methods; each takes the callback as its first
 * argument.
 */
package app.oaid.callback.defaults;

import com.reyun.plugin.oaid.IRegisterCallback;

/**
 * Default bodies of IRegisterCallback methods.
 */
public final class RegisterCallbackDefaults {
    /**
     * Calls the callback's two-argument onComplete with an empty string and a null exception.
     */
    @Deprecated
    public static void $default$onComplete(IRegisterCallback callback) {
        callback.onComplete("", null);
    }

    public static void $default$onComplete(IRegisterCallback callback, String oaid, Exception exception) {
        return;
    }
}
