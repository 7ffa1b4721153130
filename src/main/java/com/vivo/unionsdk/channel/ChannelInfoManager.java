/*
 * Singleton that obtains the app's channel information, caches it through ConfigReader, reports
 * it, and delivers it to registered ChannelInfoCallback listeners. init loads a saved value or
 * starts an asynchronous read that answers through onReadResult, and readChannelInfo can start a
 * network read, but only after init has set the context. Once a value is ready, requestChannelInfo
 * asks ChannelInfoLoader to check it, records the returned code in status, and notifyCallbacks
 * posts the result to every waiting listener on the main thread. The ready flag makes the first
 * result win over later ones.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ChannelInfoManager implements ChannelInfoCallback {
    /**
     * Vector synchronizes each add and clear; listeners stay queued until notifyCallbacks delivers
     * a result and clears the list.
     */
    private List<ChannelInfoCallback> callbacks = new Vector();
    private String channelInfo;
    /**
     * Set once a value is loaded in init or accepted in onReadResult; later read results are
     * ignored while it is true.
     */
    private AtomicBoolean channelReady = new AtomicBoolean(false);
    private String cachedChannel = null;

    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Prevents readChannelInfo from starting a second network read while one is still pending.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Holds 0, 1 or 2 as mapped from loader codes in requestChannelInfo; 1 is persisted and makes
     * listeners receive the stored channelInfo.
     */
    private int status = 0;

    public interface ResultCallback {
        void onResult(int code, String result);
    }

    /**
     * The JVM creates the instance once, when this holder class is first initialized.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager get() {
            return instance;
        }
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.get();
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    /**
     * Resetting the ready flag before the request lets onReadResult accept the network result.
     */
    public void readChannelInfo() {
        if (!TextUtils.isEmpty(this.channelInfo)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        if (this.requesting.get()) {
            return;
        }
        this.channelReady.set(false);
        this.requesting.set(true);
        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    private ChannelInfoManager() {
    }

    /**
     * Keeps the application context so the singleton does not hold on to the caller's context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.channelInfo = ConfigReader.getInstance(this.context).getChannelInfo();
        // With no saved value, the result arrives later in onReadResult and status keeps its
        // default of 0.
        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelHelper.readChannelAsync(this.context, this);
            return;
        }
        LOG.d(StringDecoder.decodeString(new byte[]{}, 111), StringDecoder.decodeString(new byte[]{}, 251));
        this.channelReady.set(true);
        this.status = ConfigReader.getInstance(this.context).getStatus();
    }

    /**
     * The listener is queued in every case. If no value is ready it waits for onReadResult; with
     * status 1 it is notified at once, and notifyCallbacks replaces the passed value with
     * channelInfo; otherwise the value is checked again through the loader.
     */
    public void addCallback(ChannelInfoCallback channelInfoCallback) {
        this.callbacks.add(channelInfoCallback);
        if (!this.channelReady.get()) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 160), StringDecoder.decodeString(new byte[]{}, 167));
        } else if (this.status == 1) {
            notifyCallbacks(this.cachedChannel);
        } else {
            requestChannelInfo();
        }
    }

    @Override
    public void onReadResult(String result) {
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 154), StringDecoder2.decodeString(new byte[]{}, 169) + this.callbacks.size());
        this.requesting.set(false);
        if (this.channelReady.get()) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 119), StringDecoder2.decodeString(new byte[]{}, 171));
            return;
        }
        this.channelReady.set(true);
        // The result is stored and saved even when empty; sendChannelInfoToServer skips empty
        // values.
        this.channelInfo = result;
        ConfigReader.getInstance(this.context).saveChannelInfo(result);
        sendChannelInfoToServer();
        // The loader is queried only when at least one listener is waiting for the result.
        if (this.callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void sendChannelInfoToServer() {
        // Nothing is sent when the value is empty or when dynamic mode is enabled.
        if (!TextUtils.isEmpty(this.channelInfo) && !DynamicClientInfo.getInstance().isDynamicEnabled()) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(this.channelInfo);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendChannelInfoCommand);
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 7), StringDecoder.decodeString(new byte[]{}, 23) + this.channelInfo);
        }
    }

    private void requestChannelInfo() {
        // With no channel value the listeners are notified with null, which notifyCallbacks turns
        // into an empty string.
        if (TextUtils.isEmpty(this.channelInfo)) {
            notifyCallbacks((String) null);
        } else {
            ChannelInfoLoader.loadChannelInfo(this.context.getPackageName(), this.channelInfo, new ResultCallback() {
                @Override
                public void onResult(int code, String result) {
                    // Code 0 sets status 2, code 1 sets status 1 and persists it, and any other
                    // code, for example 5, resets status to 0 and reports an event carrying "5";
                    // every branch then notifies the listeners.
                    if (code == 0) {
                        ChannelInfoManager.this.status = 2;
                    } else if (code != 1) {
                        ChannelInfoManager.this.status = 0;
                        StatReporter.reportEvent(ChannelInfoManager.this.context, StringDecoder2.decodeString(new byte[]{}, 13), new String[]{String.valueOf(code)});
                    } else {
                        ChannelInfoManager.this.status = 1;
                        ConfigReader.getInstance(ChannelInfoManager.this.context).setStatus(1);
                    }
                    ChannelInfoManager.this.notifyCallbacks(result);
                }
            });
        }
    }

    // Delivers the result to all pending callbacks on the main thread, then clears them.
    private void notifyCallbacks(final String channel) {
        // With no listeners nothing is posted, so the result is simply dropped.
        if (this.callbacks.size() != 0) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String result = channel;
                    if (result == null) {
                        result = "";
                    }
                    // While status is 1 the stored channelInfo replaces whatever result was passed
                    // in.
                    if (ChannelInfoManager.this.status == 1) {
                        result = ChannelInfoManager.this.channelInfo;
                    }
                    for (int i = 0; i < ChannelInfoManager.this.callbacks.size(); i++) {
                        ChannelInfoManager.this.callbacks.get(i).onReadResult(result);
                    }
                    // Clearing after delivery means each listener is called once; a later
                    // addCallback must register again.
                    ChannelInfoManager.this.callbacks.clear();
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 244), StringDecoder.decodeString(new byte[]{}, 114) + result);
                }
            });
        }
    }
}
