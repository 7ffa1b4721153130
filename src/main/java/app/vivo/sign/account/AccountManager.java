/*
 * Wraps the union SDK's account features behind one shared instance. init tells the SDK that the
 * privacy terms were agreed, once SdkManager reports that updates are enabled. login registers an
 * account callback that forwards login, cancel and logout to the listener passed in and to the
 * public listener field. Listeners added through addListener are notified once with the open ID by
 * dispatchResult, which falls back to a stored value. The class also reports missed orders as
 * complete and checks a remote config version.
 */
package app.vivo.sign.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.remote.RemoteConfig;
import app.net.report.SdkManager;
import app.util.AppLog2;
import app.util.MainThread;
import app.util.MmkvStore;
import app.platform.base.common.services.model.account.AccountListener;
import app.platform.base.common.services.model.account.LoginListener;
import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

/**
 * @Description 账号管理类
 */
public class AccountManager {

    /**
     * Optional listener set from outside; login callbacks reach it in addition to the listener
     * passed to login.
     */
    public AccountListener listener;

    /**
     * Latest open ID, set by setOpenId or dispatchResult and read by the delayed dispatch in
     * addListener.
     */
    public String openId;

    /**
     * One-shot waiters: dispatchResult calls each once and then removes it. The copy-on-write list
     * lets removal happen during iteration.
     */
    public CopyOnWriteArrayList<LoginListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Once true, init returns early, so onPrivacyAgreed is sent at most once per instance.
     */
    public boolean privacyAgreed;		// 是否已同意隐私声明并通知SDK

    public static AccountManager instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    // 原样返回传入的用户信息
    public static UserInfo toUserInfo(UserInfo userInfo) {
        return userInfo;
    }

    public void init(Context context) {
        if (privacyAgreed) {
            AppLog2.logDebugWithTrace(ByteStringDecoder.decodeString(new byte[]{},250), StringDecoder.decodeString(new byte[]{},178));
            return ;
        }

        // 确认用户同意隐私声明后，才通知SDK
        boolean updateEnabled = SdkManager.getSharedInstance().updateEnabled();
        String msg = ByteStringDecoder.decodeString(new byte[]{},157) + updateEnabled;
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},19), msg);

        // When updates are not enabled, the flag stays false, so a later init call checks again.
        if (updateEnabled) {
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},209), ByteStringDecoder.decodeString(new byte[]{},19));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }


    /**
     * Each call registers a new callback with the SDK for the given activity. The callback passes
     * the raw uid, openid and token straight to the listeners.
     */
    public void login(Activity activity, final AccountListener listener) {

        AppLog2.logDebugWithTrace(ByteStringDecoder.decodeString(new byte[]{},203), StringDecoder.decodeString(new byte[]{},235));

        VivoUnionSDK.registerAccountCallback(activity,new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String uid, String openid, String tokenCode) {
                String msg = ByteStringDecoder.decodeString(new byte[]{},201) + openid;
                AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},144), msg);
                UserInfo userInfo = new UserInfo();
                userInfo.setOpenId(openid);
                userInfo.setAccessToken(tokenCode);
                userInfo.setUserId(uid);
                AccountManager.toUserInfo(userInfo);
                // The listener given to login is notified before the shared listener field; a null
                // listener is skipped.
                if (listener != null) {
                    listener.onLogin(uid, openid, tokenCode);
                }
                if (AccountManager.this.listener != null) {
                    AccountManager.this.listener.onLogin(uid, openid, tokenCode);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                AppLog2.logInfo(StringDecoder.decodeString(new byte[]{},252), StringDecoder.decodeString(new byte[]{},29));
                if (listener != null) {
                    listener.onLoginCancel();
                }
                if (AccountManager.this.listener != null) {
                    AccountManager.this.listener.onLoginCancel();
                }

            }

            @Override
            public void onVivoAccountLogout(int res) {
                String msg = ByteStringDecoder.decodeString(new byte[]{},230) + res;
                AppLog2.logInfo(ByteStringDecoder.decodeString(new byte[]{},57), msg);
                if (listener != null) {
                    listener.onLogout(res);
                }
                if (AccountManager.this.listener != null) {
                    AccountManager.this.listener.onLogout(res);
                }

            }
        });

	}


    /**
     * The same listener is not added twice. If the stored flag is true, the result is dispatched
     * at once; otherwise it is dispatched after 2000 ms on the main thread. Either path notifies
     * every waiting listener, not only the one just added.
     */
    public void addListener(LoginListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
        boolean needLogin = MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{},114), false);
        if (needLogin) {
            dispatchResult(openId);
        } else {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // openId is read when the delay ends, not when the task is posted, so a value
                    // set in the meantime is what gets dispatched.
                    dispatchResult(AccountManager.this.openId);
                }
            }, 2000L);
        }


    }
    /**
     * Any Throwable raised in the try block is logged instead of reaching the caller.
     */
    public void registerMissOrderHandler(final Context context) {
        try {
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},68), ByteStringDecoder.decodeString(new byte[]{},86));
            VivoUnionSDK.registerMissOrderEventHandler(context,new MissOrderEventHandler(){
                @Override
                public void process(List<OrderResultInfo> infos) {
                    String msg1=ByteStringDecoder.decodeString(new byte[]{},194)+infos;
                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},213),msg1);
                    // A null or empty list returns before anything is reported.
                    if(infos==null||infos.size()==0){
                        return;
                    }else{
                        List<String> list=new ArrayList<>();
                        for(int i=0;i<infos.size();i++){
                            // Null entries are skipped, and the transaction number of each other
                            // entry is collected. For example, three entries with the middle one
                            // null yield two numbers.
                            if(infos.get(i)!=null){
                                String msg2= StringDecoder.decodeString(new byte[]{},151)+infos.get(i).getCpOrderNumber()+ StringDecoder.decodeString(new byte[]{},235)+infos.get(i).getTransNo();
                                AppLog2.logDebugWithTrace(ByteStringDecoder.decodeString(new byte[]{},25),msg2);

                                //记录交易号，稍后上报订单完成
                                list.add(infos.get(i).getTransNo());
                            }
                        }
                        String msg3=ByteStringDecoder.decodeString(new byte[]{},250)+list.size();
                        AppLog2.logDebugWithTrace(ByteStringDecoder.decodeString(new byte[]{},51),msg3);
                        // All collected numbers are reported in one call; if every entry was null,
                        // an empty list is still passed.
                        VivoUnionSDK.reportOrderComplete(list, true);
                    }
                }
            });
        } catch (Throwable throwable) {
            String msg=ByteStringDecoder.decodeString(new byte[]{},233)+throwable;
            AppLog2.logThrowable(ByteStringDecoder.decodeString(new byte[]{},62),msg);
        }
    }
    /**
     * A null or empty argument falls back to the stored string, whose default is "", so openId is
     * never null afterwards. For example, dispatchResult(null) with nothing stored hands "" to
     * each listener.
     */
    public void dispatchResult(String openId) {
        this.openId = openId;
        if (openId == null || openId.isEmpty()) {
            this.openId = MmkvStore.getString(ByteStringDecoder.decodeString(new byte[]{},177), "");
        }
        if (listeners == null) return;
        // The loop walks a snapshot of the list, so removing each handled listener does not
        // disturb the pass. Null entries are removed without being called.
        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.onResult(this.openId);
            }
            listeners.remove(listener);
        }
    }

    /**
     * Returns true only when a remote config exists and its version is exactly 1. Version 2 with a
     * config, or any version without one, gives false.
     */
    public boolean isVerified() {
        int result = RemoteConfig.obtainInstance().getVersion();
        boolean hasConfig = RemoteConfig.obtainInstance().hasConfig();
        String msg = StringDecoder.decodeString(new byte[]{},103) + result +
                ByteStringDecoder.decodeString(new byte[]{},23) + hasConfig;
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{},197), msg);
        return hasConfig && result == 1;
    }

}
