package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Map;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public final class n0 {
    /** Starts the library with the app's configuration; the stand-in keeps the context. */
    public static boolean o0O0OOo(Context context, a_2 config, String name, Object listener) {
        ms.bz.bd.c.Pgl.pgla.OOooo0oo().context = context.getApplicationContext();
        return true;
    }

    public static void O0O0oooo(String value) {
    }

    /** The library's reporter for a tag; none in the stand-in. */
    public static pgla OOooO0O0(String tag) {
        return null;
    }

    public interface pgla {
        void f(String message);

        Map<String, String> u(String tag, byte[] data);

        void u(String error);
    }
}
