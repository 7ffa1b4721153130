/*
 * Declares the whole set of operations an SDK client offers the game: setup and privacy consent,
 * login and account registration, the pay variants, order follow-up, real-name and channel
 * queries, commands, jumps, vibration and a generic doCall. IClientPolicy builds the
 * implementations, and SdkCall.call() reaches the current one through SdkManager.getClient().
 * Apart from getVersion and getUserInfo, every method returns nothing, so results come back
 * through the callback or handler passed in.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

// What every SDK client does; the facade reaches it through SdkManager.getClient().
public interface ISdkClient {
    /**
     * Takes two callback objects of different types, an SdkInitCallback and an InitCallback,
     * alongside the app id and a map of string settings.
     */
    void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback initCallback,
                 InitCallback initStatusCallback);

    void onPrivacyAgreed(Context context);

    void onCrash(Throwable throwable);

    String getVersion();

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback);

    void registerLoginInfo(Activity activity, String account, String uname, String token, String extraJsonInfo);

    void exit(Activity activity, VivoExitCallback exitCallback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack);

    /**
     * Takes the same arguments as payV2 plus an int payType; it is the only pay method here that
     * takes one.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack, int payType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callBack);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callBack);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * Takes a batch of order ids and one success flag that applies to the whole list.
     */
    void reportOrderComplete(List<String> orderList, boolean success);

    void queryOrderResult(String orderQueryInfo);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getChannelInfo(ChannelInfoCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void sendCommand(Context context, String command, String param, VivoCallback callback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void gameVibrate(int vibrateCode);

    void cancelVibrate();

    void showCoolLight(int durationType);

    void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String type);

    /**
     * Entry point for SdkCall.call(): the client gets the SdkCall itself and reads its name,
     * context and callback, the last two null when they were never set.
     */
    void doCall(SdkCall call);

    void reset();

    /**
     * One of the two methods here that returns a value instead of answering through a callback;
     * the other is getVersion.
     */
    com.vivo.sdkplugin.data.PageInfo getUserInfo(String extJson);
}
