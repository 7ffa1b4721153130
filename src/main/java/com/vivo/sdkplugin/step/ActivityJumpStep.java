/*
 * A flow step that asks the AuthSession singleton whether a capability is available. When it is
 * not, the step opens a client activity and ends the chain there. When it is, the step advances
 * the flow through cx.next().
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.vivo.sdkplugin.PluginAuthFlow;
import com.vivo.unionsdk.auth.AuthSession;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public class ActivityJumpStep implements Step {

    private void jumpToActivity(StepContext cx) {
        // The cast requires this step to run inside a PluginAuthFlow; any other StepContext would
        // throw ClassCastException.
        PluginAuthFlow flow = (PluginAuthFlow) cx;
        Activity activity = flow.getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        // The version number 1002 is sent as a string. The same map is appended to the target URL
        // and is also passed to JumpUtils as a separate argument.
        String openSdkVersion = String.valueOf(1002);
        params.put(StringDecoder.decodeString(new byte[]{}, 202), openSdkVersion);
        params.put(StringDecoder.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 73));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(AltStringDecoder.decodeString(new byte[]{}, 79), params), activity.getPackageName(), params);
    }

    @Override
    public void execute(StepContext cx) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 173), StringDecoder.decodeString(new byte[]{}, 93));
        if (!AuthSession.getInstance().checkApkAbility(AltStringDecoder.decodeString(new byte[]{}, 56))) {
            LOG.d(AltStringDecoder.decodeString(new byte[]{}, 99), AltStringDecoder.decodeString(new byte[]{}, 120));
            jumpToActivity(cx);
            // The method returns without calling cx.next(), so no later step runs after the jump.
            return;
        }
        LOG.d(AltStringDecoder.decodeString(new byte[]{}, 144), AltStringDecoder.decodeString(new byte[]{}, 32));
        cx.next();
    }

}
