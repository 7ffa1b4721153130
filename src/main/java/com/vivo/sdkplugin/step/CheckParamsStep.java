/*
 * Checks the PluginAuthFlow inputs before later steps use them. The first missing value among app
 * key, activity, callback, client id, open id and access token picks a reason string. With nothing
 * missing, the flow advances. Otherwise the reason is logged with a prefix, AuthSession reports
 * failure code 100, and the flow does not continue.
 */
package com.vivo.sdkplugin.step;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginAuthFlow;
import com.vivo.unionsdk.auth.AuthSession;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public class CheckParamsStep implements Step {

    @Override
    public void execute(StepContext cx) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 200), AltStringDecoder.decodeString(new byte[]{}, 49));

        PluginAuthFlow flow = (PluginAuthFlow) cx;

        // Holds the reason of the first missing parameter, empty if all are set
        String result = "";
        // The else-if chain records only the first gap in this order. For example, a flow that
        // lacks both client id and access token reports only the client-id reason.
        if (TextUtils.isEmpty(flow.getAppKey())) {
            result = AltStringDecoder.decodeString(new byte[]{}, 166);
        } else if (flow.getActivity() == null) {
            result = AltStringDecoder.decodeString(new byte[]{}, 50);
        } else if (flow.getCallback() == null) {
            result = StringDecoder.decodeString(new byte[]{}, 78);
        } else if (TextUtils.isEmpty(flow.getClientId())) {
            result = StringDecoder.decodeString(new byte[]{}, 72);
        } else if (TextUtils.isEmpty(flow.getOpenId())) {
            result = StringDecoder.decodeString(new byte[]{}, 227);
        } else if (TextUtils.isEmpty(flow.getAccessToken())) {
            result = AltStringDecoder.decodeString(new byte[]{}, 111);
        }

        if (TextUtils.isEmpty(result)) {
            LOG.i(AltStringDecoder.decodeString(new byte[]{}, 229), StringDecoder.decodeString(new byte[]{}, 9));
            cx.next();
        } else {
            result = AltStringDecoder.decodeString(new byte[]{}, 7) + result;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 32), result);
            // Failure is reported through the AuthSession singleton rather than the flow's
            // callback, which may itself be the null value found above.
            AuthSession.getInstance().onAuthFailed(100);
        }
    }
}
