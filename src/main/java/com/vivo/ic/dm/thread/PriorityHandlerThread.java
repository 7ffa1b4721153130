/*
 * Handler threads whose scheduling priority comes either from an explicit argument or, in the
 * one-argument form, from the shared PriorityThread.useHighPriority flag.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {

    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, shouldRaisePriority(name) ?
                Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Logs and returns the flag as read at construction; true selects THREAD_PRIORITY_BACKGROUND
     * and false THREAD_PRIORITY_DEFAULT, and later changes to the flag leave an already built
     * thread as it is.
     */
    private static boolean shouldRaisePriority(String name) {
        boolean useHighPriority = PriorityThread.useHighPriority;
        String log = StringDecoder2.decode(new byte[]{}, 148) + useHighPriority
                + StringDecoder.decodeString(new byte[]{}, 226) + name;
        VLog.d(StringDecoder2.decode(new byte[]{}, 68), log);
        return useHighPriority;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
