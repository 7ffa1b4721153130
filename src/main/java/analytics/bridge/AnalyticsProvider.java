/*
 * Declares the calls an analytics plugin can receive, each with a default body. An implementation
 * overrides only the ones it needs. init is the only call that returns a value, and it defaults to
 * true; every other default has an empty body. The calls fall into groups: lifecycle hooks, custom
 * events, item and currency economy, level progress, account sign-in, common parameters and page
 * tracking.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin as {@code com.talmetec.event.core.AnalyticsManager} keeps it: the manager fans each of its calls out
 * to every loaded provider. A provider answers only the calls its SDK has; the others do nothing.
 */
public interface AnalyticsProvider {
    /**
     * A provider that needs no setup reports success here without overriding anything.
     */
    default boolean init(Context context) { return true; }

    default void applicationAttachBaseContext(Application app) {}

    default void applicationOnCreate(Application app) {}

    default void onCreate(Activity activity) {}

    default void onResume(Activity activity) {}

    default void onPause(Activity activity) {}

    default void onDestroy(Activity activity) {}

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    default void event(Context context, String event) {}

    default void event(Context context, String event, String value) {}

    /**
     * The three event overloads differ only in payload: none, a single string value, or a map of
     * string parameters.
     */
    default void event(Context context, String event, HashMap<String, String> params) {}

    /**
     * Unlike the map form of event, this one also carries an int next to the parameters.
     */
    default void eventValue(Context context, String event, HashMap<String, String> params, int value) {}

    default void crashUpload(String hash, HashMap<String, Object> contents) {}

    default void realTimeUpload(String fileName, HashMap<String, Object> contents) {}

    default void buy(String item, int count, double price) {}

    default void use(String item, int count, double unitPrice) {}

    default void bonus(String item, int count, double unitPrice, int source) {}

    /**
     * This bonus overload carries only a virtual-currency amount and a source, without an item or
     * count.
     */
    default void bonus(double virtualCurrency, int source) {}

    default void pay(double currencyAmount, double virtualCurrency, int paymentType) {}

    /**
     * Adds a currency-type string and a map id to the amounts of the three-argument pay.
     */
    default void pay(double currencyAmount, String currencyType, int paymentType, double virtualCurrency, int mapId) {}

    default void startLevel(String level) {}

    default void failLevel(String level, String cause) {}

    default void finishLevel(String level, String durationSeconds) {}

    default void setPlayerLevel(int level) {}

    default void setOpenGLContext(GL10 gl) {}

    default void profileSignIn(String uniqueId) {}

    /**
     * The two-argument form adds a provider string before the id; profileSignOff takes no id at
     * all.
     */
    default void profileSignIn(String provider, String uniqueId) {}

    default void profileSignOff() {}

    default void setAccountId(String accountId) {}

    default void setFirstLaunchEvent(Context context, List<String> events) {}

    default void trackCustomParameter(String sdk) {}

    default void trackCommonParameter(Map<String, Object> contents) {}

    /**
     * onPageStart and onPageEnd are separate calls that each carry the page name, so a provider
     * that pairs them matches on that name.
     */
    default void onPageStart(String pageName) {}

    default void onPageEnd(String pageName) {}
}
