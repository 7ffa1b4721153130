package com.vivo.mobilead.model;

/**
 * Kinds used by the ad event reports of the reward video: the event type and what set off a click.
 */
public class ReportConstants {

    public enum EventType {
        CLICK, SHOW, VIDEO_START, VIDEO_COMPLETE
    }

    public enum TriggerType {
        TOUCH, GESTURE
    }
}
