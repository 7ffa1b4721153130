/*
 * Runnable posted to the main thread by SocialManager.login(int): it looks up the agent for
 * agentType and, if one is registered, starts its login with a LoginTaskCallback; otherwise it
 * does nothing.
 */
package com.branefen.social.manager;

import com.torletor.platform.base.SocialPlatform;

public class LoginTask implements Runnable
{
    public final int agentType;

    public LoginTask(SocialManager manager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SocialPlatform agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(new LoginTaskCallback(this));
        }
    }
}
