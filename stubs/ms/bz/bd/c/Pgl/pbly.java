package ms.bz.bd.c.Pgl;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class pbly {
    /** The library's string decoder; the stand-in decodes nothing. */
    public static byte[] O0O0oooo(String value) {
        return value.getBytes();
    }
}
