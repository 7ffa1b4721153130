/*
 * Connects a VivoRealNameInfoCallback to the generic SdkCall path. It issues a call named by a
 * decoded constant, with the activity as context, and then parses the string map it gets back into
 * the callback's success or failure method.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class RealNameQuery {

    public static void query(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> params) {
                // Values are parsed with false or 0 passed as the second argument, and the failure
                // callback runs whenever the parsed success flag is false.
                boolean succeeded = Helpers.stringToBoolean(params.get(StringDecoder2.decode(new byte[]{}, 150)), false);
                if (succeeded) {
                    boolean isRealName = Helpers.stringToBoolean(params.get(StringDecoder2.decode(new byte[]{}, 79)), false);
                    int ageRange = Helpers.stringToInt(params.get(StringDecoder.decode(new byte[]{}, 80)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, ageRange);
                } else {
                    callback.onGetRealNameInfoFailed();
                }

            }
        };
        // Nothing is returned here; the caller learns the result only when the handler invokes
        // sdkCallback.
        SdkCall.newCall(StringDecoder2.decode(new byte[]{}, 73)).withContext(activity).setCallback(sdkCallback).call();
    }
}
