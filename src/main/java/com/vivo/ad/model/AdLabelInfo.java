package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad's labels (the highlighted chips a card shows in place of its description), read from
 * the ad's "labels" array. The card views reach them under three names (labels, tags,
 * interaction items); all are this one list.
 */
public class AdLabelInfo {

    private final List<AdTagInfo> labels = new ArrayList<>();

    public AdLabelInfo(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    labels.add(new AdTagInfo(item));
                }
            }
        }
    }

    public List<AdTagInfo> getLabels() {
        return labels;
    }

    public List<AdTagInfo> getTags() {
        return labels;
    }

    public List<AdTagInfo> getInteractionItems() {
        return labels;
    }
}
