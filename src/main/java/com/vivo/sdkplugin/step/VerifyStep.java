/*
 * Sends the flow's four credentials to the SDK as a verification command and routes the result.
 * Code 0 advances the flow. Code -500 opens a client activity with a fixed version parameter. Any
 * other code goes to the flow callback's verifyFailed.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.vivo.sdkplugin.PluginAuthFlow;
import com.vivo.sdkplugin.command.PluginCallback;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public class VerifyStep implements Step {

    @Override
    public void execute(StepContext cx) {
        LOG.d(AltStringDecoder.decodeString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 56));

        PluginAuthFlow flow = (PluginAuthFlow) cx;
        // getActivity() is dereferenced at once, so the activity must be non-null before this step
        // runs.
        String pkgName = flow.getActivity().getPackageName();

        VerifyRequest request = new VerifyRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        String appKey = flow.getAppKey();
        params.put(AltStringDecoder.decodeString(new byte[]{}, 212), appKey);
        String clientId = flow.getClientId();
        params.put(StringDecoder.decodeString(new byte[]{}, 240), clientId);
        String openId = flow.getOpenId();
        params.put(AltStringDecoder.decodeString(new byte[]{}, 35), openId);
        String accessToken = flow.getAccessToken();
        params.put(StringDecoder.decodeString(new byte[]{}, 119), accessToken);
        // The credential values are not checked here, so null entries enter the map as they are.
        request.setParams(params);

        // The outcome arrives through PluginCallback.onResult, and the package name is the last
        // argument. The anonymous class captures flow, which must therefore stay effectively
        // final.
        UnionSdkManager.getInstance().sendPluginCommand(request, new PluginCallback() {
            @Override
            public void onResult(int ret) {
                if (ret == 0) {
                    // Only ret 0 continues the chain, and the return keeps the failure paths below
                    // from also running.
                    flow.next();
                    return;
                }
                // -500 hands the flow over to the client activity
                if (ret == -500) {
                    Activity activity = flow.getActivity();
                    // A new map, separate from the request params, carries the version 1002 and
                    // one fixed pair for the jump, matching the parameters ActivityJumpStep
                    // builds.
                    HashMap<String, String> params = new HashMap<String, String>();
                    String openSdkVersion = String.valueOf(1002);
                    params.put(AltStringDecoder.decodeString(new byte[]{}, 196), openSdkVersion);
                    params.put(StringDecoder.decodeString(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 63));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 134), params), activity.getPackageName(), params);
                    return;
                }
                // Every other code, for example 1 or -1, reaches verifyFailed unchanged, and the
                // flow stops here.
                flow.getCallback().verifyFailed(ret);
            }
        }, pkgName);

    }
}
