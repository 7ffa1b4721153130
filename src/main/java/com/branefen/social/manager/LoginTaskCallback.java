/*
 * Handles the login result for a LoginTask. It has the SdkConfig fill a fresh map and passes that
 * map, with the task's agentType, to SocialBridge.JRhwxjxWgbkfBNlBqYn. setParams is called
 * directly, so a non-null result is expected.
 */
package com.branefen.social.manager;

import java.util.HashMap;

import com.torletor.SocialBridge;

import app.service.ResultCallback;
import app.service.SdkConfig;

public class LoginTaskCallback implements ResultCallback {
    public final LoginTask outer;

    public LoginTaskCallback(LoginTask task) {
        outer = task;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        HashMap<String, String> params = new HashMap<>();
        sdkConfig.setParams(params);
        SocialBridge.JRhwxjxWgbkfBNlBqYn(outer.agentType, params);
    }
}
