/*
 * Sends stability events through StatReporter.reportWithPackage. Each method builds a fresh string
 * map whose "stability" entry names the event kind ("load", "plugin", "updateBegin",
 * "updateResult"), adds its own fields as strings and hands the map over with the context.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.report.StatReporter;

import java.util.HashMap;

// Stability events of client loading and plugin updates, sent with the SDK's other reports.
public class StabilityReporter {
    // how the client was loaded (0 plugin, 1 built in, 2 plugin failed, 3 timed out) and how long it took
    public static void report(Context context, int loadType, StabilityRecord record) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stability", "load");
        params.put("loadType", String.valueOf(loadType));
        // String.valueOf gives "null" for a missing record; otherwise it gives the record's
        // toString, e.g. "StabilityRecord{total=120, load=80, init=40}".
        params.put("record", String.valueOf(record));
        StatReporter.reportWithPackage(params, context);
    }

    /**
     * Reports one plugin load action for a module; moduleId goes in as given, so it may be null,
     * which HashMap accepts.
     */
    public static void reportLoad(Context context, int loadAction, String moduleId, int level) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stability", "plugin");
        params.put("loadAction", String.valueOf(loadAction));
        params.put("moduleId", moduleId);
        params.put("level", String.valueOf(level));
        StatReporter.reportWithPackage(params, context);
    }

    /**
     * Marks the start of a plugin update to the given version.
     */
    public static void reportBegin(Context context, String version) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stability", "updateBegin");
        params.put("version", version);
        StatReporter.reportWithPackage(params, context);
    }

    /**
     * Reports how an update ended: result and code are stringified ints and version is passed
     * through unchanged.
     */
    public static void reportResult(Context context, int result, int code, String version) {
        HashMap<String, String> params = new HashMap<>();
        params.put("stability", "updateResult");
        params.put("result", String.valueOf(result));
        params.put("code", String.valueOf(code));
        params.put("version", version);
        StatReporter.reportWithPackage(params, context);
    }
}
