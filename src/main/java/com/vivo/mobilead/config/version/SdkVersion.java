package com.vivo.mobilead.config.version;

/** The ad SDK's version code, sent with its reports (the same that SdkManager.getSdkVersion gives). */
public class SdkVersion {
    public static final int CODE = 6244;
}
