/*
 * Holds a label chip's text and type, copied from its JSON element into fields that setters can
 * change.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The ad's label chip.
 */
public class AdTagInfo extends JsonModel {

    private String content;
    private int type;

    public AdTagInfo(JSONObject json) {
        super(json);
        // Copied at construction, so setText and setType change what the getters return without
        // touching the JSON.
        content = str("text");
        type = num("type");
    }

    public String getText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * setText is another name for setContent.
     */
    public void setText(String text) {
        setContent(text);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
