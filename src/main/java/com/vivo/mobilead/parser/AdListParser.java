/*
 * Turns a JSON ad-list response into a list of `AdModel` objects, or throws `RequestException` for
 * a failed or unusable response. The constructor's ad type and template type are used only to
 * choose when to disable the exit float controller. A status code of 1 returns the parsed list.
 * Any other code is mapped through `ErrorCodes` into an exception.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseParser {

    private int adType;
    private int templateType;

    public AdListParser(int adType, int templateType) {
        this.adType = adType;
        this.templateType = templateType;
    }

    @Override
    public Object parseResponse(JSONObject json) throws RequestException, JSONException {
        if (json != null) {
            // A missing code field gives whatever default `JsonParserUtil.getInt` uses. Any value
            // other than 1 is treated as an error below.
            int msgCode = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 115), json);
            String errorMsg = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 94), json);
            String responseMsg = StringDecoder.decodeString(new byte[]{}, 127)
                    + msgCode + StringDecoder.decodeString(new byte[]{}, 51) + errorMsg;
            LogUtil.d(StringDecoder.decodeString(new byte[]{}, 105), responseMsg);
            // 状态码为20240401且广告类型为5、模板类型为43时，关闭退出浮层
            if (msgCode == 20240401) {
                if (adType == 5 && templateType == 43) {
                    ExitFloatController.getInstance().setEnabled(false);
                }
            }
            // 广告加载返回状态码为1时，则表示广告加载正常，其他情况为错误码
            if (msgCode == 1) {
                JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder2.decodeString(new byte[]{}, 224), json);
                List<AdModel> list = new ArrayList<>();
                // An empty array returns an empty list. A missing array (null) falls through to
                // the 402121 exception below, the same as a null `json`.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // A JSONException is thrown out of the method if any element is not a JSON
                        // object.
                        list.add(new AdModel(jsonArray.getJSONObject(i)));
                    }
                    return list;
                }
            } else {
                throw new RequestException(ErrorCodes.parseCode(msgCode), ErrorCodes.getMessageOrDefault(msgCode, errorMsg));
            }
        }
        throw new RequestException(402121, StringDecoder.decodeString(new byte[]{}, 189));
    }
}
