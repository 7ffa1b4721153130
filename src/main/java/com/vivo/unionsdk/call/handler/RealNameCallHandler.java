/*
 * Answers an SdkCall by asking the ISdkClient for real-name info. It turns the client's
 * asynchronous reply into a string map and passes that map to the call's own SdkCallback.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class RealNameCallHandler implements CallHandler{

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call's context is cast to Activity, so this handler needs an SdkCall built with an
        // Activity context; the result arrives later through the anonymous callback, not as a
        // return value.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int ageRange) {
                Map<String, String> result = new HashMap<String, String>();
                // On success the map holds a true flag plus the real-name flag and the age range,
                // each turned into a string with String.valueOf.
                result.put(StringDecoder2.decode(new byte[]{}, 205), String.valueOf(true));
                result.put(StringDecoder.decode(new byte[]{}, 198), String.valueOf(isRealName));
                result.put(StringDecoder.decode(new byte[]{}, 114), String.valueOf(ageRange));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<String, String>();
                // On failure the map has a single entry set to true and no real-name or age
                // entries.
                result.put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }
        });
    }
}
