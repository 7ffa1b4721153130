/*
 * Fetches the OAID through DeviceUtils2 and answers the callback once. A thrown exception goes to
 * onFailure, a null or empty result gives onFailure with a "no oaid" exception, and otherwise
 * onSuccess gets the id.
 */
package com.vivo.mobilead.identifier.sdkutil;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.sdkutil.OaidCallback;
import com.vivo.mobilead.util.DeviceUtils2;

/**
 * Asks the phone vendor's id provider for the OAID and reports the answer.
 */
public class OaidRequester {

    public static void requestOaid(Context context, OaidCallback callback) {
        String oaid = null;
        try {
            oaid = DeviceUtils2.getOaid(context);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        if (TextUtils.isEmpty(oaid)) {
            callback.onFailure(new Exception("no oaid"));
        } else {
            callback.onSuccess(oaid);
        }
    }
}
