/*
 * Exposes the social manager's operations as static methods, so callers can reach them without
 * holding an instance. Each Java-bodied method fetches the SocialManager singleton on every call
 * and forwards its arguments unchanged, returning whatever the manager returns. Integer type or
 * agentType arguments go through as-is to select the target inside the manager. String maps carry
 * request and result data. The native declarations have no Java body; calling one before its
 * native library is linked throws UnsatisfiedLinkError.
 */
package com.torletor;

import com.branefen.social.manager.SocialManager;

import java.util.HashMap;

public final class SocialBridge {

    public static HashMap<String, String> getUserInfo2(int type) {
        // The map comes straight from the manager with no null check or copy, so a null or shared
        // map reaches the caller as-is.
        return SocialManager.getInstance().getUserInfo(type);
    }

    public static boolean isLogined2(int type) {
        return SocialManager.getInstance().isLogined(type);
    }

    public static native void DPAHc(HashMap<String,String> data);

    public static void openApplication2(int type) {
        SocialManager.getInstance().openApplication(type);
    }

    public static void invite2(HashMap<String, String> data) {
        SocialManager.getInstance().invite(data);
    }

    public static native void JRhwxjxWgbkfBNlBqYn(int type, HashMap<String,String> data);

    public static boolean inviteEnable2(HashMap<String, String> data) {
        return SocialManager.getInstance().inviteEnable(data);
    }

    public static native void TBhWHJmCerD(int type, HashMap<String,String> data);

    public static void launchMiniProgram2(int type, String id, String path) {
        SocialManager.getInstance().launchMiniProgram(type, id, path);
    }

    public static void login2(int type) {
        // Single-argument login; loginWithType below uses the two-int overload to pass a login
        // mode as well as the agent.
        SocialManager.getInstance().login(type);
    }

    public static boolean isInited2(int type) {
        return SocialManager.getInstance().isInited(type);
    }

    public static void share2(HashMap<String, String> data) {
        SocialManager.getInstance().share(data);
    }

    public static native void fNyYhE(int type, HashMap<String,String> data);

    public static HashMap<String, String> getLoginResult2(int type) {
        return SocialManager.getInstance().getLoginResult(type);
    }

    /**
     * 更新用户基本信息
     */
    public static void updateUserInfo2(int agentType, int infoType) {
        SocialManager.getInstance().updateUserInfo(agentType, infoType);
    }

    public static void loginWithType(int agentType, int loginType) {
        // Same login entry as login2 but with a second int, forwarded in the same order: agent
        // first, then mode.
        SocialManager.getInstance().login(agentType, loginType);
    }

    public static native void lJkeBmbzxIJPjicIytc(HashMap<String,String> data);

    public static native void mSLfdqnDHWDnQdutZ(HashMap<String,String> data);

    public static void launchPage2(int type, String id, String uin) {
        SocialManager.getInstance().launchPage(type, id, uin);
    }

    public static void setUserInfo2(int type, HashMap<String, String> data) {
        SocialManager.getInstance().setUserInfo(type, data);
    }

    public static boolean isSupportSocialAgent2(int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void doNothing() {
    }

    public static native void sppsrPoGMEP(int type, int flag);

    /**
     * 退出登录
     */
    public static void logout2(int type) {
        SocialManager.getInstance().logout(type);
    }

    public static void askPeopleForSomething2(int type, String[] urls, String resultId,
                                             String channelId, int fireEvent) {
        // All five arguments go through in the same order, and the urls array is handed over as
        // the same reference, so later changes by either side are seen by the other.
        SocialManager.getInstance().askPeopleForSomething(type, urls, resultId, channelId, fireEvent);
    }

    public static native void zWwXDD(int type, HashMap<String,String> data);
}
