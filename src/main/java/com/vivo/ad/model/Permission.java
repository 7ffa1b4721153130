package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One permission of an app ad: its name and what it is for.
 */
public class Permission extends JsonModel {

    public Permission(JSONObject json) {
        super(json);
    }

    public String getTitle() {
        return str("title");
    }

    public String getDescribe() {
        return str("describe");
    }
}
