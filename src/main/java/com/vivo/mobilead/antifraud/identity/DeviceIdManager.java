/*
 * Obtains a server-issued device identifier and answers local requests for an id. One shared
 * instance builds a single IdRequest whose callback parses the server reply. startPolling runs a
 * task that re-posts itself once a second until a configured retry limit is passed, then resets
 * the counter and launches an IdRequestTask that sends device info over the network. A successful
 * reply stores the id and caches it in ApplicationContextHolder.cachedId, which getDeviceId checks
 * first before falling back to stored or hashed local data. Failures that use up their retries are
 * saved to a failed-request cache and reported as -1, -2 or -3.
 */
package com.vivo.mobilead.antifraud.identity;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoChecker;
import com.vivo.mobilead.antifraud.network.NetworkRequest;
import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;
import com.vivo.mobilead.antifraud.report.ConfigProvider;
import com.vivo.mobilead.antifraud.report.ErrorReporter;
import com.vivo.mobilead.antifraud.report.HookRegistry;
import com.vivo.mobilead.antifraud.report.cache.FailedRequestCache;
import com.vivo.mobilead.antifraud.report.settings.ReportSettings;
import com.vivo.mobilead.antifraud.threads.ThreadManager;
import com.vivo.mobilead.antifraud.threads.ThreadTask;
import com.vivo.mobilead.antifraud.util.HashUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

/**
 * Serves as both the id source and the app-info provider for its own IdRequest, so the request
 * built in the constructor calls back into this instance for its url and app package.
 */
public class DeviceIdManager implements DeviceIdSource, AppInfoProvider {
    private static final int MINUS_TWO_CODE = -2;
    private static final int MINUS_THREE_CODE = -3;
    private static final int MINUS_ONE_CODE = -1;
    private static int errorCode = -4;
    private IdRequest request;
    private static final String appPackage = null;
    private ThreadTask pollTask;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which the JVM
     * does once and thread-safely; the byte argument only selects the public constructor that
     * delegates to the private one.
     */
    public static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public String getDeviceIdKey() {
        HookRegistry config = ConfigProvider.getInstance().getConfig();
        // A missing config counts as disabled.
        boolean isDisabled = config == null || config.isDisabled();
        boolean isEnabled = VivoAntiFraud.option.isSecureEnabled();
        // Packs two flags into one argument: 2 when disabled, 1 when secure mode is on; for
        // example, a missing config with secure mode on gives 2 | 1 = 3.
        return DeviceInfoProvider.getInstance().getDeviceInfo((isDisabled ? 2 : 0) | (isEnabled ? 1 : 0));
    }

    @Override
    public String getAppPackage() {
        return VivoAntiFraud.option.getAppPackage();
    }

    /**
     * Holds per-request state; requestUrl and appId are filled in by IdRequestTask just before
     * sending, through the static accessors below.
     */
    public static class IdRequest {
        private static int version = -1;
        private static String BUILD_TYPE = "release";
        public NetworkRequest.Callback<?> task;
        public boolean retryOnFail;
        private DeviceIdSource manager;
        private String requestUrl;
        private String appId;
        private AppInfoProvider provider;
        private static boolean debugEnabled = false;
        private static String token = "";
        private static String tag = "";
        private static boolean secureEnabled = false;
        private static String BASE_PACKAGE = "com.vivo.mobilead.antifraud";
        public int retryCount;
        private String fallbackId;

        public IdRequest() {
        }

        public IdRequest(DeviceIdSource manager, AppInfoProvider provider, boolean retryOnFail, int retryCount, NetworkRequest.Callback<?> task, String fallbackId) {
            requestUrl = null;
            appId = null;
            this.provider = null;
            this.task = null;
            this.manager = manager;
            this.provider = provider;
            this.retryOnFail = true;
            this.retryCount = 1;
            this.task = task;
            this.fallbackId = fallbackId;
        }

        /**
         * Does nothing while the SDK option is disabled; otherwise it runs an IdRequestTask with
         * this request's retry count and no delay.
         */
        private void startRequest(boolean retry) {
            if (VivoAntiFraud.option.isEnabled()) {
                new IdRequestTask(this, retry, retryCount, false, 0L, false).execute();
            }
        }

        public final void start() {
            startRequest(retryOnFail);
        }

        public static DeviceIdSource getManager(IdRequest idRequest) {
            return idRequest.manager;
        }

        public static String getRequestUrl(IdRequest idRequest) {
            return idRequest.requestUrl;
        }

        public static String setRequestUrl(IdRequest idRequest, String value) {
            idRequest.requestUrl = value;
            return value;
        }

        public static String getAppId(IdRequest idRequest) {
            return idRequest.appId;
        }

        public static String setAppId(IdRequest idRequest, String value) {
            idRequest.appId = value;
            return value;
        }

        public static AppInfoProvider getProvider(IdRequest idRequest) {
            return idRequest.provider;
        }
    }

    /**
     * Counts one-second poll cycles and is reset to zero before each network request sent by the
     * poll task.
     */
    private AtomicInteger requestCount;

    /**
     * Static accessors that let the anonymous tasks in the constructor reach this instance's
     * fields through the captured manager reference.
     */
    public static AtomicInteger getRequestCount(DeviceIdManager deviceIdManager) {
        AtomicInteger count;
        count = deviceIdManager.requestCount;
        return count;
    }

    public static IdRequest getRequest(DeviceIdManager deviceIdManager) {
        IdRequest idRequest;
        idRequest = deviceIdManager.request;
        return idRequest;
    }

    private DeviceIdManager() {
        final DeviceIdManager manager = this;
        requestCount = new AtomicInteger(0);
        // The task waits only while a positive retry limit is set and cell info is not blocked;
        // with no config, a zero limit or blocked cell info, it sends at once.
        this.pollTask = new ThreadTask(true, 1) {
            @Override
            public final void run() {
                // Any exception is swallowed, so a failure here ends this poll cycle without
                // sending.
                try {
                    HookRegistry config;
                    config = ConfigProvider.getInstance().getConfig();
                    // Re-post this task every second until the retry limit is used up
                    if (config != null && config.getRetryLimit() > 0 && !CellInfoChecker.isBlocked()) {
                        // For example, with a limit of 3, runs at counts 1, 2 and 3 re-post after
                        // 1000 ms, and the fourth run, at count 4, falls through and sends.
                        if (getRequestCount(manager).incrementAndGet() <= config.getRetryLimit()) {
                            ThreadManager.getInstance().postTaskDelayed(this, 1, 1000L, false);
                            return;
                        }
                    }
                    getRequestCount(manager).set(0);
                    IdRequest idRequest = getRequest(manager);
                    boolean retry = idRequest.retryOnFail;
                    if (VivoAntiFraud.option.isEnabled()) {
                        new IdRequestTask(idRequest, retry, idRequest.retryCount, false, 0L, false).execute();
                    }
                } catch (Exception e) {
                }
            }
        };
        // Response handler shared by every request this manager sends; attempts, maxAttempts,
        // payload and key live in the inherited state.
        callback = new NetworkRequest.Callback<Object>(true, 2) {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only result code 1100 counts as success; any other code, or a reply that
                    // parseResponse rejects, goes through handleError with that code.
                    int resultCode = json.getInt(StringDecoder2.decode(new byte[]{}, 165));
                    if (resultCode != 1100) {
                        handleError("", resultCode);
                    } else if (this.state.skipCallback) {
                        VivoAntiFraud.getServerIdCallback().onError(MINUS_THREE_CODE);
                    } else if (!manager.parseResponse(json)) {
                        handleError("", resultCode);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean handleError(String message, int code) {
                NetworkRequest.RequestState requestState;
                // Code 1902 rebuilds the payload from fresh device info while another attempt
                // remains; for example, attempts 0 of 2 refreshes it, attempts 1 of 2 does not.
                if (code == 1902) {
                    requestState = this.state;
                    if (requestState.attempts + 1 < requestState.maxAttempts) {
                        int flags = VivoAntiFraud.option.isSecureEnabled() ? 1 : 0;
                        String deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo(flags);
                        this.state.payload = deviceInfo.getBytes();
                    }
                }
                // The superclass decides whether retries are used up; only then is the payload
                // cached for later resending and the error reported.
                boolean exhausted = super.handleError(message, code);
                if (exhausted) {
                    FailedRequestCache.getInstance().save(new String(this.state.payload), this.state.key);
                    // Codes 0/1 report -1, codes 2/3 report -2, everything else -3
                    int serverErrorCode;
                    if (code != 0 && code != 1) {
                        if (code == 2 || code == 3) {
                            serverErrorCode = MINUS_TWO_CODE;
                        } else {
                            serverErrorCode = MINUS_THREE_CODE;
                        }
                    } else {
                        serverErrorCode = MINUS_ONE_CODE;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(serverErrorCode);
                    }
                }
                return exhausted;
            }
        };
        // Built last because it needs the callback created just above.
        this.request = new IdRequest(this, this, true, 1, callback, "");
    }

    public DeviceIdManager(byte marker) {
        this();
    }

    /**
     * Each call starts a new plain thread running DeviceIdTask, so the call returns at once and
     * concurrent calls are not serialized.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback deviceIdCallback, boolean refresh) {
        new Thread(new DeviceIdTask(this, refresh, deviceIdCallback)).start();
    }

    private NetworkRequest.Callback callback;
    /**
     * Reads a nested data object. Its two integer settings update ReportSettings only when both
     * are non-negative, since -1 is the default for an absent key. Returns false when parsing
     * fails or the id is empty, so onResponse reports an error; once a non-empty id is found it
     * returns true even if storing or notifying throws.
     */
    public final boolean parseResponse(JSONObject json) {
        String serverId;
        try {
            JSONObject data = json.getJSONObject(StringDecoder.decode(new byte[]{}, 53));
            serverId = data.optString(StringDecoder2.decode(new byte[]{}, 152));
            int firstSetting = data.optInt(StringDecoder.decode(new byte[]{}, 217), -1);
            int secondSetting = data.optInt(StringDecoder.decode(new byte[]{}, 187), -1);
            if (firstSetting >= 0 && secondSetting >= 0) {
                // update receives the second setting first.
                ReportSettings.getInstance().update(secondSetting, firstSetting);
            }
            if (TextUtils.isEmpty(serverId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            DeviceIdManager2.getInstance().writeValue(serverId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // The id is cached only when a server-id callback is registered, and the callback
                // receives it behind a decoded prefix.
                ApplicationContextHolder.cachedId = serverId;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecoder.decode(new byte[]{}, 241) + serverId);
            }
            // Reached only after a non-empty id has been stored.
            ThreadManager.quitAll();
        } catch (Exception e) {
        }
        return true;
    }

    // Prefers the cached or stored server id, then local device info, and finally a digest of an error report
    public final synchronized String getDeviceId() {
        // The method is synchronized, so the cachedId check and the assignment below do not
        // interleave between callers of this method.
        if (!TextUtils.isEmpty(ApplicationContextHolder.cachedId)) {
            return StringDecoder2.decode(new byte[]{}, 150) + ApplicationContextHolder.cachedId;
        }
        String deviceId = DeviceIdManager2.getInstance().getHashedId();
        if (!TextUtils.isEmpty(deviceId)) {
            // Caching the stored hashed id lets later calls return from the first branch.
            ApplicationContextHolder.cachedId = deviceId;
            return StringDecoder.decode(new byte[]{}, 163) + ApplicationContextHolder.cachedId;
        }
        // Stored info is returned as is and is not cached.
        String storedInfo = DeviceInfoProvider.getInstance().getStoredInfo();
        if (!TextUtils.isEmpty(storedInfo)) {
            return StringDecoder.decode(new byte[]{}, 124) + storedInfo;
        }
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // With no option, the id becomes a digest of an error report built from an
        // IllegalAccessException; if that throws, the message and the exception are Base64-encoded
        // instead.
        if (option == null) {
            String errorMessage = StringDecoder2.decode(new byte[]{}, 222);
            try {
                return StringDecoder.decode(new byte[]{}, 106) + HashUtil.digestHex(ErrorReporter.getInstance().buildErrorReport(new IllegalAccessException(errorMessage)).getBytes());
            } catch (Exception e) {
                return StringDecoder2.decode(new byte[]{}, 120) + Base64.encodeToString((errorMessage + StringDecoder.decode(new byte[]{}, 81) + e).getBytes(), 0);
            }
        } else {
            int flags = 0;
            if (option.isSecureEnabled()) {
                flags = 1;
            }
            // Only the secure flag is passed here, unlike getDeviceIdKey, which can also set the
            // disabled flag.
            String deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo(flags);
            if (!TextUtils.isEmpty(deviceInfo)) {
                // Each fallback catches the failure of the level above it: hash the device info,
                // else hash a report of the hash error, else Base64-encode the report error.
                try {
                    return StringDecoder2.decode(new byte[]{}, 68) + HashUtil.digestHex(deviceInfo.getBytes());
                } catch (Exception hashError) {
                    try {
                        return StringDecoder.decode(new byte[]{}, 98) + HashUtil.digestHex(ErrorReporter.getInstance().buildErrorReport(hashError).getBytes());
                    } catch (Exception reportError) {
                        return StringDecoder.decode(new byte[]{}, 233) + Base64.encodeToString(reportError.toString().getBytes(), 0);
                    }
                }
            }
            // Reached when the device info is empty.
            try {
                return StringDecoder2.decode(new byte[]{}, 149) + HashUtil.digestHex(ErrorReporter.getInstance().buildErrorReport(new IllegalStateException()).getBytes());
            } catch (IOException ioError) {
                return StringDecoder2.decode(new byte[]{}, 159) + Base64.encodeToString(ioError.toString().getBytes(), 0);
            }
        }
    }

    /**
     * Returns null for an empty path, and the path unchanged when it starts with a decoded prefix.
     * Otherwise it joins base and path, using a decoded default when the base is empty. Unless the
     * base starts with another decoded prefix, alternate picks one of two decoded leading strings,
     * and a base equal to the path is first replaced by a decoded value.
     */
    public static String buildPath(String base, String path, boolean alternate) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String seed = TextUtils.isEmpty(base) ? StringDecoder.decode(new byte[]{}, 107) : base;
        if (path.startsWith(StringDecoder.decode(new byte[]{}, 132))) {
            return path;
        }
        StringBuilder builder;
        if (seed.startsWith(StringDecoder.decode(new byte[]{}, 239))) {
            builder = new StringBuilder();
        } else {
            if (seed.equals(path)) {
                seed = StringDecoder.decode(new byte[]{}, 232);
            }
            builder = alternate ? new StringBuilder(StringDecoder.decode(new byte[]{}, 180)) : new StringBuilder(StringDecoder2.decode(new byte[]{}, 179));
        }
        return builder.append(seed).append(path).toString();
    }

    private static void applyConfig(JSONObject json) {
        // Same rule as parseResponse: both settings must be non-negative, with -1 as the absent
        // default, and update takes them in swapped order.
        int firstSetting = json.optInt(StringDecoder2.decode(new byte[]{}, 227), MINUS_ONE_CODE);
        int secondSetting = json.optInt(StringDecoder2.decode(new byte[]{}, 50), MINUS_ONE_CODE);
        if (firstSetting >= 0) {
            if (secondSetting >= 0) {
                ReportSettings.getInstance().update(secondSetting, firstSetting);
            }
        }
    }

    /**
     * Each call executes the same task object; the shared requestCount is reset only when a cycle
     * reaches the send.
     */
    public final void startPolling() {
        pollTask.execute();
    }
}
