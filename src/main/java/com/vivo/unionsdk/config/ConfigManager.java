/*
 * Caches remote key/value configuration in ConfigStorage and decides when to refetch it. init must
 * run before the other methods, because it creates the storage, the callback queue and the
 * main-thread handler. loadConfig queues the caller's callback. If the key is already stored or
 * the last update is recent, it notifies without any network call; otherwise it fetches from
 * ResourceText.CONFIG_URL. A successful fetch stores the returned map, records the update time in
 * ConfigReader and notifies. notifyCallbacks runs the queued callbacks on the main thread and then
 * empties the queue.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.auth.AccountCookieManager;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ConfigManager {

    /**
     * Refresh interval in minutes. The default of 60 becomes 60 × 60000 = 3,600,000 ms once
     * multiplied by timeUnitMillis.
     */
    private static long defaultInterval = 60;
    private static long timeUnitMillis = 60 * 1000;

    private Context context;
    private Handler handler;
    private boolean loading;

    private ConfigStorage storage;
    /**
     * Callbacks are added on the caller's thread and drained on the main thread; a Vector is used,
     * whose individual methods are synchronized.
     */
    private List<ConfigCallback> callbacks;

    public interface ConfigCallback {

        void onConfigLoaded();
    }

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Context context) {
        // The application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        storage = new ConfigStorage(this.context);
        callbacks = new Vector<ConfigCallback>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getConfigValue(String key, String defaultValue) {
        return storage.getValue(key, defaultValue);
    }

    public void loadConfig(String key, ConfigCallback callback) {
        String verifyUrl = StringDecoder2.decodeString(new byte[]{}, 187) + key;
        LOG.i(StringDecoder.decodeString(new byte[]{}, 133),verifyUrl);
        if (callback != null) {
            callbacks.add(callback);
        }

        // A stored key list is matched with String.contains, which is a substring test. For
        // example, key "ab" counts as present when the stored text holds "abc".
        String keys =
            storage.getValue(StringDecoder2.decodeString(new byte[]{}, 140), "");
        boolean hasKey = false;
        if (!TextUtils.isEmpty(key) && keys.contains(key)) {
            hasKey = true;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 209));
        }
        long lastUpdateTime =
            ConfigReader.getInstance(context).getLastUpdateTime();
        try {
            // The stored interval is parsed as whole minutes and multiplied as a long, so "30"
            // gives 1,800,000 ms. A non-numeric value throws, is logged below, and leaves hasKey
            // unchanged.
            long interval = Integer.parseInt(storage.getValue(StringDecoder.decodeString(new byte[]{}, 4),
                String.valueOf(defaultInterval))) * timeUnitMillis;
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 29),
                StringDecoder2.decodeString(new byte[]{}, 236) + interval);
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 85),
                StringDecoder2.decodeString(new byte[]{}, 222) + lastUpdateTime);
            LOG.i(StringDecoder.decodeString(new byte[]{}, 129),
                StringDecoder2.decodeString(new byte[]{}, 230) + System.currentTimeMillis());
            // The cache is fresh until lastUpdateTime plus interval. For example, an update at
            // time t with the default interval stays fresh until t plus one hour. A lastUpdateTime
            // of 0 (never updated) fails this check.
            if (interval + lastUpdateTime > System.currentTimeMillis()) {
                hasKey = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 163) + e);
        }
        // A stored key or a fresh cache releases callers with no request at all.
        if (hasKey) {
            notifyCallbacks();
            return;
        }
        // With stale but existing config, callers are released now with the old values while the
        // fetch runs. After a first-ever load they wait for the fetch to finish.
        if (lastUpdateTime != 0) {
            notifyCallbacks();
        }
        fetchRemoteConfig(key);
    }

    private void notifyCallbacks() {
        // Posting to the main looper means callbacks run on the main thread after loadConfig has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ConfigCallback callback : callbacks) {
                    callback.onConfigLoaded();
                }
                // Clearing after the loop keeps a callback from firing again on the next
                // notification.
                callbacks.clear();
            }
        });
    }

    private void fetchRemoteConfig(String key) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decodeString(new byte[]{}, 13),
            StringDecoder2.decodeString(new byte[]{}, 2));
        params.put(StringDecoder.decodeString(new byte[]{}, 71), key);
        String devId = StringDecoder.decodeString(new byte[]{}, 220);
        String local = StringDecoder.decodeString(new byte[]{}, 113);
        params.put(devId, local);
        // On Android 10 and later, an extra value read from storage (empty by default) is added to
        // the parameters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConfigStorage configStorage = new ConfigStorage(context);
            String deviceId = configStorage.getValue(StringDecoder2.decodeString(new byte[]{}, 1),"");
            params.put(StringDecoder2.decodeString(new byte[]{}, 132), deviceId);
        }
        AccountCookieManager cookieManager = AccountCookieManager.getInstance(context);
        String userName =
                cookieManager.getLastAccount();
        params.put(StringDecoder2.decodeString(new byte[]{}, 2), userName);

        DataRequester.requestData(ResourceText.CONFIG_URL,
            params, new DataLoadListener() {
                @Override
                public void onDataLoadFailed(LoadError error) {
                    String fetchFailed = StringDecoder.decodeString(new byte[]{}, 208) + error.toString();
                    LOG.i(StringDecoder2.decodeString(new byte[]{}, 137), fetchFailed);
                    notifyCallbacks();
                    loading = false;
                }

                @Override
                public void onDataLoadSucceeded(DataResponse response) {
                    // A null map leaves storage untouched, but waiting callers are still notified.
                    Map map = (Map) response.getData();
                    if (map != null) {
                        storage.putValues(map);
                    }
                    notifyCallbacks();

                    // The time is stamped only on success, so after a failed fetch the next
                    // loadConfig tries the network again.
                    ConfigReader.getInstance(context)
                        .setLastUpdateTime(System.currentTimeMillis());
                    loading = false;
                }
            }, new ConfigParser(context));
    }

    /**
     * Holder idiom: INSTANCE is created once, by class initialization on the first getInstance
     * call.
     */
    private static class InstanceHolder {

        private final static ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

    }
}
