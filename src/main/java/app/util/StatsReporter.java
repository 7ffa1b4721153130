/*
 * Forwards an event name and its parameters unchanged to AdEventReporter.reportX2Data.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;

public class StatsReporter {
    public static void report(Context context, String event, HashMap<String, String> params) {
        AdEventReporter.reportX2Data(context, event, params);
    }
}
