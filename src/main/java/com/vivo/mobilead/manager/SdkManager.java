package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.vivo.mobilead.activity.ActivityTracker;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.cache.ReportQueue;
import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.LogUtil;

/**
 * The SDK's init (the entry the app's ad bridge calls) and the state it keeps:
 * the application context, the media id and the SDK version.
 */
public class SdkManager {

    private static final String TAG = "SdkManager";
    private static final SdkManager INSTANCE = new SdkManager();

    private volatile Context context;
    private volatile String mediaId;
    private volatile boolean initialized;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the context and media id, starts the anti-fraud part with them, opens the disk
     * cache and the report queue, sets up downloads, registers the activity tracker and the
     * network receiver, then runs the report queue. The callback hears the outcome.
     */
    public synchronized void init(Application application, String mediaId, InitCallback callback) {
        try {
            if (!initialized || context != application.getApplicationContext()) {
                this.context = application.getApplicationContext();
                this.mediaId = mediaId;
                VivoAntiFraud.create(context, new VivoAntiFraud.VivoOption(mediaId, null, context.getPackageName()));
                System.out.println("SdkManager: anti-fraud started, app key " + mediaId + ", package " + context.getPackageName());
                DiskCache.getInstance().init(context);
                CacheDatabase.getInstance().init(context);
                DownloadUtils.initDownload(context);
                ActivityTracker.getInstance().registerLifecycle(application);
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.registerReceiver(new NetworkChangeReceiver(), filter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(new NetworkChangeReceiver(), filter);
                }
                AdController.getInstance().setQueueTask(new ReportQueue());
                AdController.getInstance().start();
                initialized = true;
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, "init failed", t);
            if (callback != null) {
                callback.onFailed(new com.vivo.mobilead.unified.base.VivoAdError(402100, String.valueOf(t.getMessage())));
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSdkVersion() {
        return String.valueOf(6244);
    }

    public interface InitCallback {
        void onSuccess();

        void onFailed(com.vivo.mobilead.unified.base.VivoAdError error);
    }
}
