// Stand-in for the social SDK's WeChat agent (sign-in and share service, not part of this build): one placeholder player, every request succeeds.
package com.torletor.platform.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branefen.social.manager.SocialManager;
import com.torletor.platform.base.SocialPlatform;

import java.util.HashMap;

import app.service.ResultCallback;
import app.service.SdkConfig;

public class WeChatPlatform extends SocialPlatform {
    private boolean logined;

    private static SdkConfig player() {
        SdkConfig result = new SdkConfig();
        result.params.put("openid", "placeholder-open-id");
        result.params.put("nickname", "placeholder-player");
        return result;
    }

    @Override
    public void init(Context context, Runnable initFinishCb) {
        initFinishCb.run();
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
        return logined;
    }

    @Override
    public void login(ResultCallback loginCb) {
        logined = true;
        loginCb.onResult(player());
    }

    @Override
    public void login(int method, ResultCallback loginCb) {
        login(loginCb);
    }

    @Override
    public void logout() {
        logined = false;
    }

    @Override
    public void updateUserInfo(ResultCallback userInfoCb) {
        userInfoCb.onResult(player());
    }

    @Override
    public void updateUserInfo(ResultCallback userInfoCb, int method) {
        userInfoCb.onResult(player());
    }

    @Override
    public SdkConfig getUserInfo() {
        return player();
    }

    @Override
    public SdkConfig getLoginResult() {
        return player();
    }

    @Override
    public void share(HashMap<String, String> msg, ResultCallback shareResultCb) {
        shareResultCb.onResult(new SdkConfig());
    }

    @Override
    public void invite(HashMap<String, String> inviteinfo, ResultCallback callback) {
        callback.onResult(new SdkConfig());
    }

    @Override
    public Boolean inviteEnable() {
        return true;
    }

    @Override
    public void launchMiniProgram(String gameid, String gamename) {
        SocialManager.getInstance().dispatchLaunchMiniProgramResult(0, "", "");
    }

    @Override
    public void askPeopleForSomething(int askType, String[] itemNames, String msgText, String tipsText, ResultCallback askCb) {
        askCb.onResult(new SdkConfig());
    }

    @Override
    public void openWxCustomer(String corpId, String url, ResultCallback statusCb) {
        statusCb.onResult(new SdkConfig());
    }
}
