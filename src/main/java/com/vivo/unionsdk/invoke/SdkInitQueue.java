/*
 * Holds back SDK calls until a client is available, then runs them on the UI thread. init stores
 * the client, posts initSdk to the UI thread and starts draining. enqueue adds a MethodInvoker to
 * a bounded FIFO queue and also drains. Calls enqueued before init stay queued, because drainQueue
 * does nothing while sdkClient is null.
 */
package com.vivo.unionsdk.invoke;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class SdkInitQueue {
    private ISdkClient sdkClient;
    /**
     * offer does not block: once 100 invokers are waiting, further ones are dropped.
     */
    private ArrayBlockingQueue<MethodInvoker> queue = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient sdkClient, final Context context, final String appId, final Map<String, String> dependency, final SdkInitCallback sdkInitCallback, final InitCallback oldSdkInitCallback) {
        this.sdkClient = sdkClient;
        initSdkOnUi(context, appId, dependency, sdkInitCallback, oldSdkInitCallback);
        drainQueue();
    }

    private void initSdkOnUi(final Context context, final String appId, final Map<String, String> dependency, final SdkInitCallback sdkInitCallback, final InitCallback oldSdkInitCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decodeString(new byte[]{(byte) 71, (byte) 87, (byte) 107, (byte) 65, (byte) 82, (byte) 67, (byte) 49, (byte) 101, (byte) 76, (byte) 107, (byte) 56, (byte) 55, (byte) 87, (byte) 68, (byte) 66, (byte) 86, (byte) 74, (byte) 119, (byte) 61, (byte) 61, (byte) 10}, 88), StringDecoder2.decodeString(new byte[0], 251));
                    SdkInitQueue.this.sdkClient.initSdk(context, appId, dependency, sdkInitCallback, oldSdkInitCallback);
                } catch (Throwable e) {
                    // A failure in initSdk is logged and passed to onCrash rather than propagated
                    // to the UI thread.
                    LOG.e(StringDecoder.decodeString(new byte[0], 135), StringDecoder.decodeString(new byte[0], 27));
                    SdkManager.getInstance().getClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(MethodInvoker invoker) {
        this.queue.offer(invoker);
        drainQueue();
    }

    // Runs queued calls one at a time on the UI thread once the client is set.
    private void drainQueue() {
        LOG.d(StringDecoder.decodeString(new byte[0], 97), StringDecoder.decodeString(new byte[0], 250));
        if (!this.queue.isEmpty() && this.sdkClient != null) {
            LOG.d(StringDecoder2.decodeString(new byte[0], 95), StringDecoder.decodeString(new byte[0], 138));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Several drainQueue calls can each post a task, so a task may find the queue
                    // already emptied; this check keeps invokeTarget off a null poll result.
                    if (!SdkInitQueue.this.queue.isEmpty()) {
                        SdkInitQueue.this.queue.poll().invokeTarget(SdkInitQueue.this.sdkClient);
                    }
                    // Each task runs at most one invoker and then posts the next, so each queued
                    // call runs in its own UI-thread task, in queue order.
                    SdkInitQueue.this.drainQueue();
                }
            });
        }
    }
}
