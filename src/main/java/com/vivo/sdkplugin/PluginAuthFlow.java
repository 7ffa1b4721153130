/*
 * Runs CheckParamsStep, ActivityJumpStep and VerifyStep in that order. Each step gets this object
 * as its StepContext, reads the parameters through the getters and calls next to hand control on.
 * A step that does not call next ends the flow there. Once past the last step, the flow tells
 * AuthSession that verification is ok.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.step.ActivityJumpStep;
import com.vivo.sdkplugin.step.CheckParamsStep;
import com.vivo.sdkplugin.step.Step;
import com.vivo.sdkplugin.step.StepContext;
import com.vivo.sdkplugin.step.VerifyStep;
import com.vivo.unionsdk.auth.AuthSession;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;
import java.util.List;

// The plugin auth flow: check the parameters, make sure the vendor app can verify, verify; then report success.
public class PluginAuthFlow implements StepContext {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String clientId;
    private final String openId;
    private final String accessToken;
    private final List<Step> steps = Arrays.asList(new CheckParamsStep(), new ActivityJumpStep(), new VerifyStep());
    /**
     * -1 means not started; next increments before running, so its first call runs step 0.
     */
    private int index = -1;

    private PluginAuthFlow(AuthenticCallback callback, Activity activity, String appKey, String clientId,
                                 String openId, String accessToken) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.clientId = clientId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public static PluginAuthFlow create(AuthenticCallback callback, Activity activity, String appKey,
                                              String clientId, String openId, String accessToken) {
        return new PluginAuthFlow(callback, activity, appKey, clientId, openId, accessToken);
    }

    public void execute() {
        index = -1;
        // The reset lets a repeated execute start again from the first step.
        next();
    }

    @Override
    public void next() {
        index++;
        // With three steps, next calls run indexes 0, 1 and 2; the fourth call, at index 3,
        // reports success.
        if (index < steps.size()) {
            steps.get(index).execute(this);
        } else {
            AuthSession.getInstance().onVerifyOk();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public String getClientId() {
        return clientId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
