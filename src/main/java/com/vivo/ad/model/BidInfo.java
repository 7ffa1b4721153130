package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The bid the vivo server won for an ad of another network: the bid data that network loads the ad with.
 */
public class BidInfo extends JsonModel {

    public BidInfo(JSONObject json) {
        super(json);
    }

    public String getBidData() {
        return str("bidData");
    }
}
