package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.unionsdk.cookie.WebPageView;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.ui.PageHostActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;

// The web login of the SDK: opens the account pages (WebPageView), keeps the logged-in account and tells the game.
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private Context context;
    private VivoConfigInfo configInfo;
    private PageInfo accountInfo;
    private VivoAccountCallback callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        this.context = context.getApplicationContext();
        this.configInfo = configInfo;
    }

    // Opens a web page of the account/pay service; mode 0 is a login page, 1 a pay page (WebPageView reads both
    // under the keys it uses for them).
    public void jumpToUrl(Activity activity, String url, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, 52), url);
        params.put(StringDecoder.decodeString(new byte[]{}, 95), String.valueOf(mode));
        PageHostActivity.start(activity, WebPageView.class, params);
    }

    public PageInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(PageInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        this.callback = callback;
    }

    // result 0: logged in, 1: login page closed without login, else: logged out with the given code.
    public void notifyLoginResult(int result, PageInfo pageInfo, int code) {
        if (result == 0 && pageInfo != null) {
            accountInfo = pageInfo;
        } else if (result != 1) {
            accountInfo = null;
        }
        if (callback == null) {
            LOG.w("LoginManager", "no account callback for login result " + result);
            return;
        }
        if (result == 0) {
            callback.onVivoAccountLogin(pageInfo == null ? null : pageInfo.getDisplayName(),
                    pageInfo == null ? null : pageInfo.getAccountId(), pageInfo == null ? null : pageInfo.getToken());
        } else if (result == 1) {
            callback.onVivoAccountLoginCancel();
        } else {
            callback.onVivoAccountLogout(code);
        }
    }

    // The account restored from the stored cookies at start.
    public void reportSdkState(String account) {
        if (context != null) {
            StatReporter.reportEvent(context, "sdkState", account);
        }
    }
}
