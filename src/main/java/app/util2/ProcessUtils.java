/*
 * Static helpers that shut the app down, check connectivity, pause a thread and read integer flags
 * from a configuration. Flag lookups go through getSettingValue, which uses the config held by
 * SdkManager's shared instance or, when that is null, parses one from the text of an element in an
 * XML file under the app's files directory. Each public flag check turns that integer into a
 * boolean and logs the result. killAllProcesses finishes the app's tasks, kills the other listed
 * processes, then kills its own process and exits the VM, so no code after it runs.
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.ui.callback.Callback2;
import app.util.AppLog2;
import app.config.XmlConfig;
import app.net.report.SdkManager;

import org.w3c.dom.Element;

public class ProcessUtils {
    private static final String EMPTY_STRING = null;

    /**
     * The callback runs first because killAllProcesses ends the current process and never returns.
     * A null callback is skipped.
     */
    public static void exitApp(Activity activity, Callback2 callback2) {
        if (callback2 != null) {
            callback2.onCallback();
        }
        killAllProcesses(activity);
    }

    public static boolean isNetworkAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The cast succeeds only if the decoded name resolves to the connectivity service.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(StringDecoder.decodeString(new byte[0], 251));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, otherwise whether that network is
        // available.
        return activeNetworkInfo != null ? activeNetworkInfo.isAvailable() : false;
    }

    /**
     * Sleeps for the given milliseconds. An interruption ends the sleep early and is printed
     * instead of thrown, leaving the thread's interrupt status cleared.
     */
    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep((long) millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an integer setting by key and logs the resulting boolean. The other flag checks below
     * use the same pattern with different keys.
     */
    public static boolean isLoginEnabled() {
        boolean isSettingEnabled = isSettingEnabled(StringDecoder.decodeString(new byte[0], 179));
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[0], 182), StringDecoder.decodeString(new byte[0], 246) + isSettingEnabled);
        return isSettingEnabled;
    }

    /**
     * The order matters: tasks and other processes go first, then the activity is finished, and
     * only then is the own process killed, since nothing runs after that.
     */
    public static void killAllProcesses(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder2.decode(new byte[0], 189));
        // AppTask listing needs API 21, so older versions go straight to killing processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    AppLog2.logInfo(StringDecoder.decodeString(new byte[0], 24), StringDecoder.decodeString(new byte[0], 129) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[0], 83), StringDecoder2.decode(new byte[0], 229) + runningAppProcessInfo.processName);
            // The current process is left out of this loop so that it can still finish the
            // activity and end itself last.
            if (runningAppProcessInfo.pid != Process.myPid()) {
                AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[0], 74), StringDecoder2.decode(new byte[0], 237) + runningAppProcessInfo.processName);
                Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        // Finishing is skipped when the activity is already finishing, so finish is not called
        // twice.
        if (!(activity == null || activity.isFinishing())) {
            activity.finish();
        }
        // The own process is killed last, and then System.exit ends the VM with status zero.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static boolean checkFlagTwo() {
        boolean isSettingEnabled = isSettingEnabled(StringDecoder2.decode(new byte[0], 252));
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[0], 237), StringDecoder.decodeString(new byte[0], 36) + isSettingEnabled);
        return isSettingEnabled;
    }

    /**
     * getSettingValue returns -1 for a missing, empty or non-numeric value, so those cases count
     * as enabled here. Only a stored 0 gives false: "0" becomes 0 and returns false, while ""
     * becomes -1 and returns true.
     */
    private static boolean isSettingEnabled(String key) {
        return getSettingValue(key) != 0;
    }

    public static boolean checkFlagThree() {
        boolean isSettingEnabled = isSettingEnabled(StringDecoder2.decode(new byte[0], 113));
        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[0], 215), StringDecoder2.decode(new byte[0], 23) + isSettingEnabled);
        return isSettingEnabled;
    }

    public static boolean checkFlagFour() {
        boolean isSettingEnabled = isSettingEnabled(StringDecoder2.decode(new byte[0], 134));
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[0], 96), StringDecoder.decodeString(new byte[0], 163) + isSettingEnabled);
        return isSettingEnabled;
    }

    /**
     * Returns the setting parsed as an int. It returns -1 when no config is available, the key has
     * no value or the value is not an integer, so "12" gives 12 and "abc" gives -1. A stored "-1"
     * looks the same as those failures.
     */
    public static int getSettingValue(String key) {
        XmlConfig config = SdkManager.getSharedInstance().getConfig();
        // Fall back to the config stored in the XML file when none is loaded.
        if (config == null) {
            String readXmlValue = readXmlValue(StringDecoder.decodeString(new byte[0], 247));
            // The file text is parsed only when it is non-empty. Otherwise config stays null and
            // the method returns -1.
            if (readXmlValue != null && readXmlValue.length() > 0) {
                config = XmlConfig.parse(readXmlValue);
            }
        }
        if (config != null) {
            // The empty default sends a missing key into the isEmpty branch below.
            String value = config.getValue(key, "");
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[0], 84), StringDecoder2.decode(new byte[0], 255) + key + StringDecoder2.decode(new byte[0], 42) + value);
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception unused) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the text of the first element with the given tag name in an XML file in the app's
     * files directory. It returns null if the file cannot be opened or parsed, or has no such
     * element.
     */
    private static String readXmlValue(String tagName) {
        File file = new File(SdkManager.getSharedInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[0], 20));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references stay as nodes in the parsed tree instead of being replaced by their
        // text.
        factory.setExpandEntityReferences(false);
        String value = null;
        try {
            // item(0) gives null when no element matches the tag, which leaves value as null.
            Element element = (Element) factory.newDocumentBuilder().parse(new FileInputStream(file)).getDocumentElement().getElementsByTagName(tagName).item(0);
            if (element != null) {
                value = element.getTextContent();
            }
            return value;
        } catch (Exception unused) {
            return null;
        }
    }
}
