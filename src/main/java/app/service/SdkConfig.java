package app.service;

import java.util.HashMap;

/** A social platform's result: its code and the values it returned. */
public class SdkConfig {
    public int code;
    public HashMap<String, String> params = new HashMap<>();

    public int getCode() {
        return code;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
