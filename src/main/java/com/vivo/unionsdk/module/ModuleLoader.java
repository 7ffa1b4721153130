/*
 * Builds Module objects by reflection from a map of keys to class names, registers them with the
 * shared ModuleRegistry, and then initializes everything registered there. An entry is used only
 * when its key is non-empty and starts with a prefix taken from StringDecoder2, and its value is a
 * non-empty class name. Each such class needs a public no-argument constructor and must implement
 * Module. A failure is logged and reported, and the loop moves on to the next entry.
 */
package com.vivo.unionsdk.module;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import strings.decode.StringDecoder2;

public class ModuleLoader {

    public static void loadModules(Context context, Map<String, String> modules) {
        for (String key : modules.keySet()) {
            if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder2.decodeString(new byte[0], 28))) {
                String moduleClassName = modules.get(key);
                if (!TextUtils.isEmpty(moduleClassName)) {
                    try {
                        Module module = (Module) Class.forName(moduleClassName).newInstance();
                        ModuleRegistry.getInstance().register(module);
                    } catch (Exception e) {
                        String prefix2 = StringDecoder2.decodeString(new byte[0], 253);
                        String suffix = StringDecoder2.decodeString(new byte[0], 94);
                        String msg = prefix2 + moduleClassName + suffix;
                        LOG.e(StringDecoder2.decodeString(new byte[0], 25), msg, e);
                        ExceptionReporter.getInstance().report(e, false);
                    }
                }
            }
        }

        // Runs after the loop over every module ever registered in the singleton. A second call to
        // loadModules therefore registers the same classes again and calls init again on modules
        // added earlier.
        ModuleRegistry.getInstance().initModules(context);
    }
}
