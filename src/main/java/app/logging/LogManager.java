/*
 * Sends each log call from a lazily created, process-wide singleton to two sinks. The first is an
 * optional LogOutput that gets every message whole. The second is a LogPrinter that writes to the
 * Android log after long messages are split into chunks. The tag whitelist and log-all settings
 * are passed on to the printer.
 */
package app.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();
    public static volatile LogManager instance;
    public LogOutput output;
    public LogPrinter printer = new LogPrinter();

    /**
     * The volatile field lets later callers skip the lock. The second null check inside the lock
     * stops two racing threads from each building an instance.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String tag, String contents, Throwable throwable) {
        if (output != null) {
            output.println(priority, tag, contents, throwable);
        }
        if (printer != null && !TextUtils.isEmpty(contents)) {
            // Long messages are printed in parts; the last part takes the remainder
            int partLength = 3000;
            // Example: 7000 characters give totalPart 2, printed as characters 0 to 2999 and then
            // 3000 to 6999. Fewer than 3000 characters give 0, so the message goes out whole.
            // Every part is passed the same throwable.
            int totalPart = contents.length() / partLength;
            if (totalPart >= 1) {
                String partStr = null;
                for (int i = 0; i < totalPart; i++) {
                    if (i == totalPart - 1) {
                        partStr = contents.substring(i * partLength);
                    } else {
                        partStr = contents.substring(i * partLength, partLength * (i + 1));
                    }
                    printer.println(priority, tag, partStr, throwable);
                }
            } else {
                printer.println(priority, tag, contents, throwable);
            }
        }
    }

    public void setLogAll(boolean all) {
        if (printer != null) {
            printer.setLogAll(all);
        }
    }

    public void addTags(List<String> list) {
        LogPrinter.addTags(list);
    }
}
