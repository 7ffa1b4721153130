/*
 * Keeps a rolling record of recent outcomes for sources that pass a substring filter, and sends
 * reports when that record or a set of counters crosses fixed limits. recordHit and onEvent each
 * write one slot of a 16-slot ring, under a lock on the history array, so that cursor and
 * errorCount stay consistent. onEvent also counts calls, fires one-off reports at fixed counts,
 * and sends a burst report when ten calls arrive within 180 ms. recordRate limits accepted sources
 * to 100 per one-minute window. Every report passes through sendWithParams to both ReportSender
 * and EventTracker.
 */
package ad.nativebridge;

import android.text.TextUtils;

import app.analytics2.EventTracker;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import app.net.report.ReportSender;
import app.singleton.SingletonFactory;
import dispatch.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static strings.decode.StringDecoder.decodeString;
import static strings.decode.StringDecoder2.decode;

public class InterstitialAdManager extends SingletonFactory {
    public static final InterstitialAdManager instance = new InterstitialAdManager();

    private final int MAX_ERRORS = 6;
    private final int MAX_WINDOW = 16;

    // Ring buffer of recent outcomes: 1 = hit, 2 = error.
    public final int[] history = new int[MAX_WINDOW];

    /**
     * Number of ring slots that currently hold 2; a slot's old value is checked before it is
     * overwritten so this count stays exact.
     */
    public int errorCount;

    /**
     * Writes since the last reset; the slot written is cursor % 16, so cursor 17 overwrites slot
     * 1.
     */
    public int cursor;

    public int step;

    /**
     * Up to nine call times from onEvent, used for burst detection.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    public int eventCount;

    public int requestCount;

    public long windowStart;

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public final void sendStatus() {
        send(decodeString(new byte[]{}, 75));
        Logger.AppLog2.logDebug(decode(new byte[]{}, 139), decodeString(new byte[]{}, 186));
    }

    public void recordHit(String source) {
        if (!isValid(source)) return;

        synchronized (history) {
            Logger.AppLog2.logInfo(decode(new byte[]{}, 235), decode(new byte[]{34, 77, 35, 74, 62, 81, 35, 112, 24,
                    119, 0, 32, 0, 32, 67, 47, 70, 37, 78, 15, 97, 5, 86, 62, 81, 38, 101, 10, 127, 17, 101, 22, 54,
                    11, 43}, 79) + cursor +
                    decodeString(new byte[]{}, 80) + errorCount);
            int idx = cursor % MAX_WINDOW;
            // Replacing an error with a hit removes that error from the window, so the count drops
            // by one.
            if (history[idx] == 2) errorCount--;

            history[cursor % MAX_WINDOW] = 1;
            cursor++;
        }
    }

    public void sendWithParams(String event, Map<String, String> params) {
        if (params != null) {
            ReportSender.sendReport(event, params);
        } else {
            ReportSender.reportKey(event);
        }
        // Failures in EventTracker are swallowed, so they cannot undo or interrupt the
        // ReportSender call above; the params are copied because sendEvent takes Object values.
        try {
            Map<String, Object> map = new HashMap<>();
            if (params != null) map.putAll(params);
            EventTracker.sendEvent(event, map);
        } catch (Exception ignored) {
        }
    }

    public void send(String event) {
        sendWithParams(event, null);
    }

    public void reportThresholds() {
        switch (step) {
            case 20:
                send(decode(new byte[]{}, 21));
                break;
            case 30:
                send(decode(new byte[]{}, 23));
                break;
            case 40:
                send(decode(new byte[]{}, 7));
                break;
            case 50:
                send(decode(new byte[]{}, 189));
                break;
        }

        // Neither counter is reset in this class, so each case fires only on the call that first
        // reaches that exact value.
        switch (eventCount) {
            case 10:
                send(decode(new byte[]{}, 206));
                break;
            case 20:
                send(decodeString(new byte[]{}, 100));
                break;
            case 30:
                send(decodeString(new byte[]{}, 138));
                break;
        }
    }

    /**
     * Rejects null or empty input, and otherwise rejects any source containing one of three
     * substrings, ignoring case.
     */
    public final boolean isValid(String source) {
        if (TextUtils.isEmpty(source)) return false;
        String lower = source.toLowerCase();
        return !lower.contains(decode(new byte[]{}, 104)) && !lower.contains(decodeString(new byte[]{}, 174)) && !lower.contains(decode(new byte[]{}, 224));
    }

    public final void sendFinal() {
        send(decode(new byte[]{}, 115));
        Logger.AppLog2.logDebug(decodeString(new byte[]{}, 83), decode(new byte[]{}, 108));
    }

    public void reportWithParams(Map<String, String> params) {
        sendWithParams(decode(new byte[]{}, 51), params);
        Logger.AppLog2.logDebug(decodeString(new byte[]{}, 143), decodeString(new byte[]{}, 215));
    }

    public void recordRate(String source) {
        if (!isValid(source)) return;
        String msg = decodeString(new byte[]{}, 204) + requestCount + decode(new byte[]{}, 176) + windowStart;
        Logger.AppLog2.logInfo(decodeString(new byte[]{}, 100), msg);

        // A negative interval means the clock went backwards; both that and a gap over 60 s start
        // a fresh window.
        long interval = Utils.currentTimeMillis() - windowStart;
        if (interval > 60000 || interval < 0) {
            windowStart = Utils.currentTimeMillis();
            requestCount = 0;
        }
        requestCount++;
        // The 101st accepted source in one window triggers a status report and restarts the count.
        if (requestCount > 100) {
            windowStart = Utils.currentTimeMillis();
            requestCount = 0;
            sendStatus();
        }
    }

    public void onEvent(String source) {
        step++;
        if (source.equals(decode(new byte[]{}, 224))) {
            eventCount++;
        }

        // Fills to nine stored times; on the tenth call, if now minus the oldest time is 180 ms or
        // less, the list is cleared and a burst report is sent; otherwise the window slides by
        // one.
        if (timestamps.size() < 9) {
            timestamps.add(Utils.currentTimeMillis());
        } else if (timestamps.size() == 9) {
            long diff = Utils.currentTimeMillis() - timestamps.get(0);
            if (diff <= 180) {
                timestamps.clear();
                send(decodeString(new byte[]{}, 192));
            } else {
                timestamps.remove(0);
                timestamps.add(Utils.currentTimeMillis());
            }
        }

        // Counting and threshold reports happen even for sources that the filter below rejects;
        // only the ring update is skipped.
        reportThresholds();

        if (!isValid(source)) return;

        synchronized (history) {
            Logger.AppLog2.logInfo(decodeString(new byte[]{}, 61),
                    decodeString(new byte[]{}, 191) + cursor + decode(new byte[]{}, 212) + errorCount);

            int idx = cursor % MAX_WINDOW;
            // Overwriting a slot that already holds an error keeps the count unchanged, since one
            // error replaces another.
            if (history[idx] != 2) errorCount++;

            history[cursor % MAX_WINDOW] = 2;
            cursor++;
            Logger.AppLog2.logInfo(decodeString(new byte[]{}, 164),
                    decodeString(new byte[]{}, 165) + cursor + decode(new byte[]{}, 116) + errorCount);

            // Six errors among the last 16 outcomes send the final report; the counters are then
            // reset and the ring is zeroed by copying from a fresh array.
            if (errorCount >= MAX_ERRORS) {
                sendFinal();
                cursor = 0;
                errorCount = 0;
                System.arraycopy(new int[MAX_WINDOW], 0, history, 0, MAX_WINDOW);
            }
        }
    }
}
