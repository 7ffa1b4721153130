/*
 * Runs one device-id request on a worker thread. It fills the request's url and app id from its
 * manager and provider, builds a RequestBuilder from the app id and the option's app key and
 * secret, and sends the url bytes through NetworkRequest with the request's callback.
 */
package com.vivo.mobilead.antifraud.identity;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.network.NetworkRequest;
import com.vivo.mobilead.antifraud.network.RequestBuilder;
import com.vivo.mobilead.antifraud.threads.ThreadTask;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class IdRequestTask extends ThreadTask {

    private DeviceIdManager.IdRequest request;

    /**
     * Only retry and retryCount reach the superclass; the remaining arguments are replaced there
     * by false, 0 and false.
     */
    public IdRequestTask(DeviceIdManager.IdRequest idRequest, boolean retry, int retryCount, boolean unusedFirstFlag, long unusedDelay, boolean unusedSecondFlag) {
        super(retry, retryCount, false, 0L, false);
        this.request = idRequest;
    }

    @Override
    public final void run() {
        try {
            if (DeviceIdManager.IdRequest.getManager(request) != null) {
                // Refreshed on every run, so each retry sends current device info.
                DeviceIdManager.IdRequest.setRequestUrl(request, DeviceIdManager.IdRequest.getManager(request).getDeviceIdKey());
            }
            if (DeviceIdManager.IdRequest.getProvider(request) != null) {
                DeviceIdManager.IdRequest.setAppId(request, DeviceIdManager.IdRequest.getProvider(request).getAppPackage());
            }
            RequestBuilder builder = RequestBuilder.create(DeviceIdManager.IdRequest.getAppId(request), VivoAntiFraud.option.getAppKey(), VivoAntiFraud.option.getAppSecret());
            // hasMarker tells send whether the url text contains a decoded marker; the url bytes
            // use a decoded charset name.
            boolean hasMarker = DeviceIdManager.IdRequest.getRequestUrl(request).contains(StringDecoder2.decode(new byte[]{}, 156));
            new NetworkRequest().setBuilder(builder).send(DeviceIdManager.IdRequest.getRequestUrl(request).getBytes(StringDecoder.decode(new byte[]{}, 50)), hasMarker, null, request.task);
        } catch (Exception e) {
        }
    }
}
