/*
 * Forwards the game's calls to the subsystems that do the work. Ads go through a map of ad
 * controllers by position and an ad bridge that starts on the first ad call. Payments go through
 * the pay manager, analytics through the analytics manager, and social and CD-key calls through
 * their managers. Device facts come from Android system services. Results travel back as
 * ActionArgs posted on EventBus, where an integer code picks the game callback. initContext must
 * run before anything that needs the activity.
 */
package app.cdkey.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.config.AppConfig;
import app.settings.ConfigManager;
import app.util.AppLog2;
import app.util.MainThread;
import gamesdk.client.common.base.services.box.BoxCallback;
import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;

/**
 * The facade the game drives (through GameActivity): each member hands the call to the part of the app that does the
 * job. Where no part of the app does the job, or it needs the game's operations server, it answers as that
 * server would for a player with nothing (no account, nothing paid, no ad filled, no data), through the events
 * GameActivity turns into UnitySendMessage ({@link ActionArgs}).
 */
public class SdkManager implements LifecycleObserver {
    private static final String TAG = "SdkManager";
    private static final String PREFS = "sdk_manager";
    /** The type/code value of an answer the operations server did not give. */
    private static final int NO_ANSWER = -1;

    private static final SdkManager instance = new SdkManager();

    /**
     * Set only by initContext; while it is null, the cutout, safe-area, permission and tip-dialog
     * calls give false or empty results or do nothing.
     */
    private Activity activity;
    /**
     * Starts true; setKeyEnable changes it only after its delay has passed.
     */
    private boolean keyEnable = true;
    private ExitCallback exitCallback;
    private int hideAdFlag;
    /**
     * Grows across setDeeplinkParams calls and is never cleared here.
     */
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private boolean forceUpdate;
    private boolean updateWinHidden;
    private boolean debug;
    private boolean logFlag;
    private int domainType;
    private boolean authForceClose;
    private boolean consumeOrderSwitch;
    private int payFirst;
    private String gameSystemUrl;
    private String gameSystemPath;
    /**
     * Starts empty rather than null, so getAutoNodeInfo returns a string before setNodeInfo is
     * called.
     */
    private String nodeInfo = "";
    private String sceneName;
    private String aliYunUpData;
    private BoxCallback boxCallback;

    /**
     * isSuccess carries the outcome; result holds an open id, a message or a JSON string,
     * depending on which method calls it.
     */
    public interface ResultCallback {
        void onResult(boolean isSuccess, String result);
    }

    public interface ExitCallback {
        void onExit();
    }

    public static SdkManager getInstance() {
        return instance;
    }

    private Context context() {
        // Device queries and intents use the report-side manager's context, so they work before
        // initContext has run.
        return app.net.report.SdkManager.getSharedInstance().getContext();
    }

    /** Posts a result to the game: GameActivity.event(ActionArgs) turns the code into its UnitySendMessage. */
    private static void toUnity(int code, Object... args) {
        // The args go in as given, so their order must match what the receiver expects for that
        // code.
        EventBus.getDefault().post(new ActionArgs(code, args));
    }

    /** The operations server's answer for a player with nothing: the request's callback with empty values. */
    private static void noServer(int code, Object... args) {
        // Posts the same event as toUnity; every reply shaped like a server answer goes through
        // here.
        toUnity(code, args);
    }

    /** No ad to show at this position (GameActivity.onAdStart(false, position)). */
    private static void adFailed(String position) {
        // Code 20 carries a flag and an id: here false with the position, while showPositionAd
        // sends true with the controller's key.
        toUnity(20, false, position);
    }

    /** The app config's key of an ad position (prefix + position): its value is "adType,unitId" (the ad SDK's type and unit). */
    private static final String AD_POSITION_KEY = "ad_pos_";
    /** The app config's key of the ad SDK's app id. */
    private static final String AD_APP_ID_KEY = "ad_appid";
    /** The ad of each position the game opened, by position. */
    private final HashMap<String, ad.nativebridge.AdController> positionAds = new HashMap<>();
    private boolean adBridgeStarted;

    /** The ad bridge: on first use its handlers are made and the ad SDK is initialised with the configured app id. */
    private ad.banner.control.VivoAdManager2 adBridge() {
        ad.banner.control.VivoAdManager2 bridge = ad.banner.control.VivoAdManager2.getInstance();
        if (!adBridgeStarted) {
            // Set before the calls below, so an adBridge() call reached from inside init does not
            // start the bridge a second time.
            adBridgeStarted = true;
            // Gets the native AdManager singleton before the bridge's init runs.
            ad.nativebridge.AdManager.getInstance();
            bridge.init();
            // Only the configured app id is filled in; the other AdConfig field is passed empty.
            bridge.initSDK(new ad.nativebridge.AdConfig("", ConfigManager.getDefault().getValue(AD_APP_ID_KEY)));
        }
        return bridge;
    }

    /** Opens the ad of a position: a loaded one at once, else a new one is loaded and opened when ready. A position
     * the ad config lacks has no ad; a failed load or show reaches the game as the ad's result (GameActivity.adevent). */
    private void openPositionAd(final String position, HashMap<String, String> extra, final boolean nativeView) {
        ad.banner.control.VivoAdManager2 bridge = adBridge();
        ad.nativebridge.AdController adCtrl = positionAds.get(position);
        // A loaded controller is reused: the caller's extras are merged into its params and it is
        // shown without a reload.
        if (adCtrl != null && adCtrl.getState() == ad.nativebridge.AdController.STATE_LOADED) {
            adCtrl.getParams().putAll(extra);
            showPositionAd(adCtrl, nativeView);
            return;
        }
        // Example: a value of "banner, 12345" splits into type "banner" and slot "12345" once
        // trimmed, while an empty value splits into one part and fails the position at once.
        String[] config = ConfigManager.getDefault().getValue(AD_POSITION_KEY + position).split(",");
        if (config.length < 2) {
            adFailed(position);
            return;
        }
        // The extras are copied so the caller's map stays unchanged, and the fixed keys below
        // overwrite any extras of the same name.
        HashMap<String, String> params = new HashMap<>(extra);
        params.put(ad.nativebridge.AdController.KEY_POSITION, position);
        params.put(ad.nativebridge.AdController.KEY_AD_TYPE, config[0].trim());
        params.put(ad.nativebridge.AdController.KEY_SLOT_ID, config[1].trim());
        params.put(ad.nativebridge.AdController.KEY_APP_ID, ConfigManager.getDefault().getValue(AD_APP_ID_KEY));
        adCtrl = new ad.nativebridge.AdController(params);
        // Stored before loading, so a later open of the same position replaces this controller and
        // the ready check below ignores it.
        positionAds.put(position, adCtrl);
        ad.nativebridge.AdManager.getInstance().register(adCtrl);
        adCtrl.setReadyListener(new ad.nativebridge.AdController.ReadyListener() {
            @Override
            public void onReady(final ad.nativebridge.AdController ready) {
                // after the handler's own ready work (native material is set after notifyReady)
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows only if this controller is still the position's current one and
                        // still loaded, so a close or a newer open in between cancels the show.
                        if (positionAds.get(position) == ready
                                && ready.getState() == ad.nativebridge.AdController.STATE_LOADED) {
                            showPositionAd(ready, nativeView);
                        }
                    }
                });
            }
        });
        bridge.loadAD(adCtrl);
    }

    /** Shows a loaded ad on the top screen: native ads in the bridge's templates, the rest through their handler. */
    private void showPositionAd(ad.nativebridge.AdController adCtrl, boolean nativeView) {
        // The game hears that the ad started before its view is built.
        toUnity(20, true, adCtrl.getKey());
        ad.nativebridge.AdHost host = ad.nativebridge.AdManager.getInstance().createNativeAd(adCtrl);
        // Only openYsAd and openYsAdLimitSize pass true; openAd, openAutoPos and showMsgAD pass
        // false.
        if (nativeView) {
            ad.nativebridge.NativeAdManager.getInstance().dispatchNativeAd(adCtrl, host);
        } else {
            adBridge().openAD(adCtrl, host);
        }
    }

    /** Closes the ad of a position, if the game opened one. */
    private void closePositionAd(String position) {
        // Removing the entry first also cancels a pending ready callback, so an ad that finishes
        // loading after its close is not shown.
        ad.nativebridge.AdController adCtrl = positionAds.remove(position);
        if (adCtrl == null) {
            return;
        }
        // Both the native dispatcher and the bridge handler are asked to close it, since the map
        // does not record which one showed the ad.
        ad.nativebridge.NativeAdManager.getInstance().closeAd(adCtrl.getAdId());
        adBridge().closeAD(adCtrl);
    }

    /** Where and how big the game wants an ad: the parameters the ad handlers read. */
    private static HashMap<String, String> adFrame(int x, int y, int width, int height) {
        // The key strings come from StringDecoder.
        HashMap<String, String> frame = new HashMap<>();
        frame.put(strings.decode.StringDecoder.decode(new byte[]{}, 171), String.valueOf(x));
        frame.put(strings.decode.StringDecoder.decode(new byte[]{}, 230), String.valueOf(y));
        // x and y are always put in; width and height are put in only when both are positive, so
        // openYsAd's 0, 0 leaves the size out.
        if (width > 0 && height > 0) {
            frame.put(strings.decode.StringDecoder.decode(new byte[]{}, 70), String.valueOf(width));
            frame.put(strings.decode.StringDecoder.decode(new byte[]{}, 119), String.valueOf(height));
        }
        return frame;
    }

    /** Analytics event; com.talmetec.event.core.AnalyticsManager joins here. */
    private static com.talmetec.event.core.AnalyticsManager analytics() {
        return com.talmetec.event.core.AnalyticsManager.getInstance();
    }

    private static Context application() {
        return app.net.report.SdkManager.getSharedInstance().getApplication();
    }

    private static void track(String event, Object... values) {
        // Only writes to the debug log, e.g. track("kafkaReport", 2, "x") logs "kafkaReport[2,
        // x]".
        AppLog2.logDebug(TAG, event + Arrays.toString(values));
    }

    /** A job that only the game's operations server does, or that no part of the app here does. */
    private static void notJoined(String name) {
        // Logs the call's name and returns; the game gets no reply.
        AppLog2.logDebug(TAG, name + ": nothing here does this");
    }

    private boolean startActivity(Intent intent) {
        // Prefers the game activity, because starting an activity from a non-activity context
        // needs FLAG_ACTIVITY_NEW_TASK.
        Context ctx = activity != null ? activity : context();
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    public void applicationExit() {
        // The exit callback runs before the activity finishes, while the activity is still usable.
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public int authState() {
        return 0;
    }

    public void bonus(String item, int count, double reward, int bonusType) {
        analytics().bonus(item, count, reward, bonusType);
    }

    public void bonus(double reward, int bonusType) {
        analytics().bonus(reward, bonusType);
    }

    public void buy(String orderid, int count, double amount) {
        analytics().buy(orderid, count, amount);
    }

    public void cashMoney(int type, String openId, String username, float fen, int self) {
        // Code 7 with NO_ANSWER and two empty strings, the same reply that every netCash call
        // gives.
        noServer(7, NO_ANSWER, "", "");
    }

    public boolean CDKeyIsSupport() {
        // True only while the service locator holds a CD-key service; redeemEnable checks the same
        // thing.
        return ServiceLocatorHolder.cdKeyService != null;
    }

    public void certification(String name, String idCard) {
        noServer(24, "");
    }

    public void checkAndShowDialogIfBlacklist() {
        notJoined("checkAndShowDialogIfBlacklist");
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // False without an activity; the reflection exceptions it declares pass through to the
        // caller.
        return activity != null && ad.banner.container.SafeAreaHelper.hasDisplayCutout(activity);
    }

    public void checkOrderId(String orderId) {
        // The pay manager is initialised before the dialog helper checks the order; the null
        // passes no callback.
        app.dialog.PayManager.shared().ensureInit();
        app.dialog.DialogHelper.getInstance().checkOrderStatus(orderId, null);
    }

    public void closeAccount() {
        notJoined("closeAccount");
    }

    public void closeAd(String type) {
        // Ad types, auto positions and message windows share one namespace: each is a position key
        // into positionAds.
        closePositionAd(type);
    }

    public void closeAutoPos(String pos) {
        closePositionAd(pos);
    }

    public void closeMSGAD(String window) {
        closePositionAd(window);
    }

    public String consumePayOrder(String orderId) {
        app.dialog.PayManager.shared().ensureInit();
        // Calls run() directly, so the task starts on the caller's thread; the returned string is
        // always empty.
        new com.payment.channel.base.ConsumeOrderTask(app.dialog.PayManager.shared().getDefaultPayChannel(), orderId).run();
        return "";
    }

    public void contentLayoutMoveUp() {
        notJoined("contentLayoutMoveUp");
    }

    public void d(String tag, String msg) {
        AppLog2.logDebug(tag, msg);
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        // touches only matter to the ads on screen
        if (adBridgeStarted) {
            adBridge().dispatchTouchEvent(ev);
        }
    }

    public void downloadApp(String url) {
        // Queues a download task set to start by itself.
        app.download.worker.DownloadManager2.getInstance(context())
                .addTask(new app.download.worker.DownloadManager2.TaskConfig(url).setAutoStart(true));
    }

    public void exposure(String type, String unused) {
        app.util.AdEventReporter.reportIsHasAdEvent(context(), type);
    }

    public void failLevel(String level, String msg) {
        analytics().failLevel(level, msg);
    }

    public void finishLevel(String level, String msg) {
        analytics().finishLevel(level, msg);
    }

    public void gameHolidays() {
        notJoined("gameHolidays");
    }

    public void gameSystemBind(String account, String password, String bindType, String bindAccount, String extra, int type) {
        notJoined("gameSystemBind");
    }

    public void gameSystemLogin(int mode, String userId, String account, String password, String token, int level, int vipLevel, int serverId, int roleId, HashMap<String, String> extraMap, String roleName, String serverName, String extra) {
        notJoined("gameSystemLogin");
    }

    public void gameSystemLogin(int mode, String userId, String account, String password, String token, int level, int vipLevel, int serverId, int roleId, String extraMap, String roleName, String serverName, String extra) {
        notJoined("gameSystemLogin");
    }

    public void gameSystemReport(int mode, String userId, int level, int vipLevel, int serverId, HashMap<String, String> extraMap, String roleName, String extra) {
        notJoined("gameSystemReport");
    }

    public void gameSystemReport(int mode, String userId, int level, int vipLevel, int serverId, String extraMap, String roleName, String extra) {
        notJoined("gameSystemReport");
    }

    public void getAccountInfo() {
        notJoined("getAccountInfo");
    }

    public void getAccountLevel() {
        // Code 28 with one empty field.
        noServer(28, "");
    }

    public String getAdPositionParam(String position, String key) {
        return "";
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppid() {
        return ConfigManager.getDefault().getValue("appid");
    }

    public String getAppKey() {
        return ConfigManager.getDefault().getValue("appkey");
    }

    public String getAppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public String getAssetsFileData(String path) {
        // Reads the whole asset in 4 KB chunks and decodes it as UTF-8; a missing asset or a read
        // error gives an empty string.
        try (InputStream in = context().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public boolean getAuditSwitch() {
        // Only the exact string "1" counts as on; "true", "0" or an empty value count as off.
        return "1".equals(ConfigManager.getDefault().getValue("audit_switch"));
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    /** The height of the banner the game opened at this position (0 when none is on screen). */
    public int getBannerHeight(String position) {
        // Searches the top activity's content view for a view whose tag equals the position; a
        // view that is found but not yet laid out also reports 0.
        Activity top = ad.nativebridge.AdManager.getInstance().getTopActivity();
        android.view.View banner = top == null ? null : top.findViewById(android.R.id.content).findViewWithTag(position);
        return banner == null ? 0 : banner.getHeight();
    }

    public void getBlackConfig(String s) {
        notJoined("getBlackConfig");
    }

    public int getButtonType(int type) {
        return 0;
    }

    public String getBuyChannel() {
        return "";
    }

    public String getBuyUserId() {
        return "";
    }

    public void getCashConfig() {
        // Code 5 with NO_ANSWER, 0 and an empty string.
        noServer(5, NO_ANSWER, 0, "");
    }

    public String getChannel() {
        return com.rentatec.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public int getChargeStatus() {
        return 0;
    }

    public void getChatList() {
        notJoined("getChatList");
    }

    public String getCity() {
        return "";
    }

    public String getCLsn() {
        return "";
    }

    public String getConfigValue(String key) {
        return ConfigManager.getDefault().getValue(key);
    }

    public String getConfigVigameValue(String key) {
        return ConfigManager.getDefault().getValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public int getCurBatteryLev() {
        BatteryManager bm = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCustomSwitch(String key) {
        return ConfigManager.getDefault().getValue(key);
    }

    public String getDefaultFeeInfo() {
        // Fee type 0 is the default table; the int id overloads pass their ids on as strings.
        return app.dialog.PayManager.shared().getFeeInfo(0);
    }

    public String getDefaultFeeItem(String id) {
        return app.dialog.PayManager.shared().getFeeItem(0, id);
    }

    public String getDefaultFeeItem(int id) {
        return app.dialog.PayManager.shared().getFeeItem(0, String.valueOf(id));
    }

    public int getDefaultPayType() {
        return app.dialog.PayManager.shared().getDefaultPayType();
    }

    public void getDhmInfo(String code) {
        // Code 14 echoes the code with two empty fields, the same reply useCDKey gives without a
        // CD-key service.
        noServer(14, code, "", "");
    }

    public String getDnid() {
        return "";
    }

    public long getElapsedRealtime() {
        // Milliseconds since boot, counting deep sleep and unaffected by changes to the wall
        // clock.
        return SystemClock.elapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return app.dialog.PayManager.shared().getFeeInfo(type);
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return app.dialog.PayManager.shared().getFeeItem(type, id);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return app.dialog.PayManager.shared().getFeeItem(type, String.valueOf(id));
    }

    public void getGameNoticeConfig() {
        notJoined("getGameNoticeConfig");
    }

    public int getGiftCtrlFlagUse(int id) {
        return 0;
    }

    public void getHbGroupMsg(int type, String param) {
        // Code 12 with NO_ANSWER and two empty strings.
        noServer(12, NO_ANSWER, "", "");
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public String getHostUrl(String key, String path) {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public void getIntegralData() {
        // Code 6 with two empty strings.
        noServer(6, "", "");
    }

    public void getInviteDevoteList(int type, int v) {
        // Every invite call that expects a reply gets code 8 with NO_ANSWER and two empty strings;
        // the invite report calls only log.
        noServer(8, NO_ANSWER, "", "");
    }

    public void getInviteDrawList(int type, int v) {
        noServer(8, NO_ANSWER, "", "");
    }

    public void getInviteInfo() {
        noServer(8, NO_ANSWER, "", "");
    }

    public String getIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface order; IPv6 addresses are
            // skipped, and no match or any exception gives an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLog2.logDebug(TAG, "getIp " + e);
        }
        return "";
    }

    public int getIsHarmonyOs() {
        return 0;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLaunchOption() {
        // Serialises every deeplink param set so far, e.g. a=1 gives {"a":"1"}; before any are set
        // it returns "{}".
        return new JSONObject(deeplinkParams).toString();
    }

    public void getLoginNoticeConfig() {
        // the notice server is absent: its answer for this player is an empty notice list
        app.launch.model.NoticeDialog.getInstance().processNotices("");
    }

    public void getLostOrderData() {
        // getLostOrderData, getLostOrderDataV3 and replenishmentPayOrder all run this same
        // lost-order query.
        app.dialog.PayManager.shared().queryLostOrders();
    }

    public void getLostOrderDataV3() {
        app.dialog.PayManager.shared().queryLostOrders();
    }

    public String getLsn() {
        return "";
    }

    public void getMailConfig(String url) {
        notJoined("getMailConfig");
    }

    public int getMarketType() {
        return 0;
    }

    public int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // The music stream's level on the device's own scale, not a percentage; 0 without the
        // audio service.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getNativeData(String product) {
        return "";
    }

    public int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // 0 when offline; otherwise 1 for Wi-Fi and 2 for any other connected type, such as mobile
        // data.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getOaid() {
        com.vivo.mobilead.deviceid.OaidHelper helper = com.vivo.mobilead.deviceid.OaidHelper.getInstance();
        // The helper gets a context before the read; a null OAID becomes an empty string.
        helper.setAppContext(context());
        String oaid = helper.getOaid();
        return oaid == null ? "" : oaid;
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The GL ES version as a dotted string such as "3.2"; empty without the activity service.
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String productId) {
        notJoined("getOrderData");
    }

    public void getOrderDataV3(String productId) {
        notJoined("getOrderDataV3");
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getPrjid() {
        return ConfigManager.getDefault().getValue("prjid");
    }

    public void getProdouctData() {
        notJoined("getProdouctData");
    }

    public void getProdouctDataV3() {
        notJoined("getProdouctDataV3");
    }

    public int getQuestionResState() {
        return 0;
    }

    public void getQuestionWinConfig() {
        // Code 13 with two empty strings.
        noServer(13, "", "");
    }

    public String getRedPacketSwitch() {
        return "";
    }

    public String getRemoteUrl(String key, String path) {
        return "";
    }

    public void getReportUserData() {
        // Code 23 with an empty string, NO_ANSWER and another empty string; reportUserData gives
        // the same reply.
        noServer(23, "", NO_ANSWER, "");
    }

    /** The part of the screen clear of the cutout and the system bars, as Rect.flattenToString gives it. */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        // flattenToString gives "left top right bottom" separated by spaces, e.g. "0 80 1080
        // 2200"; empty without an activity.
        return activity == null ? "" : ad.banner.container.SafeAreaHelper.getSafeAreaRect(activity).flattenToString();
    }

    public String getSignature() {
        try {
            Signature[] signatures = context().getPackageManager()
                    .getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // MD5 of the first signing certificate only.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte d : digest) {
                // Each byte prints as two lowercase hex digits even when negative (-1 becomes
                // "ff"), so the result is 32 characters; any failure gives an empty string.
                sb.append(String.format("%02x", d));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSubChannel() {
        String channel = com.vivo.unionsdk.channel.ChannelInfoManager.getInstance().getChannelInfo();
        // A null channel becomes an empty string.
        return channel == null ? "" : channel;
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getSurveyVerForNet() {
        // The survey version and window calls both answer with code 16 and two empty strings.
        noServer(16, "", "");
    }

    public void getSurveyWinConfig() {
        noServer(16, "", "");
    }

    public String getTasksActvitys() {
        return "";
    }

    public String getUnshippedOrderList() {
        return "";
    }

    public void getUnshippedOrderListInThread() {
        // Code 26 with two empty strings.
        noServer(26, "", "");
    }

    public String getUpdateInfo() {
        return "";
    }

    public void getUserInfo(int mode, ResultCallback callback) {
        final ResultCallback result = callback;
        // Registers a listener and returns at once; the callback runs whenever the account manager
        // reports, and counts as a success only for a non-empty open id.
        app.vivo.sign.account.AccountManager.getInstance().addListener(new app.platform.base.common.services.model.account.LoginListener() {
            @Override
            public void onResult(String openId) {
                result.onResult(openId != null && !openId.isEmpty(), openId == null ? "" : openId);
            }
        });
    }

    public void getUserSysInfo(String s) {
        // Code 4 echoes the argument with NO_ANSWER.
        noServer(4, s, NO_ANSWER);
    }

    public String getUuid() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Generated once and kept in the "sdk_manager" preferences, so it stays the same across
        // launches until the app's data is cleared.
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background; the value is returned at once from memory.
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public void getVerForNet() {
        // Code 17 with one empty field.
        noServer(17, "");
    }

    public String getVerName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    /** WeChat login (agent type 1, the one SocialManager.openWxCustomer uses) with the game's login type: the player's
     * info reaches the game through the social login result (SocialBridge's native). */
    public void getWeChatInfo(int guideType) {
        // Uses agent type 1 with the game's guide type; this method returns no result itself.
        com.branefen.social.manager.SocialManager.getInstance().login(1, guideType);
    }

    public String getWifiSSID() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Android may return the SSID wrapped in double quotes; it is passed on as given, and an
        // empty string is returned without Wi-Fi info.
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public String getXyxConfigString() {
        return "";
    }

    public boolean grantedPermission(String permission) {
        return context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
        updateWinHidden = true;
    }

    public boolean identityCardVerification(String str) {
        return false;
    }

    public void initContext(Activity activity) {
        // Also hands the activity to the report-side manager and starts the privacy check on it,
        // so initContext belongs early in the activity's start.
        this.activity = activity;
        app.net.report.SdkManager.getSharedInstance().setActivity(activity);
        privacy.PrivacyManager.getInstance(activity).check(activity);
    }

    public void initGameConfig(int key) {
        notJoined("initGameConfig");
    }

    public void inviteADReport(int type) {
        track("inviteADReport", type);
    }

    public void inviteBindWX(String openId, String snsUid, String snsName, String path) {
        noServer(8, NO_ANSWER, "", "");
    }

    public void inviteGetRankInfo() {
        noServer(8, NO_ANSWER, "", "");
    }

    public void inviteLogin() {
        noServer(8, NO_ANSWER, "", "");
    }

    public void invitePassReport(int type) {
        track("invitePassReport", type);
    }

    public void inviteShare() {
        noServer(8, NO_ANSWER, "", "");
    }

    public void inviteVisit() {
        noServer(8, NO_ANSWER, "", "");
    }

    public void inviteWithDraw(int type, float fen) {
        noServer(8, NO_ANSWER, "", "");
    }

    public boolean isAdBeOpenInLevel(String position, int level) {
        return false;
    }

    /** Whether an ad of this position is loaded and waits to be opened. */
    public boolean isAdReady(String type) {
        // No controller, or any state other than STATE_LOADED, gives false; after a close the
        // position has no controller.
        ad.nativebridge.AdController adCtrl = positionAds.get(type);
        return adCtrl != null && adCtrl.getState() == ad.nativebridge.AdController.STATE_LOADED;
    }

    /** Whether the ad config has a position of this ad type. */
    public boolean isAdTypeExist(String adType) {
        // Without a loaded config, no type exists.
        app.config.XmlConfig config = ConfigManager.getDefault().getConfig();
        if (config == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : config.values.entrySet()) {
            // Compares the text before the first comma of each ad_pos_ entry: an entry ad_pos_x =
            // "video,99" matches "video".
            if (entry.getKey().startsWith(AD_POSITION_KEY) && entry.getValue().split(",")[0].trim().equals(adType)) {
                return true;
            }
        }
        return false;
    }

    public boolean isBillingPointExist(String billingPoint) {
        app.dialog.PayManager.shared().ensureInit();
        com.payment.channel.base.PayBase channel = app.dialog.PayManager.shared().getDefaultPayChannel();
        // The pay manager is initialised before its default channel is read; no channel means
        // false.
        return channel != null && channel.haveFeeItem(billingPoint);
    }

    public boolean isExistModule(String aClass) {
        try {
            // A found class is also initialised, so its static initialiser runs on this call.
            Class.forName(aClass);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isKey() {
        return true;
    }

    public boolean isMoreGameBtn() {
        return false;
    }

    public boolean isPatch() {
        return false;
    }

    public boolean isPayReady() {
        return app.dialog.PayManager.shared().isPayReady();
    }

    public boolean isSupportExit() {
        return app.dialog.PayManager.shared().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return com.branefen.social.manager.SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int win, String name) {
        track("kafkaReport", win, name);
    }

    public void login(int mode, ResultCallback callback) {
        final ResultCallback result = callback;
        // onCleared counts as a success with an empty result; onMessage counts as a failure that
        // carries the message text but not its code.
        app.dialog.PayManager.shared().login(new app.services.messaging.MessageListener() {
            @Override
            public void onCleared() {
                result.onResult(true, "");
            }

            @Override
            public void onMessage(int code, String message) {
                result.onResult(false, message);
            }
        });
    }

    public void loginAndGetUserInfo(int mode, ResultCallback callback) {
        final int m = mode;
        final ResultCallback result = callback;
        // After a successful login the same callback receives getUserInfo's answer; a failed login
        // passes its message on and skips the user info.
        login(mode, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String r) {
                if (isSuccess) {
                    getUserInfo(m, result);
                } else {
                    result.onResult(false, r);
                }
            }
        });
    }

    public String nativeGetConfigString() {
        return com.config.RemoteConfig.fetchPresetConfig();
    }

    public void netCashAliWithDraw(String loginYield, String score, String logindayyield, float coins, String aliCount, String aliName, String reuuidReward) {
        // Every netCash call gives this same code-7 reply, whatever its arguments.
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashAwardCoins(int coins) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashBindAL(String openId) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashBindWX(String openId, String loginYield, String snsUid, String snsName) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashCustomWithDraw(String name, float amount) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashEnterWallet() {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetCoins() {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetNewWithDraw(String openId, String loginYield, float coins) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetPiggly() {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetPigglyInfo() {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetRecordRequire(String item) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetRequireWithDraw(String openId, String loginYield, float coins) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetRequireWithDraw(String openId, String loginYield, int coins) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetUserInfo(String openId, String extra) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashGetWithDrawConfig() {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashLimitWithdraw(String type, int reward, float amount) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashLogin() {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashQuickAward(int s, String uuidReward, int count) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashWithdraw(String type, int reward, float amount) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashWithDrawCoins(String name, int count, float coins) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void netCashWXLogin(String openId, String loginYield, String snsUid, String snsName) {
        noServer(7, NO_ANSWER, "", "");
    }

    public void notifyNotification(int id, String icon, long show_time, int msg_seq, HashMap<String, String> messageMap) {
        notJoined("notifyNotification");
    }

    public void ohayooGetAbConfig(String f) {
        // Code 30 with one empty field.
        noServer(30, "");
    }

    public void ohayooSetInitCallback(String code, String normalAdID, String interactionAdId, String splashID, String tapAdId) {
        // Passes the init code and the four ad ids straight back to the game as code 31.
        toUnity(31, code, normalAdID, interactionAdId, splashID, tapAdId);
    }

    public void onPageEnd(String page) {
        analytics().onPageEnd(page);
    }

    public void onPageStart(String page) {
        analytics().onPageStart(page);
    }

    public void openActivityNotice() {
        notJoined("openActivityNotice");
    }

    public void openActivityPage() {
        notJoined("openActivityPage");
    }

    public void openActivityWeb(String tU, String tT) {
        AppConfig.getInstance().openUrl(context(), tU);
    }

    public void openAd(String pos) {
        openPositionAd(pos, new HashMap<String, String>(), false);
    }

    public void openAd(String pos, int x, int y, int width, int height) {
        // The frame carries the position and, when both are positive, the size that the ad
        // handlers read.
        openPositionAd(pos, adFrame(x, y, width, height), false);
    }

    /** The app's page (VivoPayChannel.openPackagePage, the pay manager's open-page callback). */
    public void openAppraise() {
        app.dialog.PayManager.shared().ensureInit();
        app.dialog.PayManager.shared().handleIntentAction();
    }

    /** The real-name query of the vivo channel; its answer goes to the channel's identity report. */
    public void openAuth() {
        app.dialog.PayManager.shared().ensureInit();
        // Pay type 107 picks the channel; if a channel of any other class is found there, nothing
        // happens.
        com.payment.channel.base.PayBase channel = app.dialog.PayManager.shared().findPayChannel(107);
        if (channel instanceof com.talletra.pay.vivo.VivoPayChannel) {
            ((com.talletra.pay.vivo.VivoPayChannel) channel).queryRealName();
        }
    }

    public void openAutoPos(String pos) {
        openPositionAd(pos, new HashMap<String, String>(), false);
    }

    public void openClientCenter(String className1, String className2, boolean b) {
        notJoined("openClientCenter");
    }

    public void openDB() {
        notJoined("openDB");
    }

    public int openDeepLink(String deepLink) {
        // 1 when an app opened the link, 0 when no app could handle it.
        return startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))) ? 1 : 0;
    }

    public void openDialogWeb(String url, String title) {
        AppConfig.getInstance().openUrl(context(), url);
    }

    public void openExitGame() {
        app.dialog.PayManager.shared().openExitGame();
    }

    public void openFeedback() {
        notJoined("openFeedback");
    }

    public void openFeedback(String param) {
        notJoined("openFeedback");
    }

    public void openFeedback(String param, String extra) {
        notJoined("openFeedback");
    }

    public void openInnerUrl(String tU) {
        AppConfig.getInstance().openUrl(context(), tU);
    }

    public void openIntegralActivity() {
        notJoined("openIntegralActivity");
    }

    public void openMarket(String puid) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + puid)));
    }

    public void openMarketPlus(String puid, String source) {
        // setPackage restricts the intent to the named store app; if it is missing, startActivity
        // returns false and nothing opens.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + puid)).setPackage(source));
    }

    public void openMiniProgram(String sName, String sPath) {
        // Uses the same agent type 1 as the other social calls here.
        com.branefen.social.manager.SocialManager.getInstance().launchMiniProgram(1, sName, sPath);
    }

    public void openMoreGame() {
        notJoined("openMoreGame");
    }

    public void openNewIntegralActivity(String openIdCallBack) {
        notJoined("openNewIntegralActivity");
    }

    public void openNewIntegralActivityV3(String openIdCallBack) {
        notJoined("openNewIntegralActivityV3");
    }

    public boolean openNotificationSettings() {
        // Opens the system notification settings of this package; the result tells whether any
        // activity took the intent.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context().getPackageName());
        return startActivity(intent);
    }

    public void openPrivacyPolicy() {
        // Link type 1 of the app config.
        AppConfig.getInstance().openUrl(context(), AppConfig.getInstance().getLinkUrl(context(), 1));
    }

    public void openQuestionH5(String url) {
        openSurvey(url);
    }

    public void openQuestionnaire(String url) {
        openSurvey(url);
    }

    /** The survey page (com.talrora.SurveyActivity); its result reaches the game as questionnaireUnity (code 27). */
    private void openSurvey(String url) {
        // The callback is set before the activity starts, so its result has a receiver; a second
        // survey replaces the callback of the first.
        ResultDispatcher.getInstance().setCallback(new ResultDispatcher.ResponseCallback() {
            @Override
            public void onResponse(boolean result) {
                toUnity(27, result);
            }
        });
        // The URL goes in under the extra key that StringDecoder gives.
        startActivity(new Intent(context(), com.talrora.SurveyActivity.class)
                .putExtra(strings.decode.StringDecoder.decodeString(new byte[]{}, 148), url));
    }

    public void openRank() {
        notJoined("openRank");
    }

    public void openSurveyH5(String url) {
        openSurvey(url);
    }

    public void openUrl(String url) {
        AppConfig.getInstance().openUrl(context(), url);
    }

    public void openUserAgreement() {
        AppConfig.getInstance().openUrl(context(), AppConfig.getInstance().getUserAgreementUrl());
    }

    public void openUserAgreementByWeb() {
        AppConfig.getInstance().openUrl(context(), AppConfig.getInstance().getUserAgreementUrl());
    }

    public void openUserAgreementNoCompany() {
        AppConfig.getInstance().openUrl(context(), AppConfig.getInstance().getUserAgreementUrl());
    }

    public void OpenWebGLGame(String Link) {
        notJoined("OpenWebGLGame");
    }

    /** WeChat customer service through the social agent; its values reach the game as JSON (none without an agent). */
    public void openWxCustomer(String url, String token, final ResultCallback callback) {
        com.branefen.social.manager.SocialManager.getInstance().openWxCustomer(url, token, new app.service.ResultCallback() {
            @Override
            public void onResult(app.service.SdkConfig sdkConfig) {
                HashMap<String, String> params = new HashMap<>();
                // A null config counts as a failure with "{}"; otherwise the config fills the map,
                // which goes back as a JSON object.
                if (sdkConfig != null) {
                    sdkConfig.setParams(params);
                }
                callback.onResult(sdkConfig != null, new JSONObject(params).toString());
            }
        });
    }

    public void openYsAd(String pos, int orient, int x, int y) {
        // Only the position goes into the frame, because a width and height of 0 are dropped.
        openPositionAd(pos, adFrame(x, y, 0, 0), true);
    }

    public void openYsAdLimitSize(String pos, int orient, int x, int y, int width, int height) {
        openPositionAd(pos, adFrame(x, y, width, height), true);
    }

    public void orderPay(HashMap<String, String> params) {
        app.dialog.PayManager.shared().ensureInit();
        // The params are wrapped as PaymentSettings and paid directly, unlike the id overloads,
        // which go through orderPay.
        app.dialog.PayManager.shared().pay(new app.dialog.PaymentSettings(params));
    }

    public void orderPay(String productId) {
        // String ids go through toPayId; the leading 0 is the pay type, which only
        // orderPayWithType replaces.
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(productId), 0, "");
    }

    public void orderPay(String serverId, String productId) {
        // The serverId string becomes the pay id and the productId string becomes the last, text
        // argument.
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(serverId), 0, productId);
    }

    public void orderPay(String serverId, int productId) {
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(serverId), productId, "");
    }

    public void orderPay(String serverId, int productId, String level) {
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(serverId), productId, level);
    }

    public void orderPay(String serverId, int buyAmount, String messageId, String productId, int bonus, String signature, String orderInfo, String appName) {
        // In the long overloads the productId becomes the pay id, buyAmount the count and
        // orderInfo the text; the other arguments are not passed on.
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(productId), buyAmount, orderInfo);
    }

    public void orderPay(String serverId, int productId, int amount, String level) {
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(serverId), productId, level);
    }

    public void orderPay(int productId) {
        app.dialog.PayManager.shared().orderPay(0, productId, 0, "");
    }

    public void orderPay(int serverId, HashMap<String, String> params) {
        app.dialog.PayManager.shared().ensureInit();
        app.dialog.PaymentSettings settings = new app.dialog.PaymentSettings(params);
        // serverId becomes the pay type of the settings.
        settings.setPayType(serverId);
        app.dialog.PayManager.shared().pay(settings);
    }

    public void orderPay(int serverId, String productId) {
        app.dialog.PayManager.shared().orderPay(0, serverId, 0, productId);
    }

    public void orderPay(int serverId, int productId) {
        app.dialog.PayManager.shared().orderPay(0, serverId, productId, "");
    }

    public void orderPay(int serverId, int productId, String level) {
        app.dialog.PayManager.shared().orderPay(0, serverId, productId, level);
    }

    public void orderPay(int serverId, int buyAmount, String messageId, String productId, int bonus, String signature, String orderInfo, String appName) {
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(productId), buyAmount, orderInfo);
    }

    public void orderPay(int serverId, int productId, int amount, String level) {
        app.dialog.PayManager.shared().orderPay(0, serverId, productId, level);
    }

    public void orderPay(int serverId, int buyAmount, String messageId, String productId, int bonus, String signature, String orderInfo, String appName, String extra) {
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(productId), buyAmount, orderInfo);
    }

    public void orderPay(String token, int buyAmount, String messageId, String productId, int bonus, String signature, String businessData, String appName, String extra) {
        app.dialog.PayManager.shared().orderPay(0, app.dialog.PayManager.toPayId(productId), buyAmount, businessData);
    }

    public void orderPayWithType(String bonus, int type, int buyId, String msg) {
        // type replaces the usual 0 pay type and buyId is the pay id; bonus is not passed on.
        app.dialog.PayManager.shared().orderPay(type, buyId, 0, msg);
    }

    public void orderPayWithType(int bonus, int type, int buyId, String msg) {
        app.dialog.PayManager.shared().orderPay(type, buyId, 0, msg);
    }

    public void profileSignIn(String accountId, String name) {
        analytics().profileSignIn(accountId, name);
    }

    public void profileSignOff() {
        analytics().profileSignOff();
    }

    public void pullLaunchAppList(String positionId) {
        notJoined("pullLaunchAppList");
    }

    public void pvpAdReport(int type) {
        track("pvpAdReport", type);
    }

    public void pvpBindWX(String openId, String snsUid, String snsName) {
        // Every pvp call that expects a reply gets code 15 with NO_ANSWER and two empty strings;
        // the pvp reports only log.
        noServer(15, NO_ANSWER, "", "");
    }

    public void pvpGameStart(String param) {
        noServer(15, NO_ANSWER, "", "");
    }

    public void pvpLogin(String param, String param2, String param3) {
        noServer(15, NO_ANSWER, "", "");
    }

    public void pvpReceiveAward(String param) {
        noServer(15, NO_ANSWER, "", "");
    }

    public void pvpTicketReport(int count, int type) {
        track("pvpTicketReport", count, type);
    }

    public void pvpWithDraw(String param) {
        noServer(15, NO_ANSWER, "", "");
    }

    public void pvpWithDrawList(int b, int page) {
        noServer(15, NO_ANSWER, "", "");
    }

    public boolean redeemEnable() {
        return ServiceLocatorHolder.cdKeyService != null;
    }

    public void registerBoxCallback(BoxCallback callback) {
        boxCallback = callback;
    }

    public void replenishmentPayOrder() {
        app.dialog.PayManager.shared().queryLostOrders();
    }

    public void reportAbTestAction(String eventId) {
        track("reportAbTestAction", eventId);
    }

    public void reportBalance(int amount, int reward) {
        track("reportBalance", amount, reward);
    }

    public void reportIntegral(String reportIntegral) {
        track("reportIntegral", reportIntegral);
    }

    public void reportPayResult(String orderId, int payType, int amount, int status) {
        track("reportPayResult", orderId, payType, amount, status);
    }

    public void reportUserData(String info) {
        noServer(23, "", NO_ANSWER, "");
    }

    /** The role report of each pay channel (VivoPayChannel's goes to VivoUnionSDK.reportRoleInfo),
     * matched by parameter name; its balance, party level and role time have no counterpart here. */
    public void reportUserGameInfo(String userId, String roleId, int level, String roleName, String serverId, String serverName, int vipLevel, int power, String extra) {
        app.dialog.PayManager.shared().ensureInit();
        for (com.payment.channel.base.PayBase channel : app.dialog.PayManager.shared().channels) {
            // The channel call takes roleId and roleName first and serverName before serverId;
            // userId, power and extra are not passed on.
            channel.reportUserGameInfo(roleId, roleName, level, serverName, serverId, "", vipLevel, 0, "");
        }
    }

    public void requestPermissions(String textPermissions) {
        // Needs an activity and API 23 or later; e.g. "a,b" becomes the array [a, b] under request
        // code 1, and the answer goes to the activity's permission result.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(textPermissions.split(","), 1);
        }
    }

    public void requestXyxConfig(String param) {
        notJoined("requestXyxConfig");
    }

    public void setAccountId(String id) {
        analytics().setAccountId(id);
    }

    public void setALiYunUpData(String ymlPath) {
        aliYunUpData = ymlPath;
    }

    public void setAuthForceClose(boolean forceClose) {
        authForceClose = forceClose;
    }

    public void setCommonParameter(String param) {
        try {
            JSONObject json = new JSONObject(param);
            Map<String, Object> contents = new HashMap<>();
            // Copies each top-level key into the map as is, so nested values stay JSON objects or
            // arrays; invalid JSON is logged and nothing is sent.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contents.put(key, json.get(key));
            }
            analytics().trackCommonParameter(contents);
        } catch (JSONException e) {
            AppLog2.logError(TAG, "setCommonParameter: " + e);
        }
    }

    public void setConsumeOrderSwitch(boolean enabled) {
        consumeOrderSwitch = enabled;
    }

    public void setDebug(boolean enabled) {
        debug = enabled;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // Adds to the earlier params rather than replacing them; a repeated key takes the new
        // value.
        deeplinkParams.putAll(params);
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
    }

    public void setForceUpdate(boolean isA) {
        forceUpdate = isA;
    }

    public void setGameName(String name) {
        track("setGameName", name);
    }

    public void setGameSystemUrl(String url, String path) {
        gameSystemUrl = url;
        gameSystemPath = path;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    public void setKeyEnable(final boolean status, long delayMillis) {
        // The change lands only after delayMillis on the main handler; a later call with a shorter
        // delay can land first, and the run that lands last wins.
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = status;
            }
        }, delayMillis);
    }

    public void setLogFlag(boolean isLog) {
        logFlag = isLog;
    }

    public void setNodeInfo(String IPName) {
        nodeInfo = IPName;
    }

    public void setPayWxFirst() {
        payFirst = 1;
    }

    public void setPayZfbFirst() {
        payFirst = 2;
    }

    public void setSceneName(String name) {
        sceneName = name;
    }

    public void setTjParameter(String tjParameter) {
        analytics().trackCustomParameter(tjParameter);
    }

    public void setTrackArtifact(String map) {
        track("setTrackArtifact", map);
    }

    public void share(HashMap<String, String> tempMap) {
        com.branefen.social.manager.SocialManager.getInstance().share(tempMap);
    }

    public void shockPhone() {
        vibrate(100L);
    }

    public void shockPhoneTime(long time) {
        vibrate(time);
    }

    public void showCdKeyDialog(String param) {
        CDKeyDialog dialog = new CDKeyDialog(activity, 0);
        dialog.setListener(new CDKeyDialog.OnCDKeySubmitListener() {
            @Override
            public void startUseCDKey(String cdKey) {
                // Submitting a key in the dialog runs useCDKey with it.
                useCDKey(cdKey);
            }
        });
        dialog.show();
    }

    /** Opens the message ad of a window; a window the ad config lacks answers with no message ad. */
    public void showMsgAD(String window, String gameObject) {
        // An unconfigured window gets code 21 with the window, instead of the code 20 failure that
        // openAd would report.
        if (ConfigManager.getDefault().getValue(AD_POSITION_KEY + window).isEmpty()) {
            toUnity(21, window);
            return;
        }
        openPositionAd(window, new HashMap<String, String>(), false);
    }

    public void showPayFailDialog() {
        notJoined("showPayFailDialog");
    }

    public void showTipDialog(String title, String content) {
        if (activity != null) {
            // Without an activity, no tip is shown.
            new com.galdavik.views.TipHelper(activity).showTip2(title, content);
        }
    }

    public void showToast(String message) {
        Toast.makeText(context(), message, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String level) {
        analytics().startLevel(level);
    }

    public void sumbitRankData(String type, int round, int crown, int times, int pType) {
        notJoined("sumbitRankData");
    }

    public void TJChargeResult(String chargeResult) {
        track("TJChargeResult", chargeResult);
    }

    public void TJCustomEvent(String event) {
        // Events go to the analytics manager with the application context, not the activity.
        analytics().event(application(), event);
    }

    public void TJCustomEvent(String event, HashMap<String, String> value) {
        analytics().event(application(), event, value);
    }

    public void TJCustomEvent(String event, String value) {
        analytics().event(application(), event, value);
    }

    public void TJEventValue(String eid, HashMap<String, String> map, int limit) {
        analytics().eventValue(application(), eid, map, limit);
    }

    public void TJPay(double cash, double YD_amount, int self) {
        // Maps to the three-argument pay: cash, virtual amount and self as the payment type.
        analytics().pay(cash, YD_amount, self);
    }

    public void TJPayAndBuy(double cash, String buyid, int count, double YD_amount, int self) {
        // In the five-argument pay, buyid fills the currency-type slot, count the payment type,
        // YD_amount the virtual currency and self the map id.
        analytics().pay(cash, buyid, count, YD_amount, self);
    }

    public void updateADCfg() {
        notJoined("updateADCfg");
    }

    public void updateOrderState(String productId) {
        notJoined("updateOrderState");
    }

    public void updateOrderStateV3(String productId) {
        notJoined("updateOrderStateV3");
    }

    public void upLoadFile(String ymlName, String path) {
        // Code 33 with the path and false.
        noServer(33, path, false);
    }

    public void use(String item, int count, double amount) {
        analytics().use(item, count, amount);
    }

    public void useCDKey(String cdkey) {
        // Without a CD-key service the game gets the code-14 empty reply; otherwise the CD-key
        // manager redeems the key with the app context.
        if (ServiceLocatorHolder.cdKeyService == null) {
            noServer(14, cdkey, "", "");
            return;
        }
        CDKeyManager.getInstance().redeem(context(), cdkey);
    }

    public String wordFilter(String text) {
        // Returns the text unchanged.
        return text;
    }

    public void wordFilterUpdate() {
        notJoined("wordFilterUpdate");
    }

    public void xyxAdClickExposure(boolean isClick, String info) {
        // Only writes the click flag and info to the debug log.
        track("xyxAdClickExposure", isClick, info);
    }
}
