/*
 * Decides whether the app counts as debuggable. It first compares a shell command's output with an
 * expected string, and otherwise uses the FLAG_DEBUGGABLE bit of its ApplicationInfo.
 */
package root.detection;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

/**
 * Detects debuggable builds from a shell command result or the
 * {@code FLAG_DEBUGGABLE} application flag.
 */
public class DebugDetector {
    public static boolean isDebuggable(Context context) {
        return checkDebuggableFlag(context);
    }

    //检测包是否为debug编译
    public static boolean checkDebuggableFlag(Context context) {
        String value = runShellCommand(StringDecoder.decodeString(new byte[]{}, 154));
        // A failed command gives false at once, without consulting the flag.
        if (value == null) return false;

        if (ByteStringDecoder.decode(new byte[]{}, 147).equals(value)) {
            return true;
        }else {
            // Output that differs from the expected string falls back to the manifest flag, whose
            // value is logged before it is returned.
            boolean isDebuggable = (context.getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            RootLog.logWarning(ByteStringDecoder.decode(new byte[]{}, 140) + isDebuggable);
            return isDebuggable;
        }
    }

    /**
     * Any exception is printed and turned into null, so callers see a failure only as a null
     * result.
     */
    public static String runShellCommand(String command) {
        try {
            return ShellExecutor.execShell(command);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
