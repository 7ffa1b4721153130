/*
 * Fetches a string and an int from native code via gdtadv, using selectors 374 and 378, each with
 * argument 1.
 */
package app.image.decode;

import yaq.gdtadv;

/**
 * JNI值获取类
 * 
 */
public class NativeValues {

    public static final String getNativeString()
    {
        return (String)gdtadv.getobjresult(374, 1);
    }

    public static int getNativeInt()
    {
        return gdtadv.getIresult(378, 1);
    }
}
