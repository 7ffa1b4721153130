/*
 * Ends a named handler thread after it has been idle for ten seconds. sendMessageAtTime records
 * the latest uptime at which a non-quit message is due and cancels any pending quit. After each
 * dispatch, scheduleQuitIfIdle re-arms the quit message only once that latest due time has passed.
 * When the quit message is handled, the handler removes itself from ThreadManager, which quits the
 * looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class IdleQuitHandler extends Handler {

    private boolean quitting;
    /**
     * Latest due uptime of any non-quit message sent; it is -1 before the first one.
     */
    private long lastScheduledTime;
    private final String threadName;

    private static final int IDLE_TIMEOUT_MS = 10000;
    private static final int MSG_QUIT = -27;
    private static final String TAG = null;
    private static final boolean ENABLED = true;


    public IdleQuitHandler(String name, Looper loop) {
        super(loop);
        quitting = false;
        lastScheduledTime = -1;
        threadName = name;
        log(StringDecoder2.decode(new byte[]{}, 181));
    }

    private void scheduleQuitIfIdle() {
        if (quitting) {
            return;
        }
        long diff = SystemClock.uptimeMillis() - lastScheduledTime;
        log(StringDecoder.decodeString(new byte[]{}, 95) + diff + StringDecoder2.decode(new byte[]{}, 80));
        // A negative diff means a later message is still queued, so the quit waits for that
        // message's own dispatch; e.g. last due at 5000 and now 4000 gives -1000, and no quit is
        // scheduled.
        if (diff >= 0) {
            removeMessages(MSG_QUIT);
            sendEmptyMessageDelayed(MSG_QUIT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decodeString(new byte[]{}, 64) + msg.what);
        super.dispatchMessage(msg);
        // dispatch exception maybe occur if handlermessage exception
        scheduleQuitIfIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder2.decode(new byte[]{}, 54) + msg.what);
        if (msg.what == MSG_QUIT) {
            // Runs on this handler's own thread; ThreadManager drops the map entry and quits this
            // looper, and setting quitting stops any further re-arming.
            ThreadManager.getInstance().removeHandler(threadName);
            removeMessages(MSG_QUIT);
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder2.decode(new byte[]{}, 13) + msg.what);
        if (msg.what != MSG_QUIT && lastScheduledTime < uptimeMillis) {
            lastScheduledTime = uptimeMillis;
            removeMessages(MSG_QUIT);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String log) {
        log = threadName + StringDecoder.decodeString(new byte[]{}, 100) + log;
        VLog.d(StringDecoder.decodeString(new byte[]{}, 237), log);
    }
}
