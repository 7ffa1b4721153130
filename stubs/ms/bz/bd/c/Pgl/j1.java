package ms.bz.bd.c.Pgl;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class j1 {
    public static Object OOooo0oo() {
        return null;
    }
}
