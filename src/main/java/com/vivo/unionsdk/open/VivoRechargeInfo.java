package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

// A top-up of the player's vendor balance; transNo is given by the SDK when it is sent.
public class VivoRechargeInfo {
    private final String appId;
    private String transNo;

    public VivoRechargeInfo(String appId) {
        this.appId = appId;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        if (transNo != null) {
            map.put("transNo", transNo);
        }
        return map;
    }
}
