/*
 * Collects app events, adds common fields to each one and sends them either to local storage or to
 * the uploader, through one lazily created shared instance. trackEvent first lets
 * handleSpecialEvent consume the event, then trims the name, fills in the common fields and checks
 * initialized. Before start() has finished, events go to ConfigStore.recordEvent. After that,
 * RemoteConfig sees each event, and it is either handed straight to the uploader (whitelisted
 * names) or stored as JSON, with an upload once 30 events are cached. resumeTime is shared by the
 * activity callbacks to measure foreground time.
 */
package app.remote.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.hgj.zza.IBase;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.util.AppLog2;
import app.util.MmkvStore;
import app.util.NtpTimeSync;
import analytics.bridge.device.DeviceInfo;
import app.internal.data.store.db.EventUploader;
import app.internal.data.store.async.ConfigStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Set only at the end of a successful start(). While it is false, trackEvent hands events to
     * ConfigStore.recordEvent instead of writing them to the upload database.
     */
    public boolean initialized = false;

    // Returns true when the event was consumed here and must not be tracked normally.
    public boolean handleSpecialEvent(String name, Map<String, Object> params) {
        // A session count of zero consumes every event before any other check, so nothing is
        // tracked until ConfigStore reports a session.
        if (ConfigStore.getInstance().getSessionCount() == 0) {
            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 156));
            return true;
        }
        String session = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 33), "");
        // When the stored session string equals a fixed value, events not on the remote block list
        // are consumed here. Blocked names fall through to the list-type check.
        if (StringDecoder.decodeString(new byte[]{}, 8).equals(session) && !RemoteConfig2.getInstance().isInBlockList(name)) {
            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 55), name + StringDecoder2.decodeString(new byte[]{}, 154) + session + StringDecoder2.decodeString(new byte[]{}, 97));
            return true;
        }
        // -1 means the name is on no remote list. Any other type sends the event to
        // RemoteConfig2.countEvent instead of normal tracking.
        int type = RemoteConfig2.getInstance().getListType(name);
        if (type != -1) {
            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 157), StringDecoder.decodeString(new byte[]{}, 120) + name + StringDecoder2.decodeString(new byte[]{}, 21) + params);
            RemoteConfig2.getInstance().countEvent(type, name, params);
            return true;
        }

        return false;
    }

    public void sendEvent(String eventName, HashMap<String, Object> properties) {
        EventUploader.getInstance().trackEvent(eventName, properties);
    }

    public void loadConfig() {
        ConfigStore.getInstance().markTimestamp();
    }

    /**
     * Skips special handling and common fields: the map is serialized as given, and an upload is
     * requested at once.
     */
    public void reportJsonEvent(String eventName, HashMap<String, Object> jsonData) {
        JSONObject object = new JSONObject(jsonData);
        EventUploader.getInstance().insertLog(eventName, object.toString());
        EventUploader.getInstance().uploadStats();
    }

    public void setExtraParams(Map<String, Object> extraData) {
        ConfigStore.getInstance().mergeSessionData(extraData);
    }

    /**
     * Whitelisted events go straight to EventUploader.trackEvent and return true. trackEvent then
     * skips its own insertRecord, so the event is not stored twice.
     */
    public final boolean isDmOrDeferred(String eventName, Map<String, Object> properties) {
        if (RemoteConfig2.getInstance().isInWhiteList(eventName)) {
            EventUploader.getInstance().trackEvent(eventName, properties);
            return true;
        }
        return false;
    }

    /**
     * Only cancels the report timer; cached events are not uploaded here.
     */
    public void flush() {
        ReportTimer.getInstance().cancel();
    }

    public void start(Context context) {
        // After a successful start, repeated calls return at once. After a failure, initialized
        // stays false, so a later call reruns the whole sequence, including steps that already
        // ran.
        if (this.initialized) {
            return;
        }
        AppLog2.logInfo(StringDecoder2.decodeString(new byte[]{}, 84), StringDecoder.decodeString(new byte[]{}, 198));
        // Stored before the try block, so the context stays set even if a later step throws.
        this.context = context;
        try {
            loadConfig();

            ConfigStore.getInstance().putIntPref(StringDecoder.decodeString(new byte[]{}, 28), 0);

            RemoteConfig2.getInstance().fetchRemote();

            NtpTimeSync.getInstance().syncTime();

            EventUploader.getInstance().initDatabases(context);

            DeviceInfo.getInstance().loadDeviceInfo();

            RemoteConfig.getInstance().loadSaved();

            ReportTimer.getInstance().start();

            // Session data loaded here is merged into every event by addCommonParams from now on.
            ConfigStore.getInstance().loadConfig();
            ConfigStore.getInstance().loadSessionData();
            EventUploader.getInstance().uploadStats();
            // Set last, so any exception above leaves events in deferred mode.
            this.initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logInfo(StringDecoder2.decodeString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 139) + e);
        }
    }

    public void recordFirstLaunch() {
        // The current NTP-based time is written only when the value read is 0, the default for a
        // missing entry.
        long firstLaunchTime = MmkvStore.getLong(StringDecoder2.decodeString(new byte[]{}, 116), 0L);
        if (firstLaunchTime == 0L) {
            MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 174), NtpTimeSync.getInstance().now().getTime());
        }
    }

    public String getDailyState() {
        // The stored timestamp defaults to 0, which gives a very large delta. Example: stored 1000
        // ms and now 86401000 ms gives 86400000, equal to DAY_IN_MILLIS, so the first string is
        // returned.
        long deltaTime = NtpTimeSync.getInstance().now().getTime() - MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 11), 0L);
        // one day in milliseconds
        if (deltaTime >= DateUtils.DAY_IN_MILLIS) {
            return StringDecoder2.decodeString(new byte[]{}, 105);
        } else {
            return StringDecoder2.decodeString(new byte[]{}, 132);
        }
    }

    public void trackSimpleEvent(int type, String name, String value) {
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        // Parameters built by RemoteConfig are sent under one fixed event name through the full
        // trackEvent path.
        HashMap<String, Object> properties = remoteConfig.buildParams(type, name, value);
        String eventName = StringDecoder2.decodeString(new byte[]{}, 239);
        trackEvent(eventName, properties);
    }

    public void reportEvent(String eventName, HashMap<String, String> properties) {
        ConfigStore.getInstance().reportEvent(eventName, properties);
    }


    public void setUserId(String uid) {
        ConfigStore.getInstance().loadConfigJson(uid);
    }


    /**
     * Created on the first call and reused afterwards.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public Context context;
    public static AnalyticsManager instance;

    /**
     * Null and empty input is returned unchanged; any other string comes back trimmed.
     */
    public final String trimString(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                return input.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Synchronized so the per-event counters and the cached-count check run for one event at a
     * time.
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> properties) {

        try {
            // Special events are matched before trimming, so they use the untrimmed name.
            if (handleSpecialEvent(eventName, properties)) {
                return;
            }

            eventName = trimString(eventName);

            // A null map is replaced so addCommonParams can write into it. Any map the caller
            // passes is modified in place.
            if (properties == null) {
                properties = new HashMap<>();
            }

            addCommonParams(eventName, properties);

            if (!initialized) {
                // not started yet: keep the event until start() has run
                ConfigStore.getInstance().recordEvent(eventName, properties);
            } else {
                RemoteConfig.getInstance().handleEvent(eventName, properties);
                if (!isDmOrDeferred(eventName, properties)) {
                    JSONObject json = new JSONObject(properties);
                    EventUploader.getInstance().insertRecord(eventName, json.toString());
                }
                // Read after this event was handed to the uploader, so it includes the event.
                // Example: with 29 already cached, this event makes 30 and triggers uploadPending.
                int count = EventUploader.getInstance().countCached();
                // upload once enough events are cached
                if (count >= 30) {
                    EventUploader.getInstance().uploadPending();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 183), StringDecoder2.decodeString(new byte[]{}, 68) + e);
        }
    }

    /**
     * Writes the fixed fields into the caller's map, overwriting keys with the same name. Session
     * extras are added last, so they override any of these fields that share a key.
     */
    public void addCommonParams(final String name, final Map<String, Object> map) {

        map.put(StringDecoder.decodeString(new byte[]{}, 107), name);
        map.put(StringDecoder.decodeString(new byte[]{}, 127), NtpTimeSync.getInstance().now().getTime());
        map.put(StringDecoder2.decodeString(new byte[]{}, 94), UUID.randomUUID().toString());
        // Each event steps two stored counters by 1 and records the values incrementCounter
        // returns.
        map.put(StringDecoder.decodeString(new byte[]{}, 188), ConfigStore.getInstance().incrementCounter(StringDecoder.decodeString(new byte[]{}, 226), 1));
        map.put(StringDecoder.decodeString(new byte[]{}, 96), ConfigStore.getInstance().incrementCounter(StringDecoder2.decodeString(new byte[]{}, 114), 1));
        map.put(StringDecoder.decodeString(new byte[]{}, 235), NtpTimeSync.getInstance().synced ? 1 : 0);
        String sessionId = MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 109), "");
        map.put(StringDecoder2.decodeString(new byte[]{}, 146), sessionId);
        map.put(StringDecoder.decodeString(new byte[]{}, 63), NtpTimeSync.getInstance().elapsedRealtime());
        map.put(StringDecoder.decodeString(new byte[]{}, 5), Utils.getDeviceId());
        map.put(StringDecoder2.decodeString(new byte[]{}, 188), Utils.getCarrierName());
        map.put(StringDecoder.decodeString(new byte[]{}, 156), Utils.getNetworkStatus());
        map.put(StringDecoder.decodeString(new byte[]{}, 63), Utils.getAppState());
        map.put(StringDecoder.decodeString(new byte[]{}, 235), Utils.getMacAddress());
        HashMap<String, Object> extraData = ConfigStore.getInstance().session;
        if (extraData != null) {
            if (extraData.size() > 0) {
                AppLog2.logInfo(StringDecoder2.decodeString(new byte[]{}, 189), StringDecoder2.decodeString(new byte[]{}, 151) + extraData);
                map.putAll(extraData);
            }
        }
    }

    /**
     * Foreground start time in milliseconds for IBase activities; 0 means no measurement is
     * running.
     */
    public long resumeTime = 0;

    public void onActivityPause(Activity activity) {
        AppLog2.logInfo(StringDecoder2.decodeString(new byte[]{}, 12), StringDecoder2.decodeString(new byte[]{}, 200) + activity.getLocalClassName());

        if (activity instanceof IBase) {
            AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 141), StringDecoder.decodeString(new byte[]{}, 223) + this.resumeTime);
            // report the time spent since the activity was resumed
            synchronized (AnalyticsManager.this) {
                if (this.resumeTime > 0) {
                    // Elapsed milliseconds cast to int. Example: resumed at 1000 and paused at
                    // 61000 reports 60000. The field is reset before reporting so the next resume
                    // starts fresh, and zero or negative durations are dropped.
                    int intValue = (int) (NtpTimeSync.getInstance().now().getTime() - this.resumeTime);
                    this.resumeTime = 0;
                    if (intValue > 0) {
                        RemoteConfig.getInstance().reportStatus(intValue);
                    }
                }
            }

            // Pending events are uploaded on every IBase pause, even when no duration was
            // reported.
            EventUploader.getInstance().uploadPending();
        }
    }

    public void onActivityResume(Activity activity) {
        AppLog2.logInfo(StringDecoder2.decodeString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 41) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Set only when zero, so a second resume without a pause keeps the earlier start time.
            if (this.resumeTime == 0) {
                this.resumeTime = NtpTimeSync.getInstance().now().getTime();
            }
        }
    }

    /**
     * Refreshes the remote lists and reloads saved event records but does not set initialized;
     * start() is still required.
     */
    public void initApplication(Application application) {
        RemoteConfig2.getInstance().refresh();
        ConfigStore.getInstance().loadEventRecords();
    }

    public void markActivityStart() {
        // This first time reading is discarded. resumeTime is set only if no measurement is
        // running, like onActivityResume but without the IBase check.
        NtpTimeSync.getInstance().now().getTime();

        if (resumeTime == 0) {
            resumeTime = NtpTimeSync.getInstance().now().getTime();
        }
    }

    public void saveStringPref(String key_user_agent) {
        // Stores the given string under one fixed preference key.
        MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 75), key_user_agent);
    }
}
