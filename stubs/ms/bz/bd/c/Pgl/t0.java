package ms.bz.bd.c.Pgl;

import android.content.Context;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class t0 {
    private static final t0 INSTANCE = new t0();

    public static t0 O0O0oooo(Context context) {
        return INSTANCE;
    }

    public Object OOooO0O0() {
        return null;
    }
}
