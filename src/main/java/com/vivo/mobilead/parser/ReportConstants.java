package com.vivo.mobilead.parser;

/**
 * Kinds used by the ad's click reports: where the click came from.
 */
public class ReportConstants {

    public enum Source {
        H5
    }
}
