/*
 * Each list lives in the app's private preferences as a JSON array string under its key. Every
 * call reads the whole array, changes it and writes it back, so nothing is cached between calls.
 * Plain order-id lists and record lists share the read and save helpers but are searched
 * differently: ids by the string itself, records by one named field. checkOrderStatus sends its
 * answer to each listener registered through shown, and createDialog ties the dialog's dismissal
 * to the order's result code.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

import app.messaging.listener.Handler2;
import app.messaging.model.Profile;
import app.messaging.model.Request2;
import app.net.report.SdkManager;
import app.util.AppLog2;
import sdk.core.pay.listener.OrderQueryListener;
import sdk.core.pay.model.OrderInfo;
import sdk.core.pay.model.OrderRecord;
import sdk.core.pay.model.QueryResult;

/**
 * The pay layer's order store (order ids and paid-order records kept in lists by key, in the app's preferences),
 * its order-status check and the pay-choice dialog.
 * The order server's address is hidden, so a status check fails: its listeners hear "not successful".
 */
public class DialogHelper {
    private static final String TAG = "DialogHelper";
    /**
     * Name of the preferences file that holds every list and order message kept here.
     */
    private static final String PREFS = "pay_orders";

    public interface DetailCallback {
        void onDetail(Request2 entity, Profile result);
    }

    public interface OrderCallback {
        void onResult(PaymentSettings settings);
    }

    private static DialogHelper instance;

    public DetailCallback detailCallback;
    /**
     * Copy-on-write lets checkOrderStatus iterate while another thread registers a listener,
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<OrderQueryListener> queryListeners = new CopyOnWriteArrayList<>();

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkManager.getSharedInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "[]", and stored text that does not parse also gives an empty array,
     * so callers never get null.
     */
    private JSONArray list(String key) {
        try {
            return new JSONArray(prefs().getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void saveList(String key, JSONArray array) {
        prefs().edit().putString(key, array.toString()).apply();
    }

    /**
     * With field null, each element is compared whole; otherwise only JSONObject elements are
     * checked by that field. A null value matches nothing. Example: for ["a","b"] with field null,
     * the value "b" gives 1 and "c" gives -1.
     */
    private int indexOf(JSONArray array, String field, String value) {
        for (int i = 0; i < array.length(); i++) {
            Object o = array.opt(i);
            Object v = field == null ? o : (o instanceof JSONObject ? ((JSONObject) o).opt(field) : null);
            if (value != null && value.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(DetailCallback callback) {
        this.detailCallback = callback;
    }

    /** Registers a listener of order-status answers. */
    public void shown(OrderQueryListener listener) {
        // Null and an already registered listener are ignored, so each listener hears each answer
        // once.
        if (listener != null && !queryListeners.contains(listener)) {
            queryListeners.add(listener);
        }
    }

    public boolean shouldSkipShow() {
        return false;
    }

    public void appendOrderId(String key, String orderId) {
        JSONArray array = list(key);
        // Appending the same id twice keeps one entry and skips the second save.
        if (indexOf(array, null, orderId) < 0) {
            array.put(orderId);
            saveList(key, array);
        }
    }

    public boolean containsOrder(String key, String orderId) {
        return indexOf(list(key), null, orderId) >= 0;
    }

    public void removeEntry(String key, String orderId) {
        JSONArray array = list(key);
        int i = indexOf(array, null, orderId);
        if (i >= 0) {
            array.remove(i);
            saveList(key, array);
        }
    }

    /** Drops the order's message kept under the key. */
    public void clearOrderMessage(String key, String orderId) {
        // Messages are single strings stored under key + "/" + orderId, apart from the lists; key
        // "paid" with order "7" gives "paid/7".
        prefs().edit().remove(key + "/" + orderId).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Records are appended with no duplicate check, so saving the same record twice stores two
     * entries; if a put throws, nothing is saved.
     */
    public void saveRecord(String key, OrderRecord record) {
        JSONArray array = list(key);
        JSONObject o = new JSONObject();
        try {
            o.put("description", record.getDescription());
            o.put("transNo", record.getTransNo());
        } catch (JSONException e) {
            return;
        }
        array.put(o);
        saveList(key, array);
    }

    public OrderRecord findRecord(String key, String orderNumber) {
        JSONArray array = list(key);
        // Looked up by description, while removeRecord matches by transNo; only the first match is
        // returned.
        int i = indexOf(array, "description", orderNumber);
        if (i < 0) {
            return null;
        }
        JSONObject o = array.optJSONObject(i);
        return new OrderRecord.Builder().setDescription(o.optString("description")).setTransNo(o.optString("transNo")).build();
    }

    public void removeRecord(String key, String transNo) {
        JSONArray array = list(key);
        int i = indexOf(array, "transNo", transNo);
        if (i >= 0) {
            array.remove(i);
            saveList(key, array);
        }
    }

    /**
     * Reported transaction numbers use the plain-id list format, so containsOrder(key, transNo)
     * later tells whether one was already reported.
     */
    public void markReported(String key, String transNo) {
        appendOrderId(key, transNo);
    }

    /**
     * Asks the order server whether the order was shipped. The request cannot reach the hidden server: the
     * query listeners get an unsuccessful result and the handler gets no entity.
     */
    public void checkOrderStatus(String orderId, Handler2 handler) {
        AppLog2.logDebug(TAG, "order status not available (no order server): " + orderId);
        // Each registered listener gets a new QueryResult(false) and an OrderInfo built from the
        // order id.
        for (OrderQueryListener listener : queryListeners) {
            listener.onQueryResult(new QueryResult(false), new OrderInfo(orderId));
        }
        if (handler != null) {
            // The handler is still called, with null for both arguments.
            handler.handle(null, null);
        }
    }

    /** The pay-choice dialog for one order; closing it unpaid ends the order as cancelled. */
    public PromptDialog createDialog(final PaymentSettings settings, final OrderCallback callback) {
        Activity activity = SdkManager.getSharedInstance().getActivity();
        PromptDialog dialog = new PromptDialog(activity, 0, settings.getOrderNo());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Code 0 means paid and is left alone. Any other code becomes 2, which
                // notifyPayResult reports as cancelled, and is passed to the callback when there
                // is one.
                if (settings.getResultCode() == 0) {
                    return;
                }
                settings.setResultCode(2);
                if (callback != null) {
                    callback.onResult(settings);
                }
            }
        });
        return dialog;
    }
}
