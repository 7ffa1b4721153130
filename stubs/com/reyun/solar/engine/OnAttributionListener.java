// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.OnAttributionListener (not served by any registry).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int code);
}
