package com.vivo.mobilead.antifraud.identity;

/** Gives the payload of the id request: the collected device identity. */
public interface DeviceIdSource {
    String getDeviceIdKey();
}
