/*
 * Restarts `AdController` the first time a broadcast arrives while the network type is non-zero.
 * Later broadcasts are only logged.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdController;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * This flag belongs to each receiver object, so a newly registered instance can trigger one
     * more restart.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.w(StringDecoder2.decodeString(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 6));
        if (!handled) {
            int net = AppUtil.getNetworkType(SdkManager.getInstance().getContext());
            // When the type is 0, `handled` stays false, so the next broadcast checks again.
            if (net != 0) {
                LogUtil.w(StringDecoder.decodeString(new byte[]{}, 232), StringDecoder.decodeString(new byte[]{}, 111));
                handled = true;
                // Calls `stop` before `start`, so a controller that is already running is reset
                // instead of started a second time.
                AdController.getInstance().stop();
                AdController.getInstance().start();
            }
        } else {
            LogUtil.e(StringDecoder2.decodeString(new byte[]{}, 168), StringDecoder.decodeString(new byte[]{}, 115));
        }
    }
}
