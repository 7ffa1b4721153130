package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

/**
 * Device id source of one phone vendor (picked by manufacturer in DeviceIdHelper). The tree does not say
 * how this vendor hands out its id, so it answers as a phone without that vendor's id service: an empty id.
 */
public final class OemSourceH extends BaseIdFetcher {
    private final Context context;

    public OemSourceH(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchId() {
        return "";
    }
}
