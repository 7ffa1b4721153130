/*
 * Reads a JSON response into a ConfigData and returns it from parseData as the DataResponse. It
 * takes one nested object from the input and copies seven int and string fields from it into the
 * ConfigData setters through JsonParser.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.ConfigData;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

import org.json.JSONObject;

public class ConfigParser extends DataParser {

    @Override
    public DataResponse parseData(JSONObject data) {
        ConfigData configData = new ConfigData();
        JSONObject config = JsonParser.getJSONObject(data, AltStringDecoder.decodeString(new byte[]{}, 19));
        // When the nested object is absent, no setter runs, and a freshly constructed ConfigData
        // is returned rather than null.
        if (config != null) {
            // Each key comes from a decoder call with an empty array and an index, and each getInt
            // or getString result goes straight into its setter with no range or null check.
            configData.setCode(JsonParser.getInt(config, AltStringDecoder.decodeString(new byte[]{}, 215)));
            configData.setMessage(JsonParser.getString(config, AltStringDecoder.decodeString(new byte[]{}, 115)));
            configData.setType(JsonParser.getInt(config, AltStringDecoder.decodeString(new byte[]{}, 20)));
            configData.setName(JsonParser.getString(config, StringDecoder.decodeString(new byte[]{}, 173)));
            configData.setUrl(JsonParser.getString(config, AltStringDecoder.decodeString(new byte[]{}, 163)));
            configData.setTimeout(JsonParser.getInt(config, StringDecoder.decodeString(new byte[]{}, 17)));
            configData.setRetryCount(JsonParser.getInt(config, AltStringDecoder.decodeString(new byte[]{}, 92)));
        }
        return configData;
    }
}
