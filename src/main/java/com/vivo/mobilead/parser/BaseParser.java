/*
 * Rejects a null JSON object with error 402123 and sends any non-null object to the subclass's
 * `parseResponse`.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.RequestException;

import strings.decode.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser extends Parser {

    @Override
    public Object parse(JSONObject json) throws RequestException, JSONException {
        if (json == null) {
            throw new RequestException(402123, StringDecoder.decodeString(new byte[]{}, 155));
        }
        return parseResponse(json);
    }

    /**
     * Called by `parse` only with a non-null argument.
     */
    public abstract Object parseResponse(JSONObject json) throws RequestException, JSONException;
}
