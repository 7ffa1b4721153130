/*
 * Runnable posted by SocialManager.login(int, int). It finds the agent for agentType and calls
 * that agent's login overload that takes loginType, sending the result to a LoginWithTypeCallback.
 * It does nothing when no agent matches.
 */
package com.branefen.social.manager;

import com.torletor.platform.base.SocialPlatform;

public class LoginWithTypeTask implements Runnable {
    public final int agentType;
    public final int loginType;

    public LoginWithTypeTask(SocialManager manager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(loginType, new LoginWithTypeCallback(this));
        }
    }
}
