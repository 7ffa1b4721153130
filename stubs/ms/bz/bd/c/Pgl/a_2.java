/*
 * Its nested generic builder keeps a key, path, channel and environment from its constructor.
 * Setters record a second key, name-value pairs and flags. ooO0 returns a new a_2 that carries
 * none of these values.
 */
package ms.bz.bd.c.Pgl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Pangle's security library (metasec, ms.bz.bd.c.Pgl): called members only. */
public class a_2 {
    public a_2() {
    }

    /** Builds the library's start configuration. */
    public static class pgla<T extends pgla<T>> {
        protected final String key;
        protected final String path;
        protected final String channel;
        protected final int environment;
        protected final Map<String, String> pairs = new HashMap<>();
        protected String secondKey;
        protected int flags;

        public pgla(String key, String path, String channel, int environment) {
            this.key = key;
            this.path = path;
            this.channel = channel;
            this.environment = environment;
        }

        public void O0O0oooo(String value) {
            secondKey = value;
        }

        public void o0O0OOo(String name, String value) {
            pairs.put(name, value);
        }

        public void OOooo0oo(int value) {
            flags = value;
        }

        public a_2 ooO0() {
            return new a_2();
        }
    }
}
