/*
 * Holds the report queue task and the running flag it checks between sends. start sets the flag
 * and hands the task to ThreadManager; stop only clears the flag, so a running task ends before
 * its next item. Both fields are volatile because other threads read them.
 */
package com.vivo.mobilead.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadManager;

/**
 * Runs the report retry queue: start() runs it (at init and when the network comes
 * back), stop() halts it. The queue task is set at init (cache.ReportQueue).
 */
public class AdController {

    private static final String TAG = "AdController";
    private static final AdController INSTANCE = new AdController();
    private volatile boolean running;
    private volatile Runnable queueTask;

    public static AdController getInstance() {
        return INSTANCE;
    }

    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public void setQueueTask(Runnable queueTask) {
        this.queueTask = queueTask;
    }

    public void start() {
        running = true;
        // Copying to a local keeps the null check and the call on the same task, even if
        // setQueueTask runs meanwhile.
        Runnable task = queueTask;
        if (task != null) {
            ThreadManager.execute(task);
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void reportError(Throwable throwable, boolean encrypt, String unitId, String appId, String adSource) {
        LogUtil.e(TAG, "request error " + unitId + " " + appId + " " + adSource + " " + encrypt, throwable);
    }
}
