package com.vivo.mobilead.video;

import com.vivo.ad.model.AdModel;

/** What a video play report carries: the ad, scene, request and position, material type, play times, result status and extra. */
public class ReportParams {
    public AdModel ad;
    public int scene;
    public String reqId;
    public String positionId;
    public int materialType;
    public long startTime;
    public long endTime;
    public int status;
    public String extra;
}
