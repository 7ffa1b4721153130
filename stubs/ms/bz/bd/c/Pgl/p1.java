package ms.bz.bd.c.Pgl;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class p1 {
    /** Cleans a value before it is reported; the stand-in passes it through. */
    public static String OOooO0O0(String value) {
        return value;
    }
}
