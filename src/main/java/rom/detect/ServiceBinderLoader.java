/*
 * Obtains an IBinder once, during class initialisation, by reflectively calling a static
 * String-taking method on a class looked up by name. The result goes into a shared field; any
 * failure is swallowed and leaves binder null.
 */
package rom.detect;

import android.annotation.SuppressLint;
import android.os.IBinder;

import java.lang.reflect.Method;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ServiceBinderLoader {
    public static IBinder binder;
    public static int state = -1;
    static {
        loadBinder();
    }

    @SuppressLint("PrivateApi")
    public static void loadBinder() {
        try {
            Class<?> managerClass = Class.forName(StringDecoder2.decodeString(new byte[]{},85));
            Method binderGetter = managerClass.getMethod(StringDecoder2.decodeString(new byte[]{}, 44), String.class);
            binder = (IBinder) binderGetter.invoke(null, StringDecoder.decodeString(new byte[]{}, 107));
        }catch (Throwable ignored){
        }
    }

}
