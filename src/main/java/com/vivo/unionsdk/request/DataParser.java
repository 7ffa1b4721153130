package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

// Turns a server answer into a DataResponse.
public abstract class DataParser {
    public abstract DataResponse parseData(JSONObject data) throws JSONException;

    // True when the answer is taken whatever result code it carries.
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
