package ad.view.helper;

import android.app.Application;

import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.util.AppLog2;

/**
 * Starts the ad SDK once and tells the ad bridge when it is ready (the loads asked for before wait for that).
 */
public class AdInitializer {
    private static final String TAG = "AdInitializer";
    private static final AdInitializer instance = new AdInitializer();

    /** Hears that the ad SDK is ready. */
    public interface InitCallback2 {
        void onReady();
    }

    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public static AdInitializer getInstance() {
        return instance;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the ad SDK became ready (ms), 0 before. */
    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }

    public void init(Application application, String appId) {
        SdkManager.getInstance().init(application, appId, new SdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                initSuccess = true;
                initTime = System.currentTimeMillis();
                if (initCallback != null) {
                    initCallback.onReady();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                AppLog2.logInfo(TAG, "ad SDK init failed " + error.getCode() + " " + error.getMsg());
            }
        });
    }
}
