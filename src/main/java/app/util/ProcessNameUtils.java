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
    public static String getProcessNameByReflection(Context paramContext) {
    

        Throwable throwable;
        String str2 = "";
        String str3 = StringDecoder2.decodeString(new byte[]{}, 59);
        Class clazz;
        try {
            ClassLoader classLoader = Application.class.getClassLoader();
            clazz = Class.forName(str3, false, classLoader);
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
            return str2;
        }
        String str4 = StringDecoder.decodeString(new byte[]{}, 169);
        try {
            Method method = clazz.getDeclaredMethod(str4, new Class[0]);
            method.setAccessible(true);
            Object object = method.invoke(null, new Object[0]);
            String str = "";
            if (object instanceof String)
                str = (String) object;
            return str;
        } catch (Throwable throwable1) {
            throwable = throwable1;
        }

        throwable.printStackTrace();
        return str2;

    }

    public static String getProcessName(Context paramContext) {
        String str = getProcessNameByReflection(paramContext);
        if (str.isEmpty()) {
            str = getProcessNameFromFile();
            if (str.isEmpty())
                str = getProcessNameFromActivityManager(paramContext);
        }
        return str;
    }

    public static String getProcessNameFromFile() {
        Throwable throwable;
        String str2 = StringDecoder.decodeString(new byte[]{}, 11);
    
        FileInputStream fileInputStream = null;
        String str3 = "";

        int i = 0;
        int j = 0;

        try {
            fileInputStream = new FileInputStream(str2);


            byte[] arrayOfByte = new byte[256];
            int k;
            while ('\0' < (k = fileInputStream.read()) && j < 256) {
                arrayOfByte[j] = (byte) k;
                j++;
            }
            String str = str3;
            if (j > 0)
                str = new String(arrayOfByte, i, j, StringDecoder2.decodeString(new byte[]{}, 10));

            try {
                fileInputStream.close();
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
            return str;
        } catch (Throwable throwable1) {
            throwable = throwable1;
        }

        throwable.printStackTrace();

        try {
            fileInputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return str3;

    }

    public static String getProcessNameFromActivityManager(Context paramContext) {

        String processProcessName = "";
        int id = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) paramContext.getSystemService(StringDecoder2.decodeString(new byte[]{}, 17));
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        if (null == list) return processProcessName;

        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == id) {
                processProcessName = info.processName;
                break;
            }
        }

        return processProcessName;
    }

    public static boolean isMainProcess(Context paramContext) {
        String str1 = paramContext.getPackageName();
        String str2 = getProcessName(paramContext);
        return (str1.equals(str2) && str2.length() > 0);

    }
}
