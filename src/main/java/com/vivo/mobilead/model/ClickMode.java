package com.vivo.mobilead.model;

/**
 * The ad server's request addresses and the click/report kinds.
 * The server is set by the "vivo.ad.server" system property (e.g. a stand-in on this
 * machine); without it the address stays unset and requests fail as the SDK handles it.
 */
public class ClickMode {

    public static String AD_URL = System.getProperty("vivo.ad.server", "") + "/adx/ads";
    public static String REQUEST_URL = System.getProperty("vivo.ad.server", "") + "/adx/click";

    public enum AdEventData {
        CLICK, DEFAULT, BACKGROUND, VIEW_CLICK
    }

    public enum EventType {
        CLICK, SHOW
    }

    public enum ReportType {
        CLICK, SHOW
    }

    public enum Type {
        CLICK
    }

    public enum Event {
        PLAY_DURATION
    }

    public enum ClickArea {
        WEB
    }

    public enum Scene {
        JS_TRACK
    }
}
