package ms.bz.bd.c.Pgl;

import android.content.Context;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class pgla {
    private static final pgla INSTANCE = new pgla();
    Context context;

    public static pgla OOooo0oo() {
        return INSTANCE;
    }

    /** The context the library was started with (null before n0.o0O0OOo). */
    public Context OOooO0O0() {
        return context;
    }
}
