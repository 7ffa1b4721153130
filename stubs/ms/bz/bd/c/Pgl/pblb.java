package ms.bz.bd.c.Pgl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class pblb {
    private static final Map<Integer, pgla> HANDLERS = new HashMap<>();

    /** Registers the app's handler for one request code of the library. */
    public static synchronized void o0O0OOo(int code, pgla handler) {
        HANDLERS.put(code, handler);
    }

    public interface pgla {
        Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable;
    }
}
