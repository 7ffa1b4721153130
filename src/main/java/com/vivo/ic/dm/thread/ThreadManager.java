/*
 * Process-wide singleton that offers two ways to run work: a cached pool of PriorityThread workers
 * for execute, and named handler threads, each created on first use and wrapped in an
 * IdleQuitHandler. The named threads live in a map that getOrCreateHandler fills and removeHandler
 * empties. IdleQuitHandler calls removeHandler after ten idle seconds, and the next post to that
 * name starts a fresh thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import strings.decode.StringDecoder;

public class ThreadManager {
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static ThreadManager instance;
    /**
     * Numbers worker threads from 1 upward with an atomic counter, so names stay distinct across
     * threads.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mThreadNum = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            return new PriorityThread(r, StringDecoder.decodeString(new byte[]{}, 71) + mThreadNum.getAndIncrement());
        }
    };

    private final ExecutorService mExecutorService;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<String, IdleQuitHandler>();
    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 112);

    private ThreadManager() {
        // With a SynchronousQueue nothing waits in a queue: each task goes to an idle worker or to
        // a newly created thread, with no practical upper limit. allowCoreThreadTimeOut lets even
        // the first four workers end after ten idle seconds.
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, workQueue, THREAD_FACTORY);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        mExecutorService = threadPoolExecutor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return mExecutorService;
    }

    /**
     * Synchronized with removeHandler so a lookup cannot interleave with the removal of the same
     * name.
     */
    private synchronized Handler getOrCreateHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            String logString = StringDecoder.decodeString(new byte[]{}, 215) + name;
            VLog.d(StringDecoder.decodeString(new byte[]{}, 57), logString);
            HandlerThread thread = new PriorityHandlerThread(name);
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // bound to a live queue.
            thread.start();
            handler = new IdleQuitHandler(name, thread.getLooper());
            handlers.put(name, (IdleQuitHandler) handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String name) {
        String logString = StringDecoder.decodeString(new byte[]{}, 228) + name;
        VLog.d(StringDecoder.decodeString(new byte[]{}, 14), logString);
        Handler handler = handlers.remove(name);
        if (handler != null && handler.getLooper() != null) {
            // quit discards any messages still queued on that thread.
            handler.getLooper().quit();
        }
    }

    public void postToThread(Runnable task, String thread) {
        getOrCreateHandler(thread).post(task);
    }

    public void postDelayedToThread(Runnable task, String thread, long delay) {
        getOrCreateHandler(thread).postDelayed(task, delay);
    }

    public void postUnique(Runnable r, String thread, int what) {
        Handler handler = getOrCreateHandler(thread);
        // Only messages not yet dispatched are removed; because the send goes through
        // IdleQuitHandler.sendMessageAtTime, it also cancels a pending idle quit.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, r);
        msg.what = what;
        msg.sendToTarget();
    }

    public void postUniqueDelayed(Runnable r, String thread, int what, long delay) {
        Handler handler = getOrCreateHandler(thread);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, r);
        msg.what = what;
        handler.sendMessageDelayed(msg, delay);
    }

    public void execute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }
}
