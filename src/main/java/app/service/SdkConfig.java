package app.service;

import java.util.HashMap;

/** A social platform's result: its code and the values it returned. */
public class SdkConfig {
    public int code;
    public HashMap<String, String> params = new HashMap<>();

    public int getCode() {
        return code;
    }

    /** Puts the values this result returned into the given map (the social manager hands it a new map and passes that on). */
    public void setParams(HashMap<String, String> params) {
        params.putAll(this.params);
    }
}
