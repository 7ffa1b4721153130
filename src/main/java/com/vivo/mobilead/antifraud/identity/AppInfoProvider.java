package com.vivo.mobilead.antifraud.identity;

/** Gives the app id sent with the id request. */
public interface AppInfoProvider {
    String getAppPackage();
}
