/*
 * Holds one process-wide boolean flag, initially false, which callers read through isFlagSet.
 */
package app.image.decode;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 状态标志类
 */
public class AtomicFlag {
    public static final AtomicBoolean flag = new AtomicBoolean(false);

    static {
        new AtomicBoolean(false);
    }

    /**
     * Reads the shared flag's current value without changing it.
     */
    public static boolean isFlagSet() {
        return flag.get();
    }
}
