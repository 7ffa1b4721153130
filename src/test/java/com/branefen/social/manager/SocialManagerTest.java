package com.branefen.social.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torletor.SocialBridge;
import com.torletor.platform.base.SocialPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.cdkey.ui.SdkManager;
import app.service.ResultCallback;
import app.service.SdkConfig;
import strings.decode.StringDecoder;

// Social login, share and invite through an agent (a WeChat-like sign-in agent with one placeholder player); its
// results are handed to the game's native library stand-in (loaded at start), which a missing native would fail.
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    private final PlayerAgent agent = new PlayerAgent();

    @Before
    public void setUp() {
        SocialManager.getAgents(SocialManager.getInstance()).add(agent);
    }

    @After
    public void tearDown() {
        SocialManager.getAgents(SocialManager.getInstance()).clear();
    }

    @Test
    public void weChatInfoLogsInWithTheGamesLoginTypeAndTheResultGoesToTheGame() {
        SdkManager.getInstance().getWeChatInfo(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, agent.loginType);
    }

    @Test
    public void aShareFromTheGameReachesTheAgentAndItsResultTheGame() {
        HashMap<String, String> share = new HashMap<>();
        share.put(StringDecoder.decodeString(new byte[]{}, 151), "text");
        share.put(StringDecoder.decodeString(new byte[]{}, 55), "1");
        SdkManager.getInstance().share(share);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(share, agent.shared);
    }

    @Test
    public void anInviteFromTheGameReachesTheAgent() {
        HashMap<String, String> invite = new HashMap<>();
        invite.put(StringDecoder.decodeString(new byte[]{}, 238), "friends");
        invite.put(StringDecoder.decodeString(new byte[]{}, 187), "1");
        SocialBridge.invite2(invite);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(invite, agent.invited);
    }

    @Test
    public void theLoginResultTheGameReadsIsTheAgentsValues() {
        assertEquals(PlayerAgent.player(), SocialBridge.getLoginResult2(1));
        assertFalse(SdkManager.getInstance().isSupportSocialAgent(3));
    }

    /** A sign-in agent (type 1) with one placeholder player; every request succeeds with the player's values. */
    static class PlayerAgent extends SocialPlatform {
        int loginType;
        HashMap<String, String> shared;
        HashMap<String, String> invited;

        static HashMap<String, String> player() {
            HashMap<String, String> player = new HashMap<>();
            player.put("openid", "player-1");
            return player;
        }

        static SdkConfig result() {
            SdkConfig result = new SdkConfig();
            result.params = player();
            return result;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public boolean isInited() {
            return true;
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean isSupport() {
            return true;
        }

        @Override
        public boolean isLogined() {
            return true;
        }

        @Override
        public void login(ResultCallback loginCb) {
            loginCb.onResult(result());
        }

        @Override
        public void login(int method, ResultCallback loginCb) {
            loginType = method;
            loginCb.onResult(result());
        }

        @Override
        public void logout() {
        }

        @Override
        public void updateUserInfo(ResultCallback userInfoCb) {
            userInfoCb.onResult(result());
        }

        @Override
        public void updateUserInfo(ResultCallback userInfoCb, int method) {
            userInfoCb.onResult(result());
        }

        @Override
        public SdkConfig getUserInfo() {
            return result();
        }

        @Override
        public SdkConfig getLoginResult() {
            return result();
        }

        @Override
        public void share(HashMap<String, String> msg, ResultCallback shareResultCb) {
            shared = msg;
            shareResultCb.onResult(result());
        }

        @Override
        public void invite(HashMap<String, String> inviteinfo, ResultCallback callback) {
            invited = inviteinfo;
            callback.onResult(result());
        }

        @Override
        public void askPeopleForSomething(int askType, String[] itemNames, String msgText, String tipsText, ResultCallback askCb) {
            askCb.onResult(result());
        }
    }
}
