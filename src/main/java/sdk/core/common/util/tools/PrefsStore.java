package sdk.core.common.util.tools;

/** The pay channels' name for the MMKV store's start: {@link app.core.support.common.util.PrefsStore#init}. */
public final class PrefsStore {
    private PrefsStore() {
    }

    public static void initPrefs(android.content.Context context) {
        app.core.support.common.util.PrefsStore.init(context);
    }
}
