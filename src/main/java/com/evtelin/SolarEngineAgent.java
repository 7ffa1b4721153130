/*
 * Adapts the SolarEngine analytics SDK to the app's AnalyticsAgent contract. init registers two
 * callbacks with the shared AnalyticsManager. A success listener reads an app key from manifest
 * meta-data, pre-initializes SolarEngine and then starts full initialization. A named handler
 * routes incoming values into event handling. Events that arrive before initialization reports
 * code 0 are queued in pendingEvents and replayed afterwards, and event names are also reported to
 * a backend service at most once each, tracked by persistent MmkvStore flags. Attribution results
 * are parsed into stored identifiers, forwarded to SdkManager, and signalled through the static
 * finishListener; the public static helpers only forward to private instance methods.
 */
package com.evtelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;
import strings.decode.TextDecoder;
import app.analytics.AnalyticsAgent;
import app.analytics.AnalyticsManager;
import app.dependency.validation.ResultCallback;
import app.dependency.validation.SuccessCallback;
import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;
import app.sdk.base.common.report.listener.AdEvent;
import app.util.AppLog2;
import app.util.DeviceUtils2;
import app.util.MmkvStore;
import app.net.report.SdkManager;

import org.json.JSONObject;

public class SolarEngineAgent extends AnalyticsAgent {
    public static final String EMPTY_TAG = null;
    /**
     * Becomes true only inside the initialization callback when the SDK returns code 0;
     * handleEvent reads it to choose between queueing and tracking directly.
     */
    public boolean initialized = false;
    // Events received before SolarEngine finished initializing; flushed once it is ready.
    private List<String> pendingEvents = new ArrayList<>();
    /**
     * Static, so it is shared by every agent instance; it is notified when attribution completes,
     * when attribution fails with nothing cached, or when attribution handling is skipped because
     * a persisted flag is set.
     */
    private static AdEvent finishListener;

    /**
     * Always returns true, because the real SDK startup is deferred until AnalyticsManager invokes
     * the success listener registered here.
     */
    @Override
    public boolean init(Context context) {
        AppLog2.logDebugWithTrace(
                TextDecoder.decode(new byte[] {}, 50),
                TextDecoder.decode(new byte[] {}, 159));

        Utils.registerSdk(TextDecoder.decode(new byte[] {}, 1),
                TextDecoder.decode(new byte[] {}, 72));

        AnalyticsManager.getSharedInstance()
                .addListener(
                        new SuccessCallback() {
                            @Override
                            public void onSuccess(String info) {
                                AppLog2.logDebugWithTrace(
                                        TextDecoder.decode(new byte[] {}, 235),
                                        TextDecoder.decode(new byte[] {}, 167) + info);
                                // Initialization only starts when info is empty or equals one
                                // specific decoded value; any other info leaves the SDK
                                // uninitialized, so events keep accumulating in pendingEvents.
                                if (TextUtils.isEmpty(info)
                                        || TextUtils.equals(
                                        TextDecoder.decode(new byte[] {}, 98), info)) {
                                    // The key is read through SdkManager's context rather than the
                                    // context passed to init, and it is passed on unchanged even
                                    // when the meta-data entry is absent.
                                    String solarEngineKey =
                                            DeviceUtils2.getMetaData(
                                                    SdkManager.getSharedInstance().getContext(),
                                                    TextDecoder.decode(new byte[] {}, 50));
                                    // preInit receives the same key that startInit later hands to
                                    // initialize, so both calls always agree on the app key.
                                    SolarEngineManager.getInstance()
                                            .preInit(context, solarEngineKey);
                                    AppLog2.logDebugWithTrace(
                                            TextDecoder.decode(new byte[] {}, 45),
                                            TextDecoder.decode(new byte[] {}, 219)
                                                    + solarEngineKey);
                                    startInit(SolarEngineAgent.this, context, solarEngineKey);
                                }
                            }
                        });

        // Only callbacks whose type equals one decoded name reach handleEvent, with the value
        // treated as the event name; other types are just logged, and type must be non-null
        // because equals is called on it.
        AnalyticsManager.getSharedInstance()
                .registerHandler(
                        TextDecoder.decode(new byte[] {}, 254),
                        new ResultCallback() {
                            @Override
                            public void onCallBack(String type, String value) {
                                AppLog2.logDebugWithTrace(
                                        StringDecoder.decode(new byte[] {}, 61),
                                        StringDecoder.decode(new byte[] {}, 190)
                                                + type
                                                + TextDecoder.decode(new byte[] {}, 132)
                                                + value);
                                if (type.equals(TextDecoder.decode(new byte[] {}, 205))) {
                                    dispatchEvent(SolarEngineAgent.this, value);
                                }
                            }
                        });
        return true;
    }

    /**
     * Sets the channel and builds the config before calling initialize, so both are in place when
     * the SDK starts. Completion arrives asynchronously through the OnInitializationCallback.
     */
    private void initSolarEngine(Context context, String appKey) {
        String channel = Utils.getChannel();
        SolarEngineManager.getInstance().setChannel(channel);

        AppLog2.logDebugWithTrace(
                TextDecoder.decode(new byte[] {}, 121),
                TextDecoder.decode(new byte[] {}, 77) + channel);

        // Debug mode is on only when getDebugMode returns exactly 1; for example, 0 or 2 both
        // build a non-debug config.
        boolean isDebug = Utils.getDebugMode() == 1;

        AppLog2.logDebugWithTrace(
                TextDecoder.decode(new byte[] {}, 203),
                StringDecoder.decode(new byte[] {}, 214) + isDebug);

        SolarEngineConfig config =
                new SolarEngineConfig.Builder()
                        .logEnabled()
                        .enable2GReporting(true)
                        .isDebugModel(isDebug)
                        .build();

        // While the persisted flag is false, which is also its default when absent, an attribution
        // listener is attached; once it is true, no listener is attached and finishListener is
        // notified immediately instead.
        if (!MmkvStore.getBoolean(
                StringDecoder.decode(new byte[] {}, 71), false)) {
            config.setOnAttributionListener(
                    new OnAttributionListener() {
                        @Override
                        public void onAttributionFail(int code) {
                            AppLog2.logDebugWithTrace(
                                    StringDecoder.decode(new byte[] {}, 105),
                                    TextDecoder.decode(new byte[] {}, 52) + code);
                            // On failure, any attribution the SDK already holds is still parsed;
                            // if there is none, finishListener is notified directly so its callers
                            // still receive an onFinish.
                            JSONObject attributionData =
                                    SolarEngineManager.getInstance().getAttribution();
                            AppLog2.logDebugWithTrace(
                                    StringDecoder.decode(new byte[] {}, 113),
                                    TextDecoder.decode(new byte[] {}, 171) + attributionData);
                            if (attributionData != null) {
                                dispatchAttribution(SolarEngineAgent.this, attributionData);
                            } else if (SolarEngineAgent.getFinishListener() != null) {
                                SolarEngineAgent.getFinishListener().onFinish();
                            }
                        }

                        @Override
                        public void onAttributionSuccess(JSONObject attribution) {
                            AppLog2.logDebugWithTrace(
                                    TextDecoder.decode(new byte[] {}, 35),
                                    StringDecoder.decode(new byte[] {}, 36) + attribution);
                            dispatchAttribution(SolarEngineAgent.this, attribution);
                        }
                    });
        } else {
            // Copies the static field into a local before the null check, so the check and the
            // call use the same reference.
            AdEvent listener = finishListener;
            if (listener != null) {
                listener.onFinish();
            }
        }

        SolarEngineManager.getInstance()
                .initialize(
                        context,
                        appKey,
                        config,
                        new OnInitializationCallback() {
                            @Override
                            public void onInitializationCompleted(int code) {
                                // Only code 0 counts as success; any other code is logged,
                                // initialized stays false, and queued events remain in the list.
                                if (code == 0) {
                                    // Reports a fixed event name once through the backend path
                                    // before the flag flips and the queue is flushed.
                                    reportOnceStatic(SolarEngineAgent.this, StringDecoder.decode(new byte[] {}, 215));
                                    initialized = true;
                                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                                    AppLog2.logDebugWithTrace(
                                            TextDecoder.decode(new byte[] {}, 166),
                                            StringDecoder.decode(new byte[] {}, 146)
                                                    + code
                                                    + TextDecoder.decode(new byte[] {}, 155)
                                                    + distinctId);
                                    // Replays queued names in arrival order through
                                    // trackSolarEvent only. reportOnce already ran for each name
                                    // when it was queued, so the replay sends nothing to the
                                    // backend; the list is then cleared so a later replay cannot
                                    // resend them.
                                    if (getPendingEvents(SolarEngineAgent.this) != null
                                            && getPendingEvents(SolarEngineAgent.this).size() > 0) {
                                        for (String evName : (List<String>) getPendingEvents(SolarEngineAgent.this)) {
                                            trackPendingEvent(SolarEngineAgent.this, evName);
                                        }
                                        getPendingEvents(SolarEngineAgent.this).clear();
                                    }
                                } else {
                                    AppLog2.logDebugWithTrace(
                                            StringDecoder.decode(new byte[] {}, 213),
                                            TextDecoder.decode(new byte[] {}, 131) + code);
                                }
                            }
                        });
    }

    /**
     * One specific event name is handled specially. If a stored int is nonzero, that event is
     * dropped entirely: it is neither tracked nor reported. Otherwise it is renamed to another
     * decoded name and a stored int is set to 1 before the normal path runs.
     */
    private void handleEvent(String eventName) {
        if (eventName.equalsIgnoreCase(
                StringDecoder.decode(new byte[] {}, 159))) {
            if (MmkvStore.getInt(
                    TextDecoder.decode(new byte[] {}, 255), 0)
                    != 0) {
                AppLog2.logDebugWithTrace(
                        StringDecoder.decode(new byte[] {}, 107),
                        TextDecoder.decode(new byte[] {}, 113));
                return;
            }
            eventName = StringDecoder.decode(new byte[] {}, 151);
            MmkvStore.putInt(
                    TextDecoder.decode(new byte[] {}, 55), 1);
        }

        // Before initialization succeeds, the name is queued for the replay in the initialization
        // callback; afterwards it goes straight to SolarEngine.
        if (!initialized) {
            if (pendingEvents != null) {
                pendingEvents.add(eventName);
            }
        } else {
            trackSolarEvent(eventName);
        }

        // Runs in both branches, so backend reporting never waits for SolarEngine initialization.
        reportOnce(eventName);
    }

    /**
     * Maps one decoded name to a register event and another to a purchase event, matching
     * case-insensitively; all other names become custom events. Any Throwable is caught and
     * printed, so an SDK failure cannot break the replay loop or the caller.
     */
    private void trackSolarEvent(String eventName) {
        String TAG = StringDecoder.decode(new byte[] {}, 209);
        try {
            AppLog2.logDebugWithTrace(
                    TAG,
                    TextDecoder.decode(new byte[] {}, 138)
                            + eventName);
            if (eventName.equalsIgnoreCase(
                    StringDecoder.decode(new byte[] {}, 95))) {
                SERegisterEventModel regEvent =
                        new SERegisterEventModel(
                                StringDecoder.decode(new byte[] {}, 55),
                                TextDecoder.decode(new byte[] {}, 184),
                                null);
                SolarEngineManager.getInstance().trackAppRegister(regEvent);
                return;
            }
            if (eventName.equalsIgnoreCase(
                    TextDecoder.decode(new byte[] {}, 93))) {
                // Built from fixed arguments only: 1.0 for the amount, 1 for both integer fields,
                // and empty strings or null elsewhere. Every purchase tracked this way is
                // therefore recorded identically, whatever triggered it.
                SEPurchaseEventModel purchaseEvent =
                        new SEPurchaseEventModel(
                                "",
                                1.0,
                                StringDecoder.decode(new byte[] {}, 245),
                                "",
                                "",
                                "",
                                1,
                                1,
                                "",
                                null);
                SolarEngineManager.getInstance().trackPurchase(purchaseEvent);
                return;
            }

            // Custom events carry only their name, with no properties attached.
            SECustomEventModel customEvent = new SECustomEventModel(eventName, null, null);
            SolarEngineManager.getInstance().track(customEvent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Reports each event name to the backend at most once, skipping the excluded names.
    private void reportOnce(String eventName) {
        // Four excluded names are logged and returned early without setting any flag, so they are
        // never sent to the backend.
        if (StringDecoder.decode(new byte[] {}, 191)
                        .equals(eventName)
                || StringDecoder.decode(new byte[] {}, 247)
                        .equals(eventName)
                || TextDecoder.decode(new byte[] {}, 223)
                        .equals(eventName)
                || TextDecoder.decode(new byte[] {}, 190)
                        .equals(eventName)) {
            AppLog2.logDebugWithTrace(
                    StringDecoder.decode(new byte[] {}, 192),
                    TextDecoder.decode(new byte[] {}, 14));
            return;
        }

        // One flag per event name: the key is a decoded prefix followed by the name, so two
        // different names never share a flag.
        String key = StringDecoder.decode(new byte[] {}, 207) + eventName;
        boolean reported = MmkvStore.getBoolean(key, false);
        if (reported) {
            AppLog2.logDebugWithTrace(
                    StringDecoder.decode(new byte[] {}, 207),
                    eventName + TextDecoder.decode(new byte[] {}, 29));
            return;
        }

        // When no ServiceLocatorHolder instance exists, nothing is sent and the flag stays unset,
        // so a later call for the same name tries again.
        if (ServiceLocatorHolder.instance != null) {
            HashMap<String, String> evMap = new HashMap<>();
            evMap.put(StringDecoder.decode(new byte[] {}, 242), eventName);
            evMap.put(
                    StringDecoder.decode(new byte[] {}, 133),
                    Utils.getUserId());
            evMap.put(
                    StringDecoder.decode(new byte[] {}, 88),
                    Utils.getDeviceId());
            evMap.put(
                    TextDecoder.decode(new byte[] {}, 163),
                    Utils.getAppVersion());
            evMap.put(
                    StringDecoder.decode(new byte[] {}, 69),
                    Utils.getCampaignName());
            ServiceLocatorHolder.instance.reportEvent(
                    SdkManager.getSharedInstance().getContext(),
                    TextDecoder.decode(new byte[] {}, 26),
                    evMap);
            // The flag is written only after reportEvent returns; if reportEvent throws, the flag
            // stays false and the name can be reported again later.
            MmkvStore.putBoolean(key, true);
        }
    }

    // Accepts a value matching one pattern, or a prefixed value whose remainder matches another.
    private boolean isValidId(String value) {
        // Null or empty input is rejected. In the prefixed branch, substring(1) strips exactly one
        // character, so a 5-character value has its last 4 characters tested against the second
        // pattern.
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(
                    StringDecoder.decode(new byte[] {}, 177))) {
                String numericPart = value.substring(1, value.length());
                if (numericPart.matches(StringDecoder.decode(new byte[] {}, 56))) {
                    return true;
                }
            } else if (value.matches(StringDecoder.decode(new byte[] {}, 220))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each field is read with optString, which yields an empty string for a missing key, so later
     * checks never see null. Only identifiers that pass isValidId are persisted, while mediaSource
     * and clickTime are always forwarded. If anything throws before the listener call,
     * finishListener is not notified and the final flag stays unset.
     */
    private void parseAttribution(JSONObject attr) {
        try {
            AppLog2.logDebugWithTrace(
                    TextDecoder.decode(new byte[] {}, 81),
                    TextDecoder.decode(new byte[] {}, 49) + attr);
            // A null payload returns after logging, without reporting to SdkManager and without
            // notifying finishListener.
            if (attr == null) {
                return;
            }
            String mediaSource = attr.optString(TextDecoder.decode(new byte[] {}, 29));
            String campaignName = attr.optString(StringDecoder.decode(new byte[] {}, 69));
            String adGroupId = attr.optString(TextDecoder.decode(new byte[] {}, 79));
            String adId = attr.optString(StringDecoder.decode(new byte[] {}, 99));
            String clickTime = attr.optString(TextDecoder.decode(new byte[] {}, 183));

            // One specific clickTime value is replaced by another decoded constant before it is
            // forwarded.
            if (TextUtils.equals(TextDecoder.decode(new byte[] {}, 74), clickTime)) {
                clickTime = StringDecoder.decode(new byte[] {}, 186);
            }

            if (isValidId(adGroupId)) {
                MmkvStore.putString(ByteStringDecoder.decode(new byte[] {}, 143), adGroupId);
            }
            if (isValidId(adId)) {
                MmkvStore.putString(ByteStringDecoder.decode(new byte[] {}, 46), adId);
            }
            if (isValidId(campaignName)) {
                MmkvStore.putString(ByteStringDecoder.decode(new byte[] {}, 84), campaignName);
            }

            // This int is set before reportAttribution runs, so it is already 1 even if the
            // forwarding call later throws.
            MmkvStore.putInt(
                    StringDecoder.decode(new byte[] {}, 59), 1);
            AppLog2.logDebugWithTrace(
                    TextDecoder.decode(new byte[] {}, 252),
                    TextDecoder.decode(new byte[] {}, 87));
            // The third argument is always 0 on this path.
            SdkManager.getSharedInstance().reportAttribution(clickTime, mediaSource, 0);
            if (finishListener != null) {
                finishListener.onFinish();
                AppLog2.logDebugWithTrace(
                        TextDecoder.decode(new byte[] {}, 216),
                        StringDecoder.decode(new byte[] {}, 218));
            }
            // This flag is written only after the report and the listener notification have both
            // completed without throwing.
            MmkvStore.putBoolean(
                    TextDecoder.decode(new byte[] {}, 229), true);
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebug(
                    TextDecoder.decode(new byte[] {}, 24),
                    StringDecoder.decode(new byte[] {}, 181) + t);
        }
    }

    /**
     * The public static forwarders let the anonymous callbacks and other classes reach the private
     * instance methods; each one calls its target on the given instance, so self must be non-null.
     */
    public static void dispatchAttribution(SolarEngineAgent self, JSONObject attr) {
        self.parseAttribution(attr);
    }

    public static void startInit(SolarEngineAgent self, Context context, String appKey) {
        self.initSolarEngine(context, appKey);
    }

    public static AdEvent getFinishListener() {
        return finishListener;
    }

    /**
     * The listener must be set before attribution finishes; onFinish is only called at the moment
     * attribution completes or is skipped, and not again later.
     */
    public static void setFinishListener(AdEvent listener) {
        finishListener = listener;
    }

    public static void dispatchEvent(SolarEngineAgent self, String eventName) {
        self.handleEvent(eventName);
    }

    public static void trackPendingEvent(SolarEngineAgent self, String eventName) {
        self.trackSolarEvent(eventName);
    }

    public static void reportOnceStatic(SolarEngineAgent self, String eventName) {
        self.reportOnce(eventName);
    }

    /**
     * Returns the live list as a raw List, not a copy, so the caller in the initialization
     * callback casts it and clears it directly.
     */
    public static List getPendingEvents(SolarEngineAgent self) {
        return self.pendingEvents;
    }

    /**
     * The AnalyticsAgent payment, event and lifecycle hooks below are empty here; events reach
     * SolarEngine only through the handler registered in init.
     */
    @Override
    public void pay(double amount, double price, int quantity) {}

    @Override
    public void pay(double amount, String orderId, int quantity, double totalPrice, int quantityTotal) {}

    @Override
    public void event(Context context, String eventName) {}

    @Override
    public void event(Context context, String eventName, String eventValue) {}

    @Override
    public void event(Context context, String eventName, HashMap<String, String> extra) {}

    @Override
    public void onCreate(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
