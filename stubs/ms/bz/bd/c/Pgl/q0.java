package ms.bz.bd.c.Pgl;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class q0 {
    public static int OOooO0O0;
    public static int OOooo0oo;
}
