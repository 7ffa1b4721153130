// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.SolarEngineManager (not served by any registry).
// It prints every call it receives. Initialisation succeeds locally; attribution needs SolarEngine's server,
// which is absent, so the attribution listener is told it failed and getAttribution() has nothing.
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

public class SolarEngineManager {
    /** Code given to the attribution listener: no answer from the attribution server. */
    public static final int ATTRIBUTION_NO_SERVER = 1;

    private static final SolarEngineManager instance = new SolarEngineManager();

    private String channel;
    private boolean initialized;

    public static SolarEngineManager getInstance() {
        return instance;
    }

    private static void print(String text) {
        System.out.println("SolarEngine: " + text);
    }

    public void preInit(Context context, String appKey) {
        print("preInit " + appKey);
    }

    public void setChannel(String channel) {
        this.channel = channel;
        print("setChannel " + channel);
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        print("initialize " + appKey + " channel " + channel);
        initialized = true;
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
        if (config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionFail(ATTRIBUTION_NO_SERVER);
        }
    }

    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return initialized ? "solar-distinct-id" : "";
    }

    public void trackAppRegister(SERegisterEventModel model) {
        print("trackAppRegister " + model);
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        print("trackPurchase " + model);
    }

    public void track(SECustomEventModel model) {
        print("track " + model);
    }
}
