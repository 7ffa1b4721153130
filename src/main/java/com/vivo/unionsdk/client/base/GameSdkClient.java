/*
 * Routes most game-facing calls to the UnionSdkManager singleton and gives real behaviour to the
 * payment, vibration, command and login hooks that BaseSdkClient leaves empty. initSdk runs the
 * base initialization first and only then initializes the manager with configInfo, so the manager
 * gets the parsed config and the defaulted app type. initSdk and registerOrderResultEventHandler
 * check the inherited isOtherProcess flag and stop outside the configured process. getUserInfo is
 * answered from Registry instead of the manager, and fillRealNameInfo does nothing.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.unionsdk.auth.UnionSdkManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import strings.decode.StringDecoder;

/**
 * doCall, getChannelInfo, doAuthentication, onPrivacyAgreed, getVersion and jumpGameCenter keep
 * the base behaviour. The other interface calls are overridden here.
 */
public class GameSdkClient extends BaseSdkClient {

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jump(jumpType);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        UnionSdkManager.getInstance().requestCommunity(communityCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack, int payType) {
        // Unlike payV2, this forwards the caller's payType to the manager.
        UnionSdkManager.getInstance().payWithType(activity, payInfo, callBack, payType);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callBack) {
        UnionSdkManager.getInstance().startRecharge(activity, rechargeInfo, callBack);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        UnionSdkManager.getInstance().exit(activity, exitCallback);
    }

    @Override
    public void sendCommand(Context applicationContext, String command, String param, VivoCallback callback) {
        // Replaces the empty base version, so commands reach the manager along with the caller's
        // context and callback.
        UnionSdkManager.getInstance().callVivoUnion(applicationContext, command, param, callback);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkManager.getInstance().startLogin(activity);
    }

    @Override
    public PageInfo getUserInfo(String extJson) {
        // Looks up a page in Registry by the extJson string, without going through
        // UnionSdkManager.
        return Registry.getInstance().findPage(extJson);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback initCallback,
                        InitCallback initStatusCallback) {
        // The base init must run first, because it fills configInfo, defaults the app type and
        // sets isOtherProcess. If it throws, the manager is never initialized.
        super.initSdk(context, appId, configMap, initCallback, initStatusCallback);
        if (isOtherProcess) {
            // 非配置的进程，不继续初始化
            LOG.d(StringDecoder.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 28));
            return;
        }
        // Passes false and the configInfo that the base parsed, so the manager holds the same
        // config object as this client.
        UnionSdkManager.getInstance().init(context, appId, false, configInfo);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, accountCallback);
    }

    @Override
    public void registerSecretaryHandler(Context applicationContext, SecretaryHandler secretaryHandler) {
        UnionSdkManager.getInstance().setSecretaryHandler(applicationContext, secretaryHandler);
    }

    @Override
    public void reportOrderComplete(List<String> orderList, boolean success) {
        UnionSdkManager.getInstance().sendCompleteOrders(orderList);
    }

    @Override
    public void registerOrderResultEventHandler(Context applicationContext, MissOrderEventHandler missOrderEventHandler) {
        // Outside the configured process the handler is dropped and missed-order handling never
        // starts. This relies on initSdk having already set the flag.
        if (isOtherProcess) {
            // 非配置的进程，不处理
            return;
        }
        UnionSdkManager.getInstance().initMissOrder(applicationContext, missOrderEventHandler);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack) {
        UnionSdkManager.getInstance().startPay(activity, payInfo, callBack);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack) {
        // payForGame, payWithhold and paySign are empty in the base class. Here each one maps to
        // its own manager entry point.
        UnionSdkManager.getInstance().payWithCpOrderNo(activity, payInfo, callBack);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack) {
        UnionSdkManager.getInstance().payWithHold(activity, payInfo, callBack);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callBack) {
        UnionSdkManager.getInstance().startSignPay(activity, signPayInfo, callBack);
    }

    @Override
    public void queryOrderResult(String orderQueryInfo) {
        UnionSdkManager.getInstance().queryMissOrders(orderQueryInfo);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback realNameCallback) {
        // 已废弃不处理
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkManager.getInstance().getRealNameInfo(activity, callback);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback statusCallback) {
        UnionSdkManager.getInstance().queryVibrateStatus(statusCallback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void registerLoginInfo(Activity activity, String account, String uname, String token, String extraJsonInfo) {
        // Replaces the base version completely, so this client never moves StateDispatcher to 3
        // and 4. Login registration goes to the manager instead.
        UnionSdkManager.getInstance().registerLogin(activity, account, uname, token, extraJsonInfo);
    }

    @Override
    public void reset() {
        // Releases the manager, where the base reset does nothing.
        UnionSdkManager.getInstance().release();
    }

    @Override
    public void showCoolLight(int durationType) {
        // This method and the two vibration methods below replace empty base hooks with calls to
        // the manager.
        UnionSdkManager.getInstance().showCoolLight(durationType);
    }

    @Override
    public void gameVibrate(int vibrateCode) {
        UnionSdkManager.getInstance().playVibrate(vibrateCode);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }
}
