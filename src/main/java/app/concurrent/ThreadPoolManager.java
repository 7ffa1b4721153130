/*
 * Keeps one fixed pool with two threads, one cached pool and one single-thread executor inside a
 * lazily created singleton, and routes each Task to one of them by a type constant. Plain
 * runnables go through executeDelayed, which wraps them in a Task that sleeps, logs and then runs
 * them, always on the cached pool.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ThreadPoolManager {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singleThreadPool = null;
    public static final int FIXED = 3;
    public static final int CACHED = 2;
    public static final int SINGLE = 1;

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public ThreadPoolManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * A type other than FIXED (3), CACHED (2) or SINGLE (1) falls to the default branch, and the
     * task never runs.
     */
    public void executeOn(Task command, int type) {
        switch (type) {
            case FIXED:
                fixedPool.execute(command);
                break;
            case CACHED:
                cachedPool.execute(command);
                break;
            case SINGLE:
                singleThreadPool.execute(command);
                break;
            default:
                break;
        }
    }

    public void executeCached(Task task) {
        executeOn(task, CACHED);
    }

    /**
     * Holder idiom: the JVM creates the instance once, on first access to this class, under
     * class-initialization locking.
     */
    public static final class InstanceHolder {
        public static final ThreadPoolManager instance = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return instance;
        }
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    public void executeDelayed(Runnable runnable, final long delayMillis) {
        if (runnable == null) {
            return;
        }
        Task t = new Task() {
            @Override
            public void runTask() {
                try {
                    // An interrupt during the sleep only prints the stack trace, so the runnable
                    // still runs, just earlier than asked.
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String msg = StringDecoder.decode(new byte[]{}, 106) + getPriority();
                AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{-94}, 214), msg);
                runnable.run();
            }
        };
        // Priority is the current time in whole seconds, narrowed to int; for example, 5999 ms
        // gives 5. The cached pool does not order tasks by it.
        t.setPriority(new Long(System.currentTimeMillis() / 1000L).intValue());
        executeCached(t);
    }
}
