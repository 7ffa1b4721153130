/*
 * Base for social platforms. Subclasses must report their type, support and login state, log in
 * and out, fetch user info and login results, share, ask the user for items, and handle activity
 * results. Lifecycle hooks, init, invites, the method login variant, mini-program launch, opening
 * the app and customer service are empty defaults to override. getBaseInfo and getAppid return
 * null and inviteEnable returns false until a subclass overrides them.
 */
package com.torletor.platform.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.net.report.SdkManager;
import app.service.ResultCallback;
import app.service.SdkConfig;

public abstract class SocialPlatform {

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 初始化
     *
     * @param context      上下文
     * @param initFinishCb 初始化完成的回调
     */
    public void init(Context context, Runnable initFinishCb) {
    }

    /**
     * 判断是否初始化完成
     *
     * @return true,已初始化并且可用
     */
    public abstract boolean isInited();

    /**
     * 获取平台唯一识别码
     *
     * @return 类型
     */
    public abstract int getType();

    /**
     * 是否支持当前用的分享平台
     *
     * @return true,支持
     */
    public abstract boolean isSupport();

    /**
     * 登陆功能是否登陆成功
     *
     * @return true. 登陆成功
     */
    public abstract boolean isLogined();

    public abstract void login(ResultCallback loginCb);

    /**
     * Empty default: loginCb is never called unless a subclass overrides this variant.
     */
    public void login(int method, ResultCallback loginCb) {
    }

    ;

    public abstract void logout();

    public abstract void updateUserInfo(ResultCallback userInfoCb);

    /**
     * Both updateUserInfo overloads are abstract, so every concrete platform must implement each
     * of them.
     */
    public abstract void updateUserInfo(ResultCallback userInfoCb, int method);

    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    ;

    public void launchMiniProgram(String gameid, String gamename) {
    }

    public void openApplication() {
    }

    ;

    /**
     * 获取最后一次登陆用户信息
     *
     * @return 用户信息
     */
    public abstract SdkConfig getUserInfo();

    /**
     * 获取登陆后的返回值
     *
     * @return 登陆值，各个平台独具特色的，可最后一次登陆的结果
     */
    public abstract SdkConfig getLoginResult();

    /**
     * 分享文体
     *
     * @param msg            分享内容包含：text、title、url...
     * @param shareResultCb: 分享结果
     */
    public abstract void share(HashMap<String, String> msg, ResultCallback shareResultCb);

    /**
     * Empty default; shareResultCb is never invoked unless overridden.
     */
    public void shareWithDialog(HashMap<String, String> shareinfo, ResultCallback shareResultCb) {
    }

    /**
     * 邀请好友
     *
     * @param inviteinfo 邀请内容
     */
    public void invite(HashMap<String, String> inviteinfo) {
    }

    /**
     * Empty default; callback is never invoked unless overridden.
     */
    public void invite(HashMap<String, String> inviteinfo, ResultCallback callback) {
    }

    /**
     * Boxed Boolean; the default false reports invites as unavailable.
     */
    public Boolean inviteEnable() {
        return false;
    }

    /**
     * Returns null by default, so callers must handle a missing map.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public String getAppid() {
        return null;
    }

    /**
     * 向玩家请求某些事物，比如录音、相机
     *
     * @param askType   请求类型
     * @param itemNames 请求的项目
     * @param msgText   请求内容描述
     * @param askCb     请求的回调函数
     */
    public abstract void askPeopleForSomething(int askType, String[] itemNames, String msgText, String tipsText, ResultCallback askCb);

    /**
     * 启动微信客服
     */
    public void openWxCustomer(String corpId, String url, ResultCallback statusCb) {
        // Default returns at once without calling statusCb.
        return;
    }

    /**
     * Shows the toast on the calling thread with the SDK's shared context, unlike
     * PayBase.showText, which posts to the main thread first.
     */
    public void showText(final String pText) {
        Toast.makeText(SdkManager.getSharedInstance().getContext(), pText, Toast.LENGTH_SHORT).show();
    }
}
