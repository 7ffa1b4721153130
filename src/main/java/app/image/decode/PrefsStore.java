package app.image.decode;

/**
 * String values the ad helpers keep in their preferences file ({@link Prefs}).
 */
public class PrefsStore {
    /** The value stored under the key, or null when none is. */
    public static String get(String key) {
        return Prefs.getPrefs().getString(key, null);
    }
}
