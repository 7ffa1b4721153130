package ms.bz.bd.c.Pgl;

import android.content.Context;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class r0 {
    public static Object o0O0OOo(Context context) {
        return null;
    }

    public static Object O0O0oooo(Context context) {
        return null;
    }

    public static Object OOooO0O0(Context context) {
        return null;
    }
}
