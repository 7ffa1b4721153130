/*
 * Finds the current process name by trying three sources in order. First, a reflective static call
 * on a class loaded through Application's class loader; second, reading a file whose path is
 * decoded at runtime; third, searching ActivityManager's running processes for this pid. Each
 * source returns "" on failure, which tells getProcessName to try the next one. isMainProcess
 * compares the result with the package name.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class ProcessNameUtils {
    public static String getProcessNameByReflection(Context context) {
    

        Throwable throwable;
        String noName = "";
        String className = StringDecoder2.decodeString(new byte[]{}, 59);
        Class clazz;
        try {
            ClassLoader classLoader = Application.class.getClassLoader();
            // initialize is false, so loading the class does not run its static initialiser; any
            // failure returns "".
            clazz = Class.forName(className, false, classLoader);
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
            return noName;
        }
        String methodName = StringDecoder.decodeString(new byte[]{}, 169);
        try {
            // A static method with no arguments is invoked with a null receiver; a result that is
            // not a String gives "".
            Method method = clazz.getDeclaredMethod(methodName, new Class[0]);
            method.setAccessible(true);
            Object object = method.invoke(null, new Object[0]);
            String processName = "";
            if (object instanceof String)
                processName = (String) object;
            return processName;
        } catch (Throwable throwable1) {
            throwable = throwable1;
        }

        throwable.printStackTrace();
        return noName;

    }

    public static String getProcessName(Context context) {
        String processName = getProcessNameByReflection(context);
        // The result can still be "" if all three sources fail.
        if (processName.isEmpty()) {
            processName = getProcessNameFromFile();
            if (processName.isEmpty())
                processName = getProcessNameFromActivityManager(context);
        }
        return processName;
    }

    public static String getProcessNameFromFile() {
        Throwable throwable;
        String path = StringDecoder.decodeString(new byte[]{}, 11);
    
        FileInputStream fileInputStream = null;
        String noName = "";

        int i = 0;
        int j = 0;

        try {
            fileInputStream = new FileInputStream(path);


            byte[] buffer = new byte[256];
            int k;
            // Reads one byte at a time until a NUL byte, end of stream (-1 fails the test) or 256
            // bytes, so the name stops at the first terminator.
            while ('\0' < (k = fileInputStream.read()) && j < 256) {
                buffer[j] = (byte) k;
                j++;
            }
            String processName = noName;
            if (j > 0)
                processName = new String(buffer, i, j, StringDecoder2.decodeString(new byte[]{}, 10));

            try {
                fileInputStream.close();
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
            return processName;
        } catch (Throwable throwable1) {
            throwable = throwable1;
        }

        throwable.printStackTrace();

        try {
            fileInputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return noName;

    }

    public static String getProcessNameFromActivityManager(Context context) {

        String processProcessName = "";
        int id = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder2.decodeString(new byte[]{}, 17));
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        // getRunningAppProcesses can return null, and then the result is "".
        if (null == list) return processProcessName;

        for (ActivityManager.RunningAppProcessInfo info : list) {
            // The first entry whose pid matches this process wins.
            if (info.pid == id) {
                processProcessName = info.processName;
                break;
            }
        }

        return processProcessName;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // Only a non-empty name equal to the package name counts, so any process whose name
        // differs from the package name returns false.
        return (packageName.equals(processName) && processName.length() > 0);

    }
}
