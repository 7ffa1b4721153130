/*
 * Reports true as soon as any one listed hooking class can be loaded through the system class
 * loader, false when none can.
 */
package root.detection;

/**
 * Looks for the classes of hooking frameworks in the running process.
 */
public class ClassPresenceChecker {
    public static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers",
            "com.saurik.substrate.MS",
    };

    public static boolean checkHookClasses() {
        for (String name : HOOK_CLASSES) {
            try {
                // Passing false loads the class without running its static initialisers; a
                // LinkageError counts as not found.
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return false;
    }
}
