/*
 * Holds a remotely supplied set of flags, numbers and strings in static fields and fills them from
 * two sources. scheduleConfigLoad posts a delayed task that parses the SDK's notice text as JSON
 * and stores its top-level values through the setters. It then parses four of those stored strings
 * again as nested JSON objects and spreads their values into further fields. registerSdkCallback
 * waits for the SDK's ready state and derives three booleans by comparing values from
 * com.config.RemoteConfig against fixed strings. The two paths write separate fields, so the order
 * in which they run does not change what either one stores.
 */
package app.ad.image;

import android.text.TextUtils;

import app.config.AppConfig;
import app.net.report.Event;
import app.net.report.SdkManager;
import app.net.report.Status;
import app.util.AppLog2;
import app.util.MainThread;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Used as the log tag for every AppLog2 call in this class; no shown code assigns it.
     */
    public static String screenWidth = "XFounConfig";

    /**
     * Booleans set from top-level integers in the notice: any nonzero value gives true, while zero
     * or a missing key gives false.
     */
    public static boolean splashVisible;
    public static boolean autoSkip;
    public static boolean appName;
    public static boolean imagePath;

    /**
     * Starts as null, then receives the raw text of a nested JSON object, or "" when the key is
     * absent. scheduleConfigLoad parses that text again to fill bottomMargin, permissions,
     * StringEncoder and cacheEnabled. TextUtils.isEmpty treats both null and "" as empty, so no
     * nested parse runs before a value arrives.
     */
    public static String textColor;

    public static String Digest = "";

    /**
     * These three are set only by the ready-state listener in registerSdkCallback, never by the
     * notice loader.
     */
    public static boolean screenHeight;
    public static boolean extras;
    public static boolean networkType;

    /**
     * Filled from the nested object held in showAds, with -1 when its key is missing; it stays 0
     * until that nested parse succeeds.
     */
    public static int PathResolver;

    /**
     * These fields come from different sources. logEnabled, privacyAccepted, brandName, title,
     * footerText and updateEnabled come from the top level of the notice. timeout, bannerMargin
     * and cacheEnabled come from nested objects.
     */
    public static int logEnabled;
    public static int timeout;
    /**
     * Starts at -1, like StringEncoder, permissions and bottomMargin. This matches the fallback
     * the nested parse stores for a missing key, so -1 means no value both before and after
     * loading.
     */
    public static int cacheEnabled = -1;
    public static int privacyAccepted;
    public static int brandName;
    public static int bannerMargin;
    public static int title;
    public static int footerText;
    public static int updateEnabled;

    /**
     * These three hold raw JSON text copied from the notice, and each non-empty one is parsed
     * again into its own group of fields. showAds feeds PrefsStore, timeout, PathResolver and
     * bannerMargin; animated feeds needAgreement, showFeature, statisticsEnabled and titleText;
     * splashEnabled feeds fullScreen, AdRouter, debugMode and Digest.
     */
    public static String showAds = "";
    public static String animated = "";
    public static String splashEnabled = "";

    /**
     * Top-level string from the notice, stored as "" when missing; setUserAgent can also set it
     * directly.
     */
    public static String userAgent = "";

    /**
     * Filled from the nested object in animated, with -1 when a key is missing; each stays 0 until
     * that nested parse succeeds.
     */
    public static int needAgreement;
    public static int showFeature;
    public static int statisticsEnabled;
    public static int titleText;

    /**
     * Top-level ints with 0 as the fallback; the loader logs both of them in a single line after
     * reading them.
     */
    public static int description;
    public static int headline;

    public static int logoText;
    public static int summary;
    public static int instance;

    /**
     * Filled from the nested object in splashEnabled using optString, so a missing key stores "".
     */
    public static String AdRouter = "";
    public static String fullScreen = "";
    public static String debugMode = "";
    public static String tags = "";
    public static String footnote = "";

    /**
     * PrefsStore starts at 0, while the next three start at -1. After a successful nested parse,
     * all four hold -1 for a missing key.
     */
    public static int PrefsStore;
    public static int StringEncoder = -1;
    public static int permissions = -1;
    public static int bottomMargin = -1;

    public static String getScreenWidth() {
        return screenWidth;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Like every setter here, stores the argument in the static field and returns it unchanged, so
     * a value can be set and reused in one expression.
     */
    public static String setUserAgent(String userAgent) {
        RemoteConfig.userAgent = userAgent;
        return userAgent;
    }

    public static int getBannerMargin() {
        return bannerMargin;
    }

    public static String getTextColor() {
        return textColor;
    }

    public static String getTags() {
        return tags;
    }

    public static String setTags(String tags) {
        RemoteConfig.tags = tags;
        return tags;
    }

    public static int getPermissions() {
        return permissions;
    }

    public static int setPermissions(int permissions) {
        RemoteConfig.permissions = permissions;
        return permissions;
    }

    public static int getStringEncoder() {
        return StringEncoder;
    }

    public static int getCacheEnabled() {
        return cacheEnabled;
    }

    public static int getBrandName() {
        return brandName;
    }

    public static int getHeadline() {
        return headline;
    }

    public static int setHeadline(int headline) {
        RemoteConfig.headline = headline;
        return headline;
    }

    public static int getDescription() {
        return description;
    }

    public static int getSummary() {
        return summary;
    }

    public static int getLogoText() {
        return logoText;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static int getInstance() {
        return instance;
    }

    public static int getLogEnabled() {
        return logEnabled;
    }

    public static int getPathResolver() {
        return PathResolver;
    }

    public static int getUpdateEnabled() {
        return updateEnabled;
    }

    public static int getNeedAgreement() {
        return needAgreement;
    }

    public static int getTitle() {
        return title;
    }

    public static int getFooterText() {
        return footerText;
    }

    public static String getAnimated() {
        return animated;
    }

    public static String getSplashEnabled() {
        return splashEnabled;
    }

    public static String getShowAds() {
        return showAds;
    }

    public static String getAdRouter() {
        return AdRouter;
    }

    public static String getFullScreen() {
        return fullScreen;
    }

    public static String getDebugMode() {
        return debugMode;
    }

    public static String getDigest() {
        return Digest;
    }

    public static int getPrivacyAccepted() {
        return privacyAccepted;
    }

    public static int getStatisticsEnabled() {
        return statisticsEnabled;
    }

    public static int getShowFeature() {
        return showFeature;
    }

    public static int getTitleText() {
        return titleText;
    }

    public static int getBottomMargin() {
        return bottomMargin;
    }

    public static int getPrefsStore() {
        return PrefsStore;
    }

    public static boolean isAppName() {
        return appName;
    }

    public static boolean isScreenHeight() {
        return screenHeight;
    }

    public static boolean isExtras() {
        return extras;
    }

    public static boolean isImagePath() {
        return imagePath;
    }

    public static boolean isNetworkType() {
        return networkType;
    }

    public static boolean isSplashVisible() {
        return splashVisible;
    }

    public static String getFootnote() {
        return footnote;
    }

    public static String setFootnote(String footnote) {
        RemoteConfig.footnote = footnote;
        return footnote;
    }

    public static boolean isAutoSkip() {
        return autoSkip;
    }

    public static boolean setSplashVisible(boolean splashVisible) {
        RemoteConfig.splashVisible = splashVisible;
        return splashVisible;
    }

    public static String setDebugMode(String debugMode) {
        RemoteConfig.debugMode = debugMode;
        return debugMode;
    }

    public static String setFullScreen(String fullScreen) {
        RemoteConfig.fullScreen = fullScreen;
        return fullScreen;
    }

    public static int setTitleText(int titleText) {
        RemoteConfig.titleText = titleText;
        return titleText;
    }

    public static int setTimeout(int timeout) {
        RemoteConfig.timeout = timeout;
        return timeout;
    }


    public static int setTitle(int title) {
        RemoteConfig.title = title;
        return title;
    }


    // Returns the value unchanged; nothing is stored.
    public static String passThrough(String value) {
        return value;
    }

    public static String setDigest(String digest) {
        Digest = digest;
        return digest;
    }

    public static int setPathResolver(int pathResolver) {
        PathResolver = pathResolver;
        return pathResolver;
    }

    public static int setPrivacyAccepted(int privacyAccepted) {
        RemoteConfig.privacyAccepted = privacyAccepted;
        return privacyAccepted;
    }

    public static boolean setAutoSkip(boolean autoSkip) {
        RemoteConfig.autoSkip = autoSkip;
        return autoSkip;
    }

    public static int setBrandName(int brandName) {
        RemoteConfig.brandName = brandName;
        return brandName;
    }

    public static String setAdRouter(String adRouter) {
        AdRouter = adRouter;
        return adRouter;
    }

    public static boolean setAppName(boolean appName) {
        RemoteConfig.appName = appName;
        return appName;
    }

    public static String setTextColor(String textColor) {
        RemoteConfig.textColor = textColor;
        return textColor;
    }

    public static boolean setNetworkType(boolean networkType) {
        RemoteConfig.networkType = networkType;
        return networkType;
    }

    public static boolean setScreenHeight(boolean screenHeight) {
        RemoteConfig.screenHeight = screenHeight;
        return screenHeight;
    }

    public static boolean setExtras(boolean extras) {
        RemoteConfig.extras = extras;

        return extras;
    }

    public static int setLogoText(int logoText) {
        RemoteConfig.logoText = logoText;
        return logoText;
    }

    public static int setSummary(int summary) {
        RemoteConfig.summary = summary;
        return summary;
    }

    public static int setInstance(int instance) {
        RemoteConfig.instance = instance;
        return instance;
    }

    public static int setLogEnabled(int logEnabled) {
        RemoteConfig.logEnabled = logEnabled;

        return logEnabled;
    }

    public static int setFooterText(int footerText) {
        RemoteConfig.footerText = footerText;
        return footerText;
    }

    public static int setPrefsStore(int prefsStore) {
        PrefsStore = prefsStore;
        return prefsStore;
    }

    public static int setCacheEnabled(int cacheEnabled) {
        RemoteConfig.cacheEnabled = cacheEnabled;
        return cacheEnabled;
    }

    public static int setBannerMargin(int bannerMargin) {
        RemoteConfig.bannerMargin = bannerMargin;
        return bannerMargin;
    }

    public static int setBottomMargin(int bottomMargin) {
        RemoteConfig.bottomMargin = bottomMargin;
        return bottomMargin;
    }

    public static String setShowAds(String showAds) {
        RemoteConfig.showAds = showAds;
        return showAds;
    }

    public static int setStringEncoder(int value) {
        StringEncoder = value;
        return value;
    }

    public static int setUpdateEnabled(int updateEnabled) {
        RemoteConfig.updateEnabled = updateEnabled;
        return updateEnabled;
    }

    public static int setNeedAgreement(int needAgreement) {
        RemoteConfig.needAgreement = needAgreement;
        return needAgreement;
    }

    public static String setSplashEnabled(String splashEnabled) {
        RemoteConfig.splashEnabled = splashEnabled;
        return splashEnabled;
    }

    public static boolean setImagePath(boolean imagePath) {
        RemoteConfig.imagePath = imagePath;
        return imagePath;
    }

    public static String setAnimated(String animated) {
        RemoteConfig.animated = animated;
        return animated;
    }

    public static int setDescription(int description) {
        RemoteConfig.description = description;
        return description;
    }

    public static int setShowFeature(int showFeature) {
        RemoteConfig.showFeature = showFeature;
        return showFeature;
    }

    public static int setStatisticsEnabled(int statisticsEnabled) {
        RemoteConfig.statisticsEnabled = statisticsEnabled;
        return statisticsEnabled;
    }

    // After a 7 second delay, reads the config notice from the SDK and applies its values.
    public static void scheduleConfigLoad() {
        // Each call to scheduleConfigLoad posts a new task, and each task reloads the fields from
        // whatever notice exists when it runs.
        Runnable configLoader = new Runnable() {
            @Override
            public void run() {
                // Looked up inside the task, so the config seen is the one the SDK holds when the
                // delay ends, not when the task was scheduled.
                SdkManager sdkManager = SdkManager.getSharedInstance();
                AppConfig
                        appConfig = sdkManager.getAppConfig();
                // With no AppConfig yet, the task ends without touching any field, and nothing
                // here retries it.
                if (appConfig != null) {
                    // The raw notice is logged before the empty check, so an absent notice is
                    // logged too.
                    String configJson = appConfig.getNotice();
                    AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 57) + configJson);
                    // A null or empty notice also leaves every field as it was.
                    if (!TextUtils.isEmpty(configJson)) {
                        try {
                            // From here to the catch, a parse failure stops the loader at that
                            // step. Fields already set keep their new values, and all later fields
                            // keep their old ones.
                            JSONObject jsonObject = new JSONObject(configJson);

                            // optInt with no fallback stores 0 for a missing or non-numeric value.
                            setDescription(jsonObject.optInt(StringDecoder2.decodeString(new byte[]{}, 155)));
                            setHeadline(jsonObject.optInt(StringDecoder2.decodeString(new byte[]{}, 212)));
                            setSummary(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 10)));
                            setFooterText(jsonObject.optInt(StringDecoder2.decodeString(new byte[]{}, 34)));
                            setBrandName(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 106)));
                            // Turns an integer into a flag. For example, 2 or -1 give true, while
                            // 0, a missing key or non-numeric text give false.
                            setAutoSkip(jsonObject.optInt(StringDecoder2.decodeString(new byte[]{}, 52), 0) != 0);
                            setAppName(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 161), 0) != 0);
                            setImagePath(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 60), 0) != 0);
                            setSplashVisible(jsonObject.optInt(StringDecoder2.decodeString(new byte[]{}, 4), 0) != 0);
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 68) + isAutoSkip() + StringDecoder2.decodeString(new byte[]{}, 218) + isAppName() + StringDecoder.decodeString(new byte[]{}, 81) + isImagePath() + StringDecoder.decodeString(new byte[]{}, 212) + isSplashVisible());
                            // The "" fallback keeps textColor non-null once loading reaches this
                            // line. The later isEmpty check then skips the nested parse only when
                            // the key is absent or empty.
                            setTextColor(jsonObject.optString(StringDecoder2.decodeString(new byte[]{}, 177), ""));
                            passThrough(jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 76)));
                            // optString yields "" for a missing key, whether or not a fallback is
                            // passed.
                            setUserAgent(jsonObject.optString(StringDecoder2.decodeString(new byte[]{}, 169), ""));
                            setTags(jsonObject.optString(StringDecoder2.decodeString(new byte[]{}, 190), ""));
                            setInstance(jsonObject.optInt(StringDecoder2.decodeString(new byte[]{}, 246)));
                            setShowAds(jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 81)));
                            setAnimated(jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 129)));
                            setSplashEnabled(jsonObject.optString(StringDecoder2.decodeString(new byte[]{}, 37)));
                            setTitle(jsonObject.optInt(StringDecoder2.decodeString(new byte[]{}, 237)));
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 217) + getInstance());
                            // Logs one of two fixed messages: the first only when title is exactly
                            // 1, while any other value, including 0, picks the second.
                            AppLog2.logDebugWithTrace(getScreenWidth(), getTitle() == 1 ? StringDecoder.decodeString(new byte[]{}, 80) : StringDecoder2.decodeString(new byte[]{}, 173));
                            AppLog2.logDebugWithTrace(getScreenWidth(), getFooterText() == 1 ? StringDecoder.decodeString(new byte[]{}, 18) : StringDecoder2.decodeString(new byte[]{}, 66));
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 207) + getUserAgent());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 169) + getTags());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 104) + getSummary());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 167) + getBrandName());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 30) + isAutoSkip());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 169) + isAppName());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 27) + getDescription() + StringDecoder.decodeString(new byte[]{}, 217) + getHeadline());

                            // This nested parse must come after setTextColor, because it reads the
                            // value back through getTextColor. Invalid JSON here throws and skips
                            // everything after it, including the top-level reads from setLogoText
                            // on.
                            if (!TextUtils.isEmpty(getTextColor())) {
                                JSONObject ob = new JSONObject(getTextColor());
                                // A missing or non-numeric key stores -1. For example, an object
                                // holding just one of the four keys sets that field and stores -1
                                // in the other three.
                                setBottomMargin(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 188), -1));
                                setPermissions(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 242), -1));
                                setStringEncoder(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 3), -1));
                                setCacheEnabled(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 123), -1));
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 72) + getBottomMargin());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 240) + getPermissions());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 198) + getStringEncoder());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 61) + getCacheEnabled());
                            }

                            // Same pattern for splashEnabled, but with string values, so a missing
                            // key stores "" rather than -1.
                            if (!TextUtils.isEmpty(getSplashEnabled())) {
                                JSONObject ob = new JSONObject(getSplashEnabled());
                                setFullScreen(ob.optString(StringDecoder.decodeString(new byte[]{}, 238)));
                                setAdRouter(ob.optString(StringDecoder.decodeString(new byte[]{}, 132)));
                                setDebugMode(ob.optString(StringDecoder.decodeString(new byte[]{}, 32)));
                                setDigest(ob.optString(StringDecoder.decodeString(new byte[]{}, 48)));
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 231) + getFullScreen());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 154) + getAdRouter());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 62) + getDebugMode());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 2) + getDigest());
                            }

                            // Reads the text stored by setShowAds above. An empty string skips
                            // this block and leaves PrefsStore, timeout, PathResolver and
                            // bannerMargin unchanged rather than resetting them to -1.
                            if (!TextUtils.isEmpty(getShowAds())) {
                                JSONObject ob = new JSONObject(getShowAds());
                                setPrefsStore(ob.optInt(StringDecoder.decodeString(new byte[]{}, 151), -1));
                                setTimeout(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 32), -1));
                                setPathResolver(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 122), -1));
                                setBannerMargin(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 80), -1));
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 123) + getPrefsStore());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 175) + getTimeout());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 187) + getPathResolver());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 217) + getBannerMargin());
                            }

                            // Same pattern for animated, filling needAgreement, showFeature,
                            // statisticsEnabled and titleText with -1 for missing keys.
                            if (!TextUtils.isEmpty(getAnimated())) {
                                JSONObject ob = new JSONObject(getAnimated());
                                setNeedAgreement(ob.optInt(StringDecoder.decodeString(new byte[]{}, 198), -1));
                                setShowFeature(ob.optInt(StringDecoder.decodeString(new byte[]{}, 63), -1));
                                setStatisticsEnabled(ob.optInt(StringDecoder2.decodeString(new byte[]{}, 70), -1));
                                setTitleText(ob.optInt(StringDecoder.decodeString(new byte[]{}, 12), -1));
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 181) + getNeedAgreement());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 6) + getShowFeature());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 186) + getStatisticsEnabled());
                                AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 98) + getTitleText());
                            }

                            // These top-level reads run only after all four nested blocks succeed
                            // or are skipped. logoText, logEnabled and updateEnabled fall back to
                            // -1, while privacyAccepted falls back to 0.
                            setLogoText(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 156), -1));
                            setFootnote(jsonObject.optString(StringDecoder2.decodeString(new byte[]{}, 16)));
                            setLogEnabled(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 100), -1));
                            setUpdateEnabled(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 156), -1));
                            setPrivacyAccepted(jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 193)));
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder2.decodeString(new byte[]{}, 150) + getLogoText());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 143) + getFootnote());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 186) + getLogEnabled());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 223) + getUpdateEnabled());
                            AppLog2.logDebugWithTrace(getScreenWidth(), StringDecoder.decodeString(new byte[]{}, 109) + getPrivacyAccepted());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The delay is 7000 milliseconds. The SDK lookup happens inside the task, so scheduling
        // reads nothing.
        MainThread.postDelayed(configLoader, 7000L);
    }

    // Once the SDK reports it is ready, reads the remote switches and logs their state.
    public static void registerSdkCallback() {

        // Logged once at registration, before any state change arrives.
        AppLog2.logDebugWithTrace(screenWidth, StringDecoder2.decodeString(new byte[]{}, 105));

        // The listener stays attached and is called on every state change; only the matching pair
        // below does any work.
        SdkManager.getSharedInstance().addStateListener(new SdkManager.StateListener() {
            @Override
            public void onStateChanged(final Event event, final Status status) {
                // Both the event and the status must be READY; any other combination, including
                // READY for only one of them, is ignored. If the pair arrives more than once, the
                // three flags are recomputed each time.
                if (event == Event.READY && status == Status.READY) {
                    // The fully qualified name is needed because that class shares the simple name
                    // RemoteConfig with this one. Each flag is true only when the fetched value
                    // equals the decoded string exactly, since String.equals is case-sensitive.
                    setScreenHeight(com.config.RemoteConfig
                            .getConfigValue(StringDecoder.decodeString(new byte[]{}, 226))
                            .equals(StringDecoder2.decodeString(new byte[]{}, 209)));

                    setExtras(com.config.RemoteConfig
                            .getConfigValue(StringDecoder.decodeString(new byte[]{}, 203))
                            .equals(StringDecoder2.decodeString(new byte[]{}, 22)));

                    setNetworkType(com.config.RemoteConfig
                            .getConfigValue(StringDecoder2.decodeString(new byte[]{}, 22))
                            .equals(StringDecoder2.decodeString(new byte[]{}, 16)));

                    echoFlag(com.config.RemoteConfig
                            .getConfigValue(StringDecoder.decodeString(new byte[]{}, 9))
                            .equals(StringDecoder2.decodeString(new byte[]{}, 6)));

                    echoBoolean(com.config.RemoteConfig
                            .getConfigValue(StringDecoder2.decodeString(new byte[]{}, 166))
                            .equals(StringDecoder.decodeString(new byte[]{}, 153)));

                    // Each log picks one of two messages based on a flag just set, so the output
                    // reflects the values from this ready event.
                    AppLog2.logDebugWithTrace(getScreenWidth(), isScreenHeight() ?
                            StringDecoder.decodeString(new byte[]{}, 63) :
                            StringDecoder.decodeString(new byte[]{}, 177));

                    AppLog2.logDebugWithTrace(getScreenWidth(), isNetworkType() ?
                            StringDecoder2.decodeString(new byte[]{}, 26) :
                            StringDecoder.decodeString(new byte[]{}, 251));

                    AppLog2.logDebugWithTrace(getScreenWidth(), isExtras() ?
                            StringDecoder.decodeString(new byte[]{}, 194) :
                            StringDecoder.decodeString(new byte[]{}, 47));

                    AppLog2.logDebugWithTrace(getScreenWidth(), isExtras() ?
                            StringDecoder2.decodeString(new byte[]{}, 198) :
                            StringDecoder2.decodeString(new byte[]{}, 240));
                }
            }
        });
    }

    // Returns the value unchanged; nothing is stored.
    public static boolean echoFlag(boolean flag) {
        return flag;
    }

    // Returns the value unchanged; nothing is stored.
    public static boolean echoBoolean(boolean check) {
        return check;
    }

}
