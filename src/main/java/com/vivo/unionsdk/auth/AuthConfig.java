/*
 * Holds one shared authentication configuration and whether authentication has succeeded. init
 * stores the application context, app key and config info. onAuthSuccess then uses them to start
 * SdkManager and send a stat record, so init must run before any success arrives or the call to
 * context.getPackageName() throws NullPointerException. checkAuth picks a config flag based on
 * whether the device is a vivo phone, turns it off for bind strategy 2, and hands it to
 * resolveAuth.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import strings.decode.SecondaryStringDecoder;
import strings.decode.StringDecoder;

/**
 * 鉴权的配置对象
 */
public class AuthConfig {

	/**
	 * Application context stored by init; it stays null until init runs.
	 */
	private Context context;
	private String appKey;
	private VivoConfigInfo configInfo;
    // 判断是否已经鉴权成功了
	private boolean authenticated = false;

	private AuthConfig() {
	}

    public static class Holder {
        public static AuthConfig INSTANCE = new AuthConfig();
    }

    public static AuthConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 作为配置对象的初始化信息
     */
    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        // Keeping the application context rather than the caller's context means the singleton
        // never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    /**
     * 鉴权成功回调
     */
    public void onAuthSuccess() {
        // Set before SdkManager starts, so later resolveAuth calls on non-vivo devices already
        // return true.
        authenticated = true;
        LOG.d(SecondaryStringDecoder.decodeString(new byte[]{}, 104), SecondaryStringDecoder.decodeString(new byte[]{}, 88));
        SdkManager.getInstance().initWithCallback(context, appKey, configInfo);

        // 鉴权成功收集话单
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SecondaryStringDecoder.decodeString(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 160));
        StatReporter.reportWithDetails(map, context, 1, context.getPackageName(), null);
    }

    /**
     * 非vivo手机且enableAuth为false时返回是否已鉴权，否则返回enableAuth
     */
	public boolean resolveAuth(boolean enableAuth) {
        // Example: on a non-vivo device with enableAuth false, this returns the stored
        // authenticated flag. On a vivo device with enableAuth false, it returns false. On any
        // device with enableAuth true, it returns true.
        return !Helpers.isVivoMobile() && !enableAuth ? authenticated : enableAuth;
	}

    /**
     * 检查是否需要鉴权
     */
    public boolean checkAuth(Context context, int bindStrategy) {
        boolean enableAuth;
        if (Helpers.isVivoMobile()) {
            enableAuth = ConfigReader.getInstance(context).isEnabled(StringDecoder.decodeString(new byte[]{}, 52));
        } else {
            // Off vivo devices the flag is negated, so setting it there turns authentication off.
            enableAuth = !ConfigReader.getInstance(context).isEnabled(SecondaryStringDecoder.decodeString(new byte[]{}, 239));
        }
        LOG.d(SecondaryStringDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 236) + Helpers.isVivoMobile() + StringDecoder.decodeString(new byte[]{}, 245) + enableAuth);

        // For example, a vivo device whose flag is on still ends up with resolveAuth(false), which
        // returns false.
        enableAuth = (bindStrategy == 2) ? false : enableAuth;
        return getInstance().resolveAuth(enableAuth);
    }

}
