/*
 * Holds one page description read from a JSON object. The constructor pulls three string values
 * and one nested JSON object out by key. Only the url and the nested object have getters, and
 * toString joins all four values with fixed literal separators.
 */
package com.vivo.mobilead.unified.base.view.info;

import com.vivo.ic.jsonparser.JsonParserUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public class PageInfo {
    private String text;
    private JSONObject extra;
    private String type;
    private String url;

    /**
     * Fields are filled in the order text, extra, type, url, each by its own lookup. The class has
     * no setters, so nothing in it changes them after construction.
     */
    public PageInfo(JSONObject jsonObject) {
        this.text = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 188), jsonObject);
        this.extra = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 134), jsonObject);
        this.type = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 145), jsonObject);
        this.url = JsonParserUtil.getString(StringDecoder2.decodeString(new byte[]{}, 200), jsonObject);
    }

    public String getUrl() {
        return this.url;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public String toString() {
        return StringDecoder2.decodeString(new byte[]{}, 250) + this.text + '\'' + StringDecoder.decodeString(new byte[]{}, 187) + this.extra + StringDecoder.decodeString(new byte[]{}, 100) + this.url + '\'' + StringDecoder2.decodeString(new byte[]{}, 212) + this.type + '\'' + '}';
    }
}
