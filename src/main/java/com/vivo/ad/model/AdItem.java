package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of an ad's item list; a dislike reason is one too (title, subtitle, id, icon and
 * the reasons of its submenu).
 */
public class AdItem extends JsonModel {

    private final ArrayList<AdItem> children;

    public AdItem(JSONObject json) {
        super(json);
        children = listOf(arr("children"));
    }

    static ArrayList<AdItem> listOf(JSONArray array) {
        ArrayList<AdItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(new AdItem(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public int getRequestDuration() {
        return num("requestDuration");
    }

    public int getOrder() {
        return num("order");
    }

    public String getTitle() {
        return str("title");
    }

    public String getSubtitle() {
        return str("subtitle");
    }

    public String getDescription() {
        return getSubtitle();
    }

    public String getId() {
        return str("id");
    }

    public String getType() {
        return getId();
    }

    public String getImageUrl() {
        return str("imageUrl");
    }

    /** The reasons of this entry's submenu (the list shows an arrow where there are some). */
    public ArrayList<AdItem> getChildren() {
        return children;
    }

    public ArrayList<AdItem> getSubItems() {
        return children;
    }

    public ArrayList<AdItem> getTags() {
        return children;
    }
}
