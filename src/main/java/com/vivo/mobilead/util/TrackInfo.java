package com.vivo.mobilead.util;

import java.util.UUID;

/** What an ad load's reports carry: its position, a request id made per load and the ad's token. */
public class TrackInfo {
    public String positionId;
    public String requestId;
    public String token;

    public TrackInfo(String positionId) {
        this.positionId = positionId;
        this.requestId = UUID.randomUUID().toString();
    }
}
