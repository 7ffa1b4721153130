/*
 * Handles the login result for a LoginWithTypeTask. It has the SdkConfig fill a fresh map and
 * passes the map, with the task's agentType, to SocialBridge.TBhWHJmCerD. A non-null result is
 * expected, because setParams is called on it directly.
 */
package com.branefen.social.manager;

import java.util.HashMap;

import com.torletor.SocialBridge;

import app.service.ResultCallback;
import app.service.SdkConfig;

public class LoginWithTypeCallback implements ResultCallback {
    public final LoginWithTypeTask outer;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        outer = task;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        HashMap<String, String> params = new HashMap<>();
        sdkConfig.setParams(params);
        SocialBridge.TBhWHJmCerD(outer.agentType, params);
    }
}
