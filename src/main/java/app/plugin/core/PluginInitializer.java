/*
 * Base for plugins loaded by name; init's result decides retention.
 */
package app.plugin.core;

import android.content.Context;

public abstract class PluginInitializer {
    public abstract boolean init(Context context);
}
