package com.vivo.mobilead.antifraud.identity;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/**
 * Answers a device id request: the stored server id at once unless a refresh is asked; otherwise the
 * device identity is reported to the server and the callback hears its answer (or the error).
 */
final class DeviceIdTask implements Runnable {
    private final DeviceIdManager manager;
    private final boolean refresh;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    DeviceIdTask(DeviceIdManager manager, boolean refresh, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        VivoAntiFraud.setServerIdCallback(callback);
        if (!refresh && !TextUtils.isEmpty(DeviceIdManager2.getInstance().getHashedId())) {
            if (callback != null) {
                callback.onSuccess(manager.getDeviceId());
            }
            return;
        }
        manager.startPolling();
    }
}
