/*
 * Runnable posted by SocialManager.updateUserInfo(int, int). It looks up the agent for agentType
 * and picks the update call from infoType. The result is sent to one of two callbacks that both
 * report to SocialBridge, and nothing happens when no agent matches.
 */
package com.branefen.social.manager;

import com.torletor.platform.base.SocialPlatform;

public class UpdateUserInfoTask implements Runnable
{
    public final int agentType;
    public final int infoType;

    public UpdateUserInfoTask(SocialManager manager, int agentType, int infoType) {
        this.agentType = agentType;
        this.infoType = infoType;
    }

    @Override
    public void run() {
        SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            int type = infoType;
            // For example, infoType 0 calls updateUserInfo(callback) with UpdateUserInfoCallback,
            // while infoType 2 calls updateUserInfo(callback, 2) with
            // UpdateUserInfoWithTypeCallback.
            if (type == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(UpdateUserInfoTask.this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(UpdateUserInfoTask.this), type);
            }
        }
    }
}
