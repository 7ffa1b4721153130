/*
 * Thread subclass whose run sets the Android priority of the running thread to
 * THREAD_PRIORITY_BACKGROUND whenever the shared useHighPriority flag is on, then runs the target
 * as usual; the constructors only forward to Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PriorityThread extends Thread {


    /**
     * Read by each PriorityThread when it starts running and by PriorityHandlerThread when one is
     * built, so a change affects only threads started or built afterwards.
     */
    public static boolean useHighPriority = false;
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 76);

    public PriorityThread() {

    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        if (useHighPriority) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                String logString = StringDecoder2.decode(new byte[]{}, 28) + e.getMessage();
                VLog.i(StringDecoder.decodeString(new byte[]{}, 219), logString);
            }
        }
        super.run();
    }

}
