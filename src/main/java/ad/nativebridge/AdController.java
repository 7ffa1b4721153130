package ad.nativebridge;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ad.banner.view.CloseListener;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * One ad of the ad bridge: its parameters (position, type, unit id, ...), its state, and the path back to the game.
 * Load failures, clicks and the end of a shown ad go to the {@link ResultListener} that the hub (AdManager)
 * installs, which hands them to the game (count 0 = clicked, count 3 = result, status 0 = done, 1 = failed).
 */
public class AdController {
    /** The default kind of ad result. */
    public static final int KIND_DEFAULT = 0;

    /** Parameter keys, as VivoAdManager2.openSplash fills them. */
    public static final String KEY_SLOT_ID = StringDecoder2.decode(new byte[]{}, 131);
    public static final String KEY_APP_ID = StringDecoder2.decode(new byte[]{}, 242);
    public static final String KEY_OPEN_TYPE = StringDecoder2.decode(new byte[]{}, 237);
    public static final String KEY_POSITION = StringDecoder.decodeString(new byte[]{}, 29);
    public static final String KEY_AD_TYPE = StringDecoder2.decode(new byte[]{}, 94);
    public static final String KEY_AD_STYLE = StringDecoder.decodeString(new byte[]{}, 61);

    public static final int STATE_FAILED = -1;
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWING = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_RELEASED = 5;

    private static final String TAG = "AdController";
    private static final AtomicInteger nextId = new AtomicInteger();

    public enum Stage {CLOSE, SHOW, READY, FAILED, WARN, ERROR, CLICK}

    public enum ReportType {CLOSE, DISMISS, FINISH}

    public enum EventType {FAILED, SHOWN}

    public enum Event {SPLASH_SHOW}

    /** Hears what the game must hear about an ad: a click (count 0) or its result (count 3, status 0 done / 1 failed). */
    public interface ResultListener {
        void onAdResult(AdController ad, int count, int status, String code, String msg);
    }

    private static ResultListener resultListener;

    /** Hears that the ad server answered with this ad (whoever opened the ad shows it then). */
    public interface ReadyListener {
        void onReady(AdController ad);
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    private void sendResult(int count, int status, String code, String msg) {
        if (resultListener != null) {
            resultListener.onAdResult(this, count, status, code, msg);
        }
    }

    private final HashMap<String, String> params;
    private final int adId;
    private int state = STATE_NEW;
    private int errorCode = -1;
    private long showTime;
    private String unitId = "";
    private Object adData;
    private CloseListener closeListener;
    private ReadyListener readyListener;

    public AdController(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
        this.adId = nextId.getAndIncrement();
    }

    public int getAdId() {
        return adId;
    }

    /** The game's ad position: the key this ad is known by. */
    public String getKey() {
        return getParam(KEY_POSITION);
    }

    public String getPrefix() {
        return "[" + getKey() + "] ";
    }

    public String getAdType() {
        return getParam(KEY_AD_TYPE);
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public int getAdStyle() {
        return getIntParam(KEY_AD_STYLE);
    }

    /** The ad unit (slot) id of the ad server. */
    public String getCodeId() {
        return getParam(KEY_SLOT_ID);
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    /** The parameter as a number, -1 when unset or not a number. */
    public int getIntParam(String key) {
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public String getReportData() {
        return params.toString();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** How long the ad has been shown, in ms (0 before it shows). */
    public long getDelay() {
        return showTime == 0 ? 0 : System.currentTimeMillis() - showTime;
    }

    /** The resolved unit id of a bridge session. */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** The session's own unit id becomes the ad's slot. */
    public void bindUnitId(String slotId) {
        putParam(KEY_SLOT_ID, slotId);
    }

    /** Takes on the parameters of another request for the same ad. */
    public void attachTo(AdController other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    /** The native ad material (an ad.sdk.core.banner.AdConstants) the ad SDK loaded for this ad. */
    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    // ---- lifecycle ----

    /** The ad server answered with an ad. */
    public void notifyReady() {
        state = STATE_LOADED;
        if (readyListener != null) {
            ReadyListener listener = readyListener;
            readyListener = null;
            listener.onReady(this);
        }
    }

    /** The ad is about to be put on screen. */
    public void beforeShow() {
        state = STATE_SHOWING;
    }

    public void startShowTimer() {
        showTime = System.currentTimeMillis();
    }

    public void notifyShown() {
        state = STATE_SHOWN;
        if (showTime == 0) {
            showTime = System.currentTimeMillis();
        }
    }

    public void notifyClicked() {
        AppLog2.logInfo(TAG, getPrefix() + "click " + adId);
        sendResult(0, 0, "", "");
    }

    /** The ad ends: the game hears that it was shown to the end. */
    public void notifyClose() {
        if (state == STATE_CLOSED || state == STATE_FAILED) {
            return;
        }
        state = STATE_CLOSED;
        sendResult(3, 0, "", "");
    }

    /** The ad is done with: its close listener runs and the hub drops it. */
    public void release() {
        state = STATE_RELEASED;
        if (closeListener != null) {
            CloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }

    public void reportError(String code, String msg) {
        reportError(code, msg, "", "");
    }

    /** The ad could not be loaded or shown: the game hears the failure. */
    public void reportError(String code, String msg, String sdkCode, String sdkMsg) {
        AppLog2.logInfo(TAG, getPrefix() + "error " + code + " " + msg + " " + sdkCode + " " + sdkMsg);
        try {
            errorCode = Integer.parseInt(sdkCode);
        } catch (NumberFormatException e) {
            errorCode = 0;
        }
        if (state == STATE_FAILED) {
            return;
        }
        state = STATE_FAILED;
        sendResult(3, 1, code, msg);
    }

    public void reportEvent(String event, String value) {
        reportEvent(event, value, "", "");
    }

    /** Ad statistics event (the report server is not rebuilt: logged only). */
    public void reportEvent(String event, String value, String extra1, String extra2) {
        AppLog2.logDebug(TAG, getPrefix() + event + " " + value + " " + extra1 + " " + extra2);
    }

    public static void logEvent(String event, Stage stage, String slotId) {
        AppLog2.logDebug(TAG, event + " " + stage + " " + slotId);
    }

    public static void report(String value, ReportType type, String extra) {
        AppLog2.logDebug(TAG, value + " " + type + " " + extra);
    }

    public static void reportEvent(String value, EventType type, String data) {
        AppLog2.logDebug(TAG, value + " " + type + " " + data);
    }

    public static void reportEvent(String slotId, Event event, long delay) {
        AppLog2.logDebug(TAG, slotId + " " + event + " " + delay);
    }
}
