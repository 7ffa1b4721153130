// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.infos.SERegisterEventModel (not served by any registry).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    public final String registerType;
    public final String registerStatus;
    public final JSONObject customProperties;

    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
        this.registerType = registerType;
        this.registerStatus = registerStatus;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "register " + registerType + " " + registerStatus;
    }
}
