/*
 * Turns a JSON response into a single `AdInfo`. It logs the raw response and its status first. Any
 * status code other than 1 throws `RequestException` with a code and message from `ErrorCodes`.
 * Otherwise the nested ad object goes to `AdManager` to build the result.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdInfo;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdObjectParser extends BaseParser {

    @Override
    public Object parseResponse(JSONObject json) throws RequestException, JSONException {
        // Stays null when `json` is null, although `BaseParser.parse` rejects null before this
        // method is reached.
        AdInfo adInfo = null;
        if (json != null) {
            String responseStr = StringDecoder2.decodeString(new byte[]{}, 22) + json;
            LogUtil.d(StringDecoder2.decodeString(new byte[]{}, 157), responseStr);
            int msgCode = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 194), json);
            String errorMsg = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 64), json);
            String msgStatus = StringDecoder2.decodeString(new byte[]{}, 228)
                    + msgCode + StringDecoder.decodeString(new byte[]{}, 137) + errorMsg;
            LogUtil.d(StringDecoder2.decodeString(new byte[]{}, 168), msgStatus);
            if (msgCode != 1) {
                throw new RequestException(ErrorCodes.parseCode(msgCode), ErrorCodes.getMessageOrDefault(msgCode, errorMsg));
            }

            JSONObject adDataJson = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 139), json);
            // A missing nested object only changes the log line. Null is still passed to
            // `parseAdInfo`, so the result then depends on how that method handles null.
            if (adDataJson == null) {
                LogUtil.d(StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 150));
            } else {
                LogUtil.d(StringDecoder.decodeString(new byte[]{}, 236), StringDecoder2.decodeString(new byte[]{}, 122));
            }
            adInfo = AdManager.getInstance().parseAdInfo(adDataJson);
        }
        return adInfo;
    }

}
