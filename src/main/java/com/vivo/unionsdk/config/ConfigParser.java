/*
 * Turns the config reply into a flat String-to-String map for ConfigManager. It reads a nested
 * object, takes a string field inside it that holds JSON text, and parses that text again. It then
 * copies every top-level key and its value into the DataResponse data.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strings.decode.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {


    public ConfigParser(Context context) {

    }

    @Override
    public DataResponse parseData(JSONObject jsonObject) throws JSONException {
        JSONObject objectData = jsonObject.getJSONObject(StringDecoder.decodeString(new byte[]{}, 242));
        String dataString = objectData.getString(StringDecoder.decodeString(new byte[]{}, 115));
        // The payload arrives as a JSON string, so it needs this second parse. A missing field or
        // malformed text throws JSONException out of parseData.
        objectData = new JSONObject(dataString);
        Iterator<String> keysIter = objectData.keys();
        Map<String, String> map = new HashMap<String, String>();
        while (keysIter.hasNext()) {
            String key = keysIter.next();
            // getString also turns numbers and booleans into their string form, so every stored
            // value is text.
            map.put(key, objectData.getString(key));
        }
        DataResponse response = new DataResponse();
        response.setData(map);
        return response;
    }
}
