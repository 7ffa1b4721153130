/*
 * Checks whether a class name is the activity that the launcher starts for the game's own package,
 * using the context held by SdkContext.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.Intent;

// Tells the game's main (launcher) activity from its other activities.
public class ActivityFilter {
    public static boolean matches(String className) {
        Context context = SdkContext.get();
        // Before SdkContext.attach runs there is no context, so every name reads as no match.
        if (context == null || className == null) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch != null && launch.getComponent() != null && className.equals(launch.getComponent().getClassName());
    }
}
