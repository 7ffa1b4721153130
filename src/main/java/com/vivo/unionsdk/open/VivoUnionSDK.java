/*
 * The game's entry point: static methods that forward each call to the client held by SdkManager.
 * initSdk sets the debug flag and starts SdkManager with the app id and options, and every other
 * method looks up the current client at call time and passes its arguments through unchanged.
 * Calls after init therefore reach whichever client SdkManager holds when they are made.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

// The SDK's open API: each call goes to the client SdkManager loads (queued until it is ready).
public class VivoUnionSDK {

    public static void initSdk(Context context, String appId, boolean isDebug) {
        // Uses a fresh VivoConfigInfo, so appType is -1 and the boolean options are false.
        initSdk(context, appId, isDebug, new VivoConfigInfo());
    }

    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        // Set before init, so logging done during init already follows the flag; a later initSdk
        // call overwrites it for the whole SDK.
        LOG.DEBUG = isDebug;
        SdkManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        // No client is cached here; getClient is called anew on every API call.
        SdkManager.getInstance().getClient().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        SdkManager.getInstance().getClient().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkManager.getInstance().getClient().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkManager.getInstance().getClient().payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public name says "MissOrderEvent" but it forwards to
        // registerOrderResultEventHandler.
        SdkManager.getInstance().getClient().registerOrderResultEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNos, boolean success) {
        // The list of trade numbers and the success flag are passed on as given, without copying
        // or checks.
        SdkManager.getInstance().getClient().reportOrderComplete(transNos, success);
    }

    public static void queryMissOrderResult(String orderQueryInfo) {
        // The query info string is passed on unparsed.
        SdkManager.getInstance().getClient().queryOrderResult(orderQueryInfo);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkManager.getInstance().getClient().getRealNameInfo(activity, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkManager.getInstance().getClient().exit(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        SdkManager.getInstance().getClient().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        SdkManager.getInstance().getClient().reportRoleInfo(roleInfo);
    }
}
