package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;

// The installed plugin module, kept as ModuleInfo JSON in private preferences.
public class ModuleInfoStore {
    private static final String PREFS = "union_module_info";
    private static final String KEY_MODULE = "module";
    private static ModuleInfoStore instance;
    private final SharedPreferences prefs;

    private ModuleInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ModuleInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleInfoStore(context);
        }
        return instance;
    }

    public ModuleInfo getCurrent() {
        String json = prefs.getString(KEY_MODULE, null);
        return json == null ? null : ModuleInfo.fromJson(json);
    }

    // The module to load: the current one once it is installed (enabled).
    public ModuleInfo loadModuleInfo() {
        ModuleInfo info = getCurrent();
        return info != null && info.enabled ? info : null;
    }

    public void save(ModuleInfo info) {
        prefs.edit().putString(KEY_MODULE, ModuleInfo.toJson(info)).apply();
    }

    // A package whose module was removed after failing is not offered again.
    public boolean isBlocked(String packageName) {
        return prefs.getBoolean("blocked_" + packageName, false);
    }
}
