/*
 * Reads the ad's creative from its JSON element: title, app name, an on/off flag and a list of
 * image URLs.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad's creative: title, app name and image URLs.
 */
public class AdMaterial extends JsonModel {

    public AdMaterial(JSONObject json) {
        super(json);
    }

    public String getTitle() {
        return str("title");
    }

    public String getAppName() {
        return str("appName");
    }

    public boolean isEnabled() {
        // A missing "enabled" key counts as enabled, so only an explicit false turns the material
        // off.
        return !json.has("enabled") || bool("enabled");
    }

    public List<String> getImageUrls() {
        // A new list is built on each call, with the array's entries taken in order, and it is
        // empty rather than null when there is no "imageUrls" array.
        List<String> urls = new ArrayList<>();
        JSONArray array = arr("imageUrls");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.optString(i));
            }
        }
        return urls;
    }
}
