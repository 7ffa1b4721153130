/*
 * Declares one broad contract for a page controller, covering ad and splash display, event and
 * purchase reporting, account, role and setting setters, device and app queries, hashing and
 * encoding helpers, and lifecycle hooks. The interface holds no state and fixes no call order; it
 * only shapes what an implementation must offer. Results that are not returned directly come back
 * through callback types nested in this package's SdkManager. Many members take long runs of
 * same-typed positional Strings and ints, so correct calls depend on argument order rather than on
 * types.
 */
package app.cdkey.ui;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.nativebridge.AdController;
import sdk.core.platform.support.task.callback.CompletionCallback;

public interface PageController {
    String readStream(BufferedInputStream input);

    String getDeviceModel();

    void initialize();

    void reportEvent(String category, String action, String label);

    void putExtra(String key, String value);

    void reportPurchase(String orderId, String productId, String price, String currency, String extra);

    void setNickname(String nickname);

    void openUrl(String url);

    void showSplash();

    void setProperty(String key, String value, boolean persist);

    void trackEvent(String name, String value);

    String getInstallSource();

    int getVersionCode();

    void hideSplash();

    String getVersionName();

    void setLanguage(String language);

    void showBanner();

    void hideBanner();

    void showInterstitial();

    void showToast(String message);

    void reportRevenue(String source, int type, double amount, int count);

    void copyToClipboard(String text);

    void showRewardedVideo();

    String formatRange(int start, int end);

    String getCountryCode();

    String getConfigValue(String key);

    String getDeviceBrand();

    void setServerId(String serverId);

    /**
     * requestData, queryPurchases and queryProducts take this same ResultCallback type, so one
     * callback implementation fits all four.
     */
    void requestPermission(int requestCode, SdkManager.ResultCallback callback);

    /**
     * Declares IllegalAccessException and InvocationTargetException, both reflection exceptions,
     * so every caller must catch or declare them.
     */
    boolean isEmulator() throws IllegalAccessException, InvocationTargetException;

    void setOrientation(int orientation);

    /**
     * Takes an ad type alongside the placement, unlike isAdLoaded, isAdShowing and isAdEnabled,
     * which take the placement alone.
     */
    boolean isAdReady(String placement, int type);

    void clearCache();

    void setRoleId(String roleId);

    /**
     * Returns a long, while getInstallTime returns a String, so comparing the two needs a
     * conversion first.
     */
    long getServerTime();

    void setRoleName(String roleName);

    /**
     * url and body are both Strings, so swapping them still compiles; the outcome arrives only
     * through the callback.
     */
    void requestData(String url, String body, SdkManager.ResultCallback callback);

    void reportLogin(String userId, String method, String extra);

    void logout();

    String encrypt(String text);

    String getImei();

    void setUserProperty(String key, String value);

    void reportError(String code, String message);

    String getPreference(String key, String defaultValue);

    String getAndroidId();

    void setCustomerUserId(String userId);

    void savePreference(String key, String value);

    /**
     * Declared with the concrete HashMap, as are setUserProperties, setGlobalParams, logEvent,
     * reportAction, reportCustom, reportAdEvent and reportAdShow. A caller holding any other Map
     * type must copy it into a HashMap first.
     */
    void setCommonParams(HashMap<String, String> params);

    /**
     * The two doubles, revenue and then ecpm, are separated by network and adType, and putting
     * them in the wrong slots compiles without warning.
     */
    void reportAdRevenue(double revenue, String network, int adType, double ecpm, int precision);

    void postRequest(String url, HashMap<String, String> params, int timeout);

    /**
     * orderId and productId, and then currency, payType and status, are adjacent Strings, with
     * count and result as adjacent ints. Keep arguments in exactly this declared order.
     */
    void reportOrder(String orderId, String productId, int amount, String currency, String payType, String status,
            int count, int result, String extra);

    void reportProgress(String name, int step, float progress);

    void queryPurchases(int type, SdkManager.ResultCallback callback);

    void shareText(String title, String text);

    /**
     * Latitude comes first and longitude second, both doubles, so swapped coordinates compile
     * silently.
     */
    void setLocation(double latitude, double longitude, int accuracy);

    void reportLevel(String name, int level, int result, String extra);

    void setAccountId(String accountId);

    void bindAccount(String platform, String accountId);

    int getNetworkType();

    void loadInterstitial(String placement);

    boolean isNetworkAvailable();

    String getUserAgent();

    void exitGame();

    String decrypt(String text);

    String getDeviceInfo();

    void setUserProperties(HashMap<String, String> properties);

    /**
     * Takes the exit-specific callback type rather than ResultCallback.
     */
    void showExitDialog(SdkManager.ExitCallback callback);

    void loadRewardedVideo(String placement);

    void requestReview();

    void reportStage(String name, int stage, int result, int duration);

    String getLocale();

    boolean isDebugMode();

    void setGameVersion(String version);

    boolean hasPermission(String permission);

    void setGlobalParams(HashMap<String, String> params);

    void trackPage(String page);

    void vibrate();

    void restart();

    void setPushToken(String token);

    void showPrivacyPolicy();

    void subscribeTopic(String topic);

    /**
     * Returns a bare Object and accepts a raw List<Map>, so callers must cast the result, and the
     * compiler cannot check the key or value types of the condition maps.
     */
    Object queryItems(String namespace, List<Map> conditions);

    void reportScore(String name, int score, float ratio);

    void setVolume(String channel, float volume);

    void setLogLevel(int level);

    void showUserAgreement();

    String getSubChannel();

    void flushEvents();

    void reportShare(String platform, String content);

    void reportPayment(String productId, int count, double amount);

    void reportAction(int action, HashMap<String, String> params);

    void showFeedback();

    void setMuted(boolean muted);

    void setTag(String key, String value);

    void pauseGame();

    void reportBattle(String name, int result, int score, int duration);

    boolean isLoggedIn();

    boolean isPackageInstalled(String packageName);

    boolean isFirstLaunch();

    String getRemoteConfig(String key);

    String getSessionId();

    void setScreenBrightness(int brightness);

    void loadBanner(String placement);

    boolean isVip();

    void reportRegister(String userId, String method, String channel, String extra);

    void setBannerPosition(int x, int y);

    void setGuestId(String guestId);

    String getInstallTime();

    void reportConsume(String item, int count, double amount);

    void reportTiming(String name, int step, float duration);

    void unsubscribeTopic(String topic);

    /**
     * Has the same HashMap<String, String> shape that ActivityLifecycleHelper.handleDeeplink
     * builds, in which every extra and query value has already been turned into a String.
     */
    HashMap<String, String> getDeeplinkParams();

    void attach(Context context);

    void showNotification(int id, String message);

    /**
     * Declares the same two reflection exceptions as isEmulator, so its callers need the same
     * handling.
     */
    String getSerialNumber() throws IllegalAccessException, InvocationTargetException;

    void reportCustom(HashMap<String, String> params, String name, int type, String value, int count);

    void setCampaign(String campaign);

    void loadNativeAd(String placement);

    void reportMission(String missionId, int status, String extra);

    int getIntConfig(String key);

    void setReferrer(String referrer);

    void showNativeAd();

    void setMediaSource(String mediaSource);

    void hideNativeAd();

    String getOsVersion();

    /**
     * The only member that takes an AdController from ad.nativebridge.
     */
    boolean isValid(AdController adController);

    String getNetworkOperator();

    void setScreenSize(int width, int height);

    /**
     * Thirteen positional parameters. The extras map sits between status and source, and the list
     * ends with sessionId then traceId, like reportAdClick's tail.
     */
    void reportAdEvent(int type, String placement, String network, String unitId, String adId, int width, int height,
            int duration, int status, HashMap<String, String> extras, String source, String sessionId, String traceId);

    void reportRole(String roleId, String roleName, String serverId, String level);

    void openSettings();

    void setAdUnit(String unitId, int type);

    void showRewardedAd(String placement);

    String getMacAddress();

    void resumeGame();

    void showLoading();

    void reportTutorial(String step, String status);

    String getTimeZone();

    boolean isFeatureEnabled(int feature);

    void reportItem(String itemId, int count, int price, int type, int result);

    void reportResult(int code, String message);

    void hideLoading();

    boolean isRooted();

    void reportCreateRole(String roleId, String roleName, String serverId, String serverName, String extra, int level);

    void setCurrency(String currency);

    int getScreenWidth();

    int getScreenHeight();

    void reportStep(int step, String name, int result);

    /**
     * Levels here are Strings, whereas reportLevel and reportCreateRole take the level as an int.
     */
    void reportLevelUp(String roleId, String fromLevel, String toLevel, String extra);

    /**
     * Written fully qualified because StateListener belongs to app.net.report.SdkManager. Every
     * unqualified SdkManager in this interface resolves to the class in this package, which is a
     * different type.
     */
    void setStateListener(app.net.report.SdkManager.StateListener listener);

    void showMoreGames();

    void checkUpdate();

    void reportClick(String name, String value);

    void setDeviceToken(String token);

    String getCarrier();

    void setFloatPosition(int x, int y);

    void resizeBanner(int width, int height);

    String getUuid();

    void reportVideo(int type, int position, int duration, String videoId);

    void d(String tag, String message);

    /**
     * Returns void, unlike Activity.dispatchTouchEvent, so an implementation has no way to report
     * whether it consumed the event.
     */
    void dispatchTouchEvent(MotionEvent event);

    String getAppName();

    String getChannel();

    String getOaid();

    String getSignature();

    void setServerName(String serverName);

    void showFloatWindow();

    void setRewardType(int type);

    void setChannelName(String channelName);

    void setInviteCode(String inviteCode);

    String getIpAddress();

    void setKeepAlive(boolean enabled, long interval);

    void logMessage(String message);

    void hideFloatWindow();

    void setConsent(boolean granted, String scope);

    void login();

    /**
     * Eight parameters. Here network follows the extras map, whereas reportAdEvent and
     * reportAdClick take network third.
     */
    void reportAdShow(int type, String placement, int width, int height, int duration, HashMap<String, String> extras,
            String network, String sessionId);

    void reportGameData(String name, int level, int score, int coins, int duration, int result);

    void setSessionTimeout(long timeout);

    void loadSplash(String placement);

    void setAppKey(String appKey);

    void showAccountCenter();

    void reportRank(int rank, int score, String board);

    /**
     * Shares its first nine parameters with reportAdEvent but has no extras map; source and
     * channel come before sessionId and traceId.
     */
    void reportAdClick(int type, String placement, String network, String unitId, String adId, int width, int height,
            int duration, int status, String source, String channel, String sessionId, String traceId);

    String md5(String text);

    void switchAccount();

    boolean isAdLoaded(String placement);

    void reportPageView(String page, String referrer);

    void showCustomerService();

    void setAdSize(int width, int height);

    void setUnionId(String unionId);

    void reportTask(String taskId, int status, int progress, String extra);

    String getInstallReferrer();

    void preloadAd(String placement);

    void reportLogout(String userId, String reason);

    int getBatteryLevel();

    int getSdkVersionCode();

    void showRewardedInterstitial();

    String sha1(String text);

    String getSdkVersion();

    void closeInterstitial();

    void setUserLevel(String level);

    int getStatusBarHeight();

    String sign(String data, String key);

    void showRealNameAuth();

    void setAge(int age);

    void showAntiAddiction();

    void requestNotificationPermission();

    void setPersonalizedAds(boolean enabled);

    void reportRecharge(double amount, int count);

    void showRateDialog();

    String getAdvertisingId();

    int getNavigationBarHeight();

    void setGameMode(int mode);

    void showCommunity();

    boolean isAdFree();

    String getAdUnitId(int type);

    void showLeaderboard();

    void showAchievements();

    void cancelNotifications();

    void clearData();

    void logEvent(String name, HashMap<String, String> params);

    /**
     * Twelve positional parameters. startTime, endTime and rank are Strings while score and
     * duration are ints, so check each slot when calling.
     */
    void reportMatch(String matchId, int mode, String mapName, int players, String team, int result, String startTime,
            String endTime, int score, String rank, String extra, int duration);

    void setGameId(String gameId);

    String base64Encode(String text);

    void showStore();

    void setZoneId(String zoneId);

    void setPartyId(String partyId);

    int getMemorySize();

    void requestAdTracking();

    boolean isAdEnabled(String placement);

    void setGender(int gender);

    void setVipLevel(int level);

    void loadRewardedInterstitial(String placement);

    String getAppVersion();

    /**
     * Shares its first seven parameters with reportAdImpression, which adds source before extra.
     */
    void reportAdLoad(int type, int status, String placement, String network, int duration, String unitId,
            String sessionId, String extra);

    String getBuildNumber();

    void showNotice();

    String getDeviceName();

    void queryProducts(int type, SdkManager.ResultCallback callback);

    void setGuildName(String guildName);

    void setGuildId(String guildId);

    void setSdkConfig(String config);

    String getBundleId();

    void reportAchievement(String achievementId, String value);

    void setProfile(String profile);

    String getUserToken();

    void showPushSettings();

    void setServerUrl(String url);

    /**
     * Takes a CompletionCallback from the SDK task package; no other member uses that type.
     */
    void setCompletion(CompletionCallback completion);

    /**
     * These six hooks share the names and LifecycleOwner parameter of androidx
     * DefaultLifecycleObserver, but this interface does not extend it. An implementation receives
     * them only when something calls them directly or when it also implements that observer
     * interface and is registered.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void showGiftCode();

    void setScreenMode(int mode);

    void showMailbox();

    String urlEncode(String text);

    /**
     * placement comes before type here, the reverse of reportAdLoad and reportAdImpression, which
     * begin with type.
     */
    void reportAdFail(String placement, int type, String network, String unitId, int code, String message,
            String sessionId, String extra);

    void setAvatar(String avatar);

    int getCpuCount();

    void setDisplayName(String displayName);

    /**
     * price is a float here, while reportPurchase passes the price as a String.
     */
    void reportPurchaseDetail(String orderId, String productId, String productName, float price, String currency,
            String payType, String extra);

    boolean isPortrait();

    void showBindDialog();

    boolean hasConfig(String key);

    void startRecording();

    void setDebugEnabled(boolean enabled);

    void setRegion(String region);

    void setEnvironment(String environment);

    void stopRecording();

    void reportInstall(String source, String referrer);

    void reportReward(int type, String name, String placement, float amount, int count);

    void setAppId(String appId);

    void setAdMargin(int horizontal, int vertical);

    boolean isAdShowing(String placement);

    void loadFullScreenAd(String placement);

    void reportSkill(int skillId, int level, int result, String extra);

    void reportFriend(String friendId, String action);

    void setBannerVisible(boolean visible, String placement);

    void showFullScreenAd(String placement);

    void reportExchange(String from, String to, float rate);

    void setTrackingEnabled(boolean enabled);

    String getSimOperator();

    void setPlatform(String platform);

    void showForum();

    String httpGet(String url, String params);

    void showInterstitialAd(String placement);

    void reportChat(String channel, String senderId, String receiverId, String content);

    void reportSignIn(String userId, String day);

    String getLocalizedString(int id, String defaultValue);

    /**
     * Starts with placement then type, like reportAdFail, and has nine parameters ending in
     * source, channel and extra.
     */
    void reportAdRequest(String placement, int type, String network, String unitId, int count, String sessionId,
            String source, String channel, String extra);

    void reportAdImpression(int type, int status, String placement, String network, int duration, String unitId,
            String sessionId, String source, String extra);

    void reportCurrency(String currency, int amount, String reason);

    /**
     * Begins with type then placement, unlike reportAdFail and reportAdRequest.
     */
    void reportAdReward(int type, String placement, int amount, int count, int status, String network,
            String sessionId, String extra);

    void showShop();

    void showCheckIn();

    void setAdOpacity(int type, float opacity);

    boolean isTablet();

    boolean isForeground();

    String getSdkName();

    void reportBalance(String currency, String account, float balance);

    void loadVideo(String placement);

    String getErrorMessage(int code);

    int getAdCount(String placement);

    void showDialog(String message);

    int getAvailableStorage();

    void showLottery();

    String getClientId();

    void showSignInDialog();

    void showRankList();

    void showActivityCenter();

    void reportPayFail(int code, String message);

    void reportFeedback(String type, String content);

    boolean isNightMode();
}
