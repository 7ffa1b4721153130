/*
 * Handles the result of a typed user-info update started by UpdateUserInfoTask. It has the
 * SdkConfig fill a fresh map and passes the map, with the task's agentType, to
 * SocialBridge.zWwXDD. setParams is called directly, so the result must be non-null.
 */
package com.branefen.social.manager;

import java.util.HashMap;

import com.torletor.SocialBridge;

import app.service.ResultCallback;
import app.service.SdkConfig;

public class UpdateUserInfoWithTypeCallback implements ResultCallback
{
    public final UpdateUserInfoTask outer;

    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask task) {
        outer = task;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        HashMap<String, String> params = new HashMap<>();
        sdkConfig.setParams(params);
        SocialBridge.zWwXDD(outer.agentType, params);
    }
}
