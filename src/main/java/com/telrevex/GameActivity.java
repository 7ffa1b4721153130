/*
 * Bridges a Unity game to a native SDK: GameActivity extends the Unity player activity, forwards
 * almost every call made from the game to the SdkManager singleton, and turns SDK results back
 * into UnityPlayer.UnitySendMessage calls. Results come back through EventBus: SDK callbacks post
 * ActionArgs, OrderParams or String events, and the main-thread subscribers event(ActionArgs),
 * adevent and event(String) pick a CallUnity method by code. Each CallUnity method joins its
 * fields with decoded separators into one message string. onCreate must run first, because it
 * registers with EventBus, sets gameManager and adds SdkManager as an observer of the Lifecycle
 * held by ActivityLifecycleHelper, which also receives most lifecycle callbacks. Payment results
 * are kept in three lists that the Get and Clear methods read and prune, and calls that touch UI
 * are posted through MainThreadRunner while the rest run on the caller's thread.
 */
package com.telrevex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.AppLog2;
import app.util.MainThreadRunner;
import app.util.StringCodec;
import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocatorHolder;
import gamesdk.client.common.base.services.box.BoxCallback;
import gamesdk.client.common.base.services.view.PrimaryConfigView;
import gamesdk.client.common.base.services.view.SecondaryConfigView;
import app.toast.DensityUtils2;
import app.config.AppConfig;
import app.settings.ConfigManager;
import app.cdkey.ui.ActionArgs;
import app.cdkey.ui.ActivityLifecycleHelper;
import app.cdkey.ui.OrderParams;
import app.cdkey.ui.SdkManager;
import ads.placement.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the LifecycleOwner by handing out the Lifecycle held in gameLifecycle, which is what
 * lets init() register SdkManager as an observer.
 */
public class GameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Shared by every tap strip that test() adds; both are reset to zero in onCreate and again
     * after a fifth qualifying tap.
     */
    private long clickStartTime; //第一次点击的起始时间
    private int clickTime;       //点击的次数
    /**
     * Set in init(); isExistModule, onKeyDown, onKeyUp, onPause and onResume read this field
     * directly instead of calling getInstance(), so they depend on onCreate having run.
     */
    public SdkManager gameManager;
    /**
     * Built with this activity at construction; it owns the Lifecycle returned by getLifecycle()
     * and receives the lifecycle, intent, activity-result, back-key and focus callbacks this class
     * overrides.
     */
    public ActivityLifecycleHelper gameLifecycle = new ActivityLifecycleHelper(this);
    /**
     * Log tag passed to AppLog2 by most log calls in this class.
     */
    private String TAG = StringDecoder2.decode(new byte[]{}, 98);
    /**
     * Pay ids parsed from nstatus in PayResultCallUnity; ClearPayList removes one matching entry
     * and GetPayList copies them into an int array. Like the two lists below, this is a plain
     * ArrayList with no locking.
     */
    public ArrayList<Integer> payList = new ArrayList<Integer>();
    /**
     * Each entry is the order id joined to the status with a decoded separator; ClearTradeIdList
     * matches by substring, so passing an order id removes the first entry that contains it.
     */
    public ArrayList<String> tradeList = new ArrayList<String>();
    /**
     * Like tradeList but with the status message appended as a third field; read by
     * GetLostTradeInfoList and pruned by ClearTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<String>();

    /**
     * Static, so it can be called without an activity reference; it reaches the SDK only through
     * SdkManager.getInstance().
     */
    public static void contentLayoutMoveUp() {
        SdkManager.getInstance().contentLayoutMoveUp();
    }

    /**
     * Packs a permission request outcome into one JSON object and sends it to Unity as text. The
     * request code and the 0 to 3 tag chosen in onRequestPermissionsResult go in as plain fields,
     * next to an array with one object per permission. Any exception is caught and printed, and
     * then nothing is sent.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int permissionsTag) {
        try {
            JSONObject json = new JSONObject();
            JSONArray permissionResults = new JSONArray();
            // With an empty permissions array the loop adds nothing, and an empty result array is
            // still sent.
            for (int i = 0; i < permissions.length; i++) {
                // Each element is built as text around the permission name and its grant code and
                // then parsed back, so a name that breaks that text makes JSONObject throw. A
                // grantResults array shorter than permissions throws
                // ArrayIndexOutOfBoundsException; either way the catch below ends the call without
                // a message.
                String permissionJson = StringDecoder.decode(new byte[]{}, 136) + permissions[i] + StringDecoder.decode(new byte[]{}, 127) + grantResults[i]
                        + StringDecoder.decode(new byte[]{}, 193);
                permissionResults.put(new JSONObject(permissionJson));
            }
            json.put(StringDecoder2.decode(new byte[]{}, 133), requestCode);
            json.put(StringDecoder2.decode(new byte[]{}, 229), permissionsTag);
            json.put(StringDecoder.decode(new byte[]{}, 193), permissionResults);
            AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 18) + json.toString());
            // The whole object travels as one string argument of UnitySendMessage.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 159), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from adevent when an OrderParams event has count 0; the raw argument is forwarded
     * unchanged.
     */
    public void AdClickedCall(String arg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 220), arg);
    }

    /**
     * Reports an ad outcome to Unity twice. First it sends a string formatted from seven
     * OrderParams fields and the result flag, then the value of OrderParams.toString() to a second
     * target. adevent calls it with result true when status is 0 and false otherwise.
     */
    public void AdResultCall(boolean result, OrderParams arg) {
        // String.format fills the decoded pattern in argument order, so its conversions must match
        // these eight values in sequence; a mismatched conversion throws an IllegalFormatException
        // that nothing here catches.
        String json = String.format(StringDecoder.decode(new byte[]{}, 139),
                arg.getName(),
                result,
                arg.getCode(),
                arg.getTitle(),
                arg.getLabel(),
                arg.getSubtitle(),
                arg.getSource(),
                arg.isEnabled());

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 46),
                StringDecoder2.decode(new byte[]{}, 133),
                json);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 59), arg.toString());
    }

    public boolean CDKeyIsSupport() {
        return SdkManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to type and returns, so a value recorded twice needs two
     * calls. A value that is absent leaves the list unchanged.
     */
    public void ClearPayList(int type) {
        for (int i = 0; i < payList.size(); i++) {
            // Unboxing to int makes the check below a value comparison; comparing the Integer
            // objects with == would compare references for values outside the small cached range.
            int potentialMatch = payList.get(i);
            if (potentialMatch == type) {
                payList.remove(i);
                return;
            }
        }
    }

    /**
     * Removes the first entry that contains type as a substring, not an exact match. With entries
     * built as order id, separator and status, passing "A1" also matches an entry for "A12" if
     * that entry comes first.
     */
    public void ClearTradeIdList(String type) {
        for (int i = 0; i < tradeList.size(); i++) {
            String potentialMatch = tradeList.get(i);
            if (potentialMatch.contains(type)) {
                tradeList.remove(i);
                return;
            }
        }
    }

    /**
     * Uses the same first-substring-match removal as ClearTradeIdList, applied to tradeInfoList.
     */
    public void ClearTradeInfoList(String type) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            String potentialMatch = tradeInfoList.get(i);
            if (potentialMatch.contains(type)) {
                tradeInfoList.remove(i);
                return;
            }
        }
    }

    /**
     * Copies tradeList into a new array in insertion order and logs each entry. The list itself is
     * left intact, so entries stay until ClearTradeIdList removes them.
     */
    public String[] GetLostTradeIdList() {
        // An empty list yields a zero-length array, not null.
        String[] tradelist = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            String to = tradeList.get(i);
            AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 24) + to);
            tradelist[i] = tradeList.get(i);
        }
        return tradelist;
    }

    /**
     * Returns a snapshot of tradeInfoList; like GetLostTradeIdList, it does not clear anything.
     */
    public String[] GetLostTradeInfoList() {
        String[] tradeInflist = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            tradeInflist[i] = tradeInfoList.get(i);
        }
        return tradeInflist;
    }

    /**
     * Unboxes each stored pay id into a fresh int array, which is empty when no payment has been
     * recorded.
     */
    public int[] GetPayList() {
        int[] pl = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            pl[i] = payList.get(i);
        }
        return pl;
    }

    public void OpenWebGLGame(String Link) {
        SdkManager.getInstance().OpenWebGLGame(Link);
    }

    /**
     * Turns a pay result into the single string Unity receives. Only when type equals the first
     * decoded constant is the order recorded: nstatus is parsed into payList, and two joined
     * strings go into tradeList and tradeInfoList. The other two recognised types only build
     * result, and any other type leaves result empty. event() calls this for ActionArgs code 11,
     * with the four strings in this parameter order.
     */
    public void PayResultCallUnity(String type, String nstatus, String nStatusMsg, String orderid) {
        String result = "";
        if (type.equals(StringDecoder2.decode(new byte[]{}, 217))) {
            try {
                // Integer.parseInt rejects null, empty, non-numeric and out-of-range text with
                // NumberFormatException, which is caught so that the trade lists below are still
                // filled.
                int payId = Integer.parseInt(nstatus);
                payList.add(payId);
            } catch (NumberFormatException e) {
                AppLog2.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 82) + nstatus);
            }
            // The trade lists are appended even when parsing failed, so they can hold entries that
            // payList lacks. Example: orderid "A1" with nstatus "3" adds 3 to payList and "A1",
            // separator, "3" to tradeList.
            String pl = orderid + StringDecoder.decode(new byte[]{}, 103) + nstatus;
            tradeList.add(pl);
            String pi = orderid + StringDecoder2.decode(new byte[]{}, 37) + nstatus + StringDecoder.decode(new byte[]{}, 240) + nStatusMsg;
            tradeInfoList.add(pi);
            AppLog2.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 239) + orderid + StringDecoder.decode(new byte[]{}, 86) + nstatus
                    + StringDecoder2.decode(new byte[]{}, 48) + nStatusMsg);

            result = nstatus + StringDecoder2.decode(new byte[]{}, 123) + nStatusMsg;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 105))) {

            result = nstatus + StringDecoder2.decode(new byte[]{}, 205) + nStatusMsg;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 79))) {

            result = nstatus + StringDecoder2.decode(new byte[]{}, 151) + nStatusMsg;
        }
        // The order id always follows result; for an unrecognised type result is "", so Unity
        // receives just the separator and the order id.
        String tradeId = result + StringDecoder2.decode(new byte[]{}, 210) + orderid;
        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 74) + tradeId);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 59), tradeId);
    }

    /**
     * Analytics wrapper; an overload further down also takes an item name and a count.
     */
    public void TJBonus(double reward, int bonusType) {
        SdkManager.getInstance().bonus(reward, bonusType);
    }

    public void TJBuy(String orderid, int count, double amount) {
        SdkManager.getInstance().buy(orderid, count, amount);
    }

    public void TJChargeResult(String chargeResult) {
        SdkManager.getInstance().TJChargeResult(chargeResult);
    }

    public void TJCustomEvent(String event) {
        SdkManager.getInstance().TJCustomEvent(event);
    }

    public void TJEventValue(String eid, HashMap<String, String> map, int limit) {
        SdkManager.getInstance().TJEventValue(eid, map, limit);
    }

    /**
     * The String overload below parses its two amounts with Double.parseDouble and then calls this
     * same SDK method.
     */
    public void TJPay(double cash, double YD_amount, int self) {
        SdkManager.getInstance().TJPay(cash, YD_amount, self);
    }

    public void TJPayAndBuy(double cash, String buyid, int count, double YD_amount, int self) {
        SdkManager.getInstance().TJPayAndBuy(cash, buyid, count, YD_amount, self);
    }

    /**
     * Fills in the SDK's own default pay type, so the game passes only the order id, amount and
     * status.
     */
    public void TJPayCharge(String orderId, int amount, int status) {
        SdkManager.getInstance().reportPayResult(orderId, SdkManager.getInstance().getDefaultPayType(), amount, status);
    }

    public void TJProfileSignIn(String accountId, String name) {
        SdkManager.getInstance().profileSignIn(accountId, name);
    }

    public void TJProfileSignOff() {
        SdkManager.getInstance().profileSignOff();
    }

    public void TJUse(String item, int count, double amount) {
        SdkManager.getInstance().use(item, count, amount);
    }

    /**
     * Handles ActionArgs code 30. When result equals a decoded sentinel, it is not forwarded: the
     * method issues a fresh AB config request with a decoded tag through ohayooGetAbConfig. Any
     * other result goes straight to Unity.
     */
    public void abConfigCallUnity(String result) {
        AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 37) + result);
        if (result.equals(StringDecoder2.decode(new byte[]{}, 75))) {
            AppLog2.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 182));
            String tag = StringDecoder2.decode(new byte[]{}, 104);
            ohayooGetAbConfig(tag);
        } else {
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 199), result);
        }
    }

    /**
     * Handles ActionArgs codes 28 and 29; the level text is sent as it is.
     */
    public void accountLevelUnity(String level) {
        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 132) + level);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 101), "" + level);
    }

    /**
     * Receives OrderParams events on the main thread. Count 0 is a click and forwards the name to
     * AdClickedCall. Count 3 with a type other than a decoded constant reports a result, a success
     * when status is 0. Any other count, and null args, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(OrderParams args) {
        if (args != null) {
            String place = args.getName();
            String act = args.getType();
            int status = args.getStatus();

            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 90) + args.getCount()
                    + StringDecoder.decode(new byte[]{}, 186) + place);

            if (args.getCount() == 0) {
                AdClickedCall(place);
            } else if (args.getCount() == 3) {
                // For count 3 the type must be non-null, because equals is called on act.
                if (!act.equals(StringDecoder2.decode(new byte[]{}, 227))) {
                    AppLog2.logDebug(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 99) + status);

                    if (status == 0) {
                        AdResultCall(true, args);
                    } else {
                        AdResultCall(false, args);
                    }
                }
            }
        }
    }

    /**
     * Posted through MainThreadRunner, so the SDK call runs on the main thread, not the caller's,
     * and may run after this method returns.
     */
    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * Handles ActionArgs code 24 by sending Unity an age, the raw response and a real-name flag.
     * age starts at 1 and the flag at 0. age is replaced when the top-level key is present, and
     * only when that age is 0 and a data field exists is the field decoded with StringCodec and
     * read as nested JSON for the flag. Example: age 0 with nested flag 1 sends 0, response, 1.
     */
    public void authCertifyCallUnity(String response) {
        AppLog2.logInfo(TAG, response);
        // Empty or null text is reported on its own path, and parsing is skipped.
        if (TextUtils.isEmpty(response)) {
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 35),
                    StringDecoder.decode(new byte[]{}, 100) + response + StringDecoder.decode(new byte[]{}, 59));
            return;
        }

        int age = 1;
        int realNameAuth = 0;
        boolean parsed;
        try {
            // The inner catch handles only JSONException, including one thrown while parsing the
            // decoded data field. Any other throwable reaches the outer handler with whatever age
            // had been read by then.
            try {
                JSONObject body = new JSONObject(response);
                if (body.has(StringDecoder2.decode(new byte[]{}, 206))) {
                    age = body.getInt(StringDecoder2.decode(new byte[]{}, 246));
                    if (age == 0 && body.has(StringDecoder2.decode(new byte[]{}, 72))) {
                        String data = StringCodec.decode(body.getString(StringDecoder.decode(new byte[]{}, 112)));
                        JSONObject dataJson = new JSONObject(data);
                        if (dataJson.has(StringDecoder.decode(new byte[]{}, 222))) {
                            realNameAuth = dataJson.getInt(StringDecoder2.decode(new byte[]{}, 202));
                        }
                    }
                }
                parsed = true;
            } catch (JSONException e) {
                AppLog2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 183));
                parsed = false;
            }
        } catch (Throwable e) {
            // report the failure to Unity before passing the error on
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 15),
                    age + StringDecoder2.decode(new byte[]{}, 108) + response + StringDecoder2.decode(new byte[]{}, 91) + "0");
            throw e;
        }
        // After a JSON failure the flag is sent as a literal 0, even if age had already been read;
        // text that is not JSON at all therefore gives 1, response, 0.
        if (!parsed) {
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 77),
                    age + StringDecoder2.decode(new byte[]{}, 152) + response + StringDecoder.decode(new byte[]{}, 110) + "0");
            return;
        }
        // On the normal path the flag is the value read, or 0 when age was not 0 or the nested key
        // was missing.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 201),
                age + StringDecoder2.decode(new byte[]{}, 180) + response + StringDecoder.decode(new byte[]{}, 90) + realNameAuth);
    }

    public int authState() {
        return SdkManager.getInstance().authState();
    }

    /**
     * Handles ActionArgs code 32; the type number and the data are joined with a decoded separator
     * into one message.
     */
    public void boxCallUnity(int type, String data) {
        AppLog2.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 35) + type);
        AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 78) + data);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 15),
                type + StringDecoder.decode(new byte[]{}, 122) + data);
    }

    public void cashMoney(int type, String openId, String username, float fen, int self) {
        SdkManager.getInstance().cashMoney(type, openId, username, fen, self);
    }

    public void certification(String name, String idCard) {
        SdkManager.getInstance().certification(name, idCard);
    }

    public void checkAndShowDialogIfBlacklist() {
        SdkManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    /**
     * The checked exceptions come from the SdkManager signature and reach the caller unchanged.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return SdkManager.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        SdkManager.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().closeAccount();
            }
        });
    }

    /**
     * The type is captured as final for the posted Runnable, and closeAd runs on the main thread
     * after this returns.
     */
    public void closeAd(final String type) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().closeAd(type);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike openAd and closeAd, which are posted.
     */
    public void closeAutoPos(String pos) {
        SdkManager.getInstance().closeAutoPos(pos);
    }

    public void closeMSGAD(String window) {
        SdkManager.getInstance().closeMSGAD(window);
    }

    public String consumePayOrder(String orderId) {
        return SdkManager.getInstance().consumePayOrder(orderId);
    }

    /**
     * Handles ActionArgs code 25; both values are logged and then joined with a decoded separator.
     */
    public void coolSplashCallUnity(String str, String str1) {
        AppLog2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 30) + str + StringDecoder2.decode(new byte[]{}, 217) + str1);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 97),
                str + StringDecoder.decode(new byte[]{}, 62) + str1);
    }

    public void d(String tag, String msg) {
        SdkManager.getInstance().d(tag, msg);
    }

    /**
     * SdkManager sees every touch first; whatever it does, normal dispatch through super always
     * follows and supplies the return value.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SdkManager.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void downloadApp(String url) {
        SdkManager.getInstance().downloadApp(url);
    }

    /**
     * Main-thread router for ActionArgs: getCode() selects a CallUnity method, and getArgs()
     * supplies its positional arguments cast to the types that code expects. A wrong type or too
     * short an array throws, and unboxing a null into boolean or int throws NullPointerException.
     * Codes 10 and 19, and any value outside 0 to 33, fall to default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ActionArgs args) {
        if (args != null) {
            Object[] arr = args.getArgs();
            switch (args.getCode()) {
                case 0:
                    // Code 0 is posted by login() and carries only the success flag.
                    loginResultCallUnity((boolean) arr[0]);
                    return;
                case 1:
                // Codes 1 and 2 come from getUserInfo() and loginAndGetUserInfo() and share one
                // handler that takes a flag and result text.
                case 2:
                    getUserInfoResultCallUnity((boolean) arr[0], (String) arr[1]);
                    return;
                case 3:
                    requestPushInfoCallUnity((boolean) arr[0]);
                    return;
                case 4:
                    requestGameParamCallUnity((String) arr[0], (int) arr[1]);
                    return;
                case 5:
                    requestCashInfoCallUnity((int) arr[0], (int) arr[1], (String) arr[2]);
                    return;
                case 6:
                    requestIntegralDataCallUnity((String) arr[0], (String) arr[1]);
                    return;
                case 7:
                    requestNetCashInfoCallUnity((int) arr[0], (String) arr[1], (String) arr[2]);
                    return;
                case 8:
                    requestInviteInfoCallUnity((int) arr[0], (String) arr[1], (String) arr[2]);
                    return;
                case 9:
                    requestGetSceneNameCallUnity();
                    return;
                case 11:
                    PayResultCallUnity((String) arr[0], (String) arr[1], (String) arr[2], (String) arr[3]);
                    return;
                case 12:
                    requestHbGroupInfoCallUnity((int) arr[0], (String) arr[1], (String) arr[2]);
                    return;
                case 13:
                    requestQuestionCallUnity((String) arr[0], (String) arr[1]);
                    return;
                case 14:
                    requestCDKeyCallUnity((String) arr[0], (String) arr[1], (String) arr[2]);
                    return;
                case 15:
                    requestPvpInfoCallUnity((int) arr[0], (String) arr[1], (String) arr[2]);
                    return;
                case 16:
                    requestSurveyCallUnity((String) arr[0], (String) arr[1]);
                    return;
                case 17:
                    requestApkUpdateCallUnity((String) arr[0]);
                    return;
                case 18:
                    requestGetNodeInfoCallUnity();
                    return;
                case 20:
                    onAdStart((boolean) arr[0], (String) arr[1]);
                    return;
                case 21:
                    msgAdResultCall((String) arr[0]);
                    return;

                case 22:
                    // Code 22 is posted by openWxCustomer() with the two values read from its
                    // JSON, in the order that callback put them.
                    openWxCustomerResultCallUnity((String) arr[0], (String) arr[1]);
                    return;

                case 23:
                    // The Integer cast then unboxes to int, so a null second value throws
                    // NullPointerException.
                    reportUserDataCallUnity((String) arr[0], (Integer) arr[1], (String) arr[2]);
                    return;

                case 24:
                    authCertifyCallUnity((String) arr[0]);
                    return;

                case 25:
                    coolSplashCallUnity((String) arr[0], (String) arr[1]);
                    return;

                case 26:
                    unshippedCallUnity((String) arr[0], (String) arr[1]);
                    return;

                case 27:
                    questionnaireUnity((boolean) arr[0]);
                    return;
                case 28:
                    accountLevelUnity((String) arr[0]);
                    break;
                case 29:
                    break;
                case 30:
                    abConfigCallUnity((String) arr[0]);
                    return;
                // Code 31 reads five strings in the first and last branches. For the two decoded
                // codes in the middle branch only three are read, and the splash and tap ids are
                // passed as empty strings, so posters may send a shorter array for those codes.
                case 31: {
                    String s = (String) arr[0];
                    if (s.equals(StringDecoder.decode(new byte[]{}, 5)) || s.equals(StringDecoder2.decode(new byte[]{}, 106))) {
                        ohayooInitCallBack((String) arr[0], (String) arr[1], (String) arr[2], (String) arr[3], (String) arr[4]);
                    } else if (s.equals(StringDecoder.decode(new byte[]{}, 2)) || s.equals(StringDecoder2.decode(new byte[]{}, 255))) {
                        ohayooInitCallBack((String) arr[0], (String) arr[1], (String) arr[2], "", "");
                    } else {
                        ohayooInitCallBack((String) arr[0], (String) arr[1], (String) arr[2], (String) arr[3], (String) arr[4]);
                    }
                    return;
                }
                case 32:
                    boxCallUnity((int) arr[0], (String) arr[1]);
                    return;
                case 33:
                    requestAliyunOSSCallUnity((String) arr[0], (boolean) arr[1]);
                    return;
                default:
                    return;
            }
            // reached by codes 28 and 29
            accountLevelUnity((String) arr[0]);
        }
    }

    public void exposure(String type, String unused) {
        SdkManager.getInstance().exposure(type, unused);
    }

    /**
     * Level and msg are final so the posted Runnable can read them after this method returns.
     */
    public void failLevel(final String level, final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().failLevel(level, msg);
            }
        });
    }

    public void finishLevel(final String level, final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().finishLevel(level, msg);
            }
        });
    }

    public void gameHolidays() {
        SdkManager.getInstance().gameHolidays();
    }

    public void gameSystemBind(String account, String password, String bindType, String bindAccount, String extra, int type) {
        SdkManager.getInstance().gameSystemBind(account, password, bindType, bindAccount, extra, type);
    }

    /**
     * Login uses SDK action code 1001; gameSystemRegister sends the same code with an empty
     * userId, and the query variants send 1002.
     */
    public void gameSystemLogin(String userId, String account, String password, String token, int level, int vipLevel,
            int serverId, int roleId, HashMap<String, String> extraMap, String roleName, String serverName, String extra) {
        SdkManager.getInstance().gameSystemLogin(1001, userId, account, password, token, level, vipLevel, serverId, roleId,
                extraMap, roleName, serverName, extra);
    }

    /**
     * Identical to gameSystemLogin except for action code 1002.
     */
    public void gameSystemQuery(String userId, String account, String password, String token, int level, int vipLevel,
            int serverId, int roleId, HashMap<String, String> extraMap, String roleName, String serverName, String extra) {
        SdkManager.getInstance().gameSystemLogin(1002, userId, account, password, token, level, vipLevel, serverId, roleId,
                extraMap, roleName, serverName, extra);
    }

    /**
     * Same as login with userId set to "", so registration and login differ only in whether a user
     * id is supplied.
     */
    public void gameSystemRegister(String account, String password, String token, int level, int vipLevel, int serverId,
            int roleId, HashMap<String, String> extraMap, String roleName, String serverName, String extra) {
        SdkManager.getInstance().gameSystemLogin(1001, "", account, password, token, level, vipLevel, serverId, roleId,
                extraMap, roleName, serverName, extra);
    }

    /**
     * Report calls use action code 2001; a JSON-string variant appears further down.
     */
    public void gameSystemReport(String userId, int level, int vipLevel, int serverId, HashMap<String, String> extraMap,
            String roleName, String extra) {
        SdkManager.getInstance().gameSystemReport(2001, userId, level, vipLevel, serverId, extraMap, roleName, extra);
    }

    public void getAccountInfo() {
        SdkManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        SdkManager.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String position, String key) {
        return SdkManager.getInstance().getAdPositionParam(position, key);
    }

    public String getAndroidId() {
        return SdkManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return SdkManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return SdkManager.getInstance().getAppName();
    }

    public String getAppid() {
        return SdkManager.getInstance().getAppid();
    }

    public String getAssetsFileData(String path) {
        return SdkManager.getInstance().getAssetsFileData(path);
    }

    public boolean getAuditSwitch() {
        return SdkManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return SdkManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String position) {
        return SdkManager.getInstance().getBannerHeight(position);
    }

    public void getBlackConfig(String s) {
        SdkManager.getInstance().getBlackConfig(s);
    }

    public int getButtonType(int type) {
        return SdkManager.getInstance().getButtonType(type);
    }

    public String getBuyChannel() {
        return SdkManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return SdkManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return SdkManager.getInstance().getCLsn();
    }

    public void getCashConfig() {
        SdkManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return SdkManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return SdkManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        SdkManager.getInstance().getChatList();
    }

    public String getCity() {
        return SdkManager.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return SdkManager.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return SdkManager.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return SdkManager.getInstance().getConsumeOrderSwitch();
    }

    public String getCountry() {
        return SdkManager.getInstance().getCountry();
    }

    public int getCurBatteryLev() {
        return SdkManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return SdkManager.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return SdkManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int id) {
        return SdkManager.getInstance().getDefaultFeeItem(id);
    }

    public int getDefaultPayType() {
        return SdkManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String code) {
        SdkManager.getInstance().getDhmInfo(code);
    }

    public String getDnid() {
        return SdkManager.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return SdkManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return SdkManager.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return SdkManager.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void getGameNoticeConfig() {
        SdkManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int id) {
        return SdkManager.getInstance().getGiftCtrlFlagUse(id);
    }

    public void getHbGroupMsg(int type, String param) {
        SdkManager.getInstance().getHbGroupMsg(type, param);
    }

    public int getHideAdFlag() {
        return SdkManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String key, String path) {
        return SdkManager.getInstance().getHostUrl(key, path);
    }

    public String getImei() {
        return SdkManager.getInstance().getImei();
    }

    public String getImsi() {
        return SdkManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        SdkManager.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int type, int v) {
        SdkManager.getInstance().getInviteDevoteList(type, v);
    }

    public void getInviteDrawList(int type, int v) {
        SdkManager.getInstance().getInviteDrawList(type, v);
    }

    public void getInviteInfo() {
        SdkManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return SdkManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return SdkManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return SdkManager.getInstance().getKeyEnable();
    }

    public String getLanguage() {
        return SdkManager.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return SdkManager.getInstance().getLaunchOption();
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        SdkManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        SdkManager.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        SdkManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return SdkManager.getInstance().getLsn();
    }

    public void getMailConfig(String url) {
        SdkManager.getInstance().getMailConfig(url);
    }

    public int getMarketType() {
        return SdkManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return SdkManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String product) {
        return SdkManager.getInstance().getNativeData(product);
    }

    public int getNetState() {
        return SdkManager.getInstance().getNetState();
    }

    public String getOaid() {
        return SdkManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return SdkManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String productId) {
        SdkManager.getInstance().getOrderData(productId);
    }

    public void getOrderDataV3(String productId) {
        SdkManager.getInstance().getOrderDataV3(productId);
    }

    public String getPkgName() {
        return SdkManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return SdkManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        SdkManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        SdkManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return SdkManager.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        SdkManager.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return SdkManager.getInstance().getRedPacketSwitch();
    }

    public String getRemoteUrl(String key, String path) {
        return SdkManager.getInstance().getRemoteUrl(key, path);
    }

    public void getReportUserData() {
        SdkManager.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return SdkManager.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return SdkManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return SdkManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return SdkManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        SdkManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        SdkManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return SdkManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return SdkManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        SdkManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return SdkManager.getInstance().getUpdateInfo();
    }

    /**
     * The SDK answer does not go to Unity from here. It is posted as ActionArgs code 1, and
     * event() delivers it on the main thread to getUserInfoResultCallUnity.
     */
    public void getUserInfo(int mode) {
        SdkManager.getInstance().getUserInfo(mode, new SdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new ActionArgs(1, isSuccess, result));
            }
        });
    }

    /**
     * Appends one of two decoded suffixes, chosen by success, to the user info before sending, so
     * Unity tells the two cases apart by that suffix.
     */
    public void getUserInfoResultCallUnity(boolean success, String userInfo) {
        String result = "";
        if (success) {
            result = userInfo + StringDecoder.decode(new byte[]{}, 167);
        } else {
            result = userInfo + StringDecoder2.decode(new byte[]{}, 49);
        }
        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 172) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 197), result);
    }

    public void getUserSysInfo(String s) {
        SdkManager.getInstance().getUserSysInfo(s);
    }

    public String getUuid() {
        return SdkManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        SdkManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return SdkManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return SdkManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int loginType) {
        SdkManager.getInstance().getWeChatInfo(loginType);
    }

    public String getWifiSSID() {
        return SdkManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return SdkManager.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permission) {
        return SdkManager.getInstance().grantedPermission(permission);
    }

    public void hideUpdateWin() {
        SdkManager.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String str) {
        return SdkManager.getInstance().identityCardVerification(str);
    }

    /**
     * Order matters: ActivityLauncher is attached to this activity, SdkManager is fetched and
     * given this context, and only then is it added as an observer of the helper's Lifecycle.
     * onCreate calls this after EventBus registration and before gameLifecycle.onCreateActivity.
     */
    public void init() {
        ActivityLauncher.getInstance().attach(this);
        gameManager = SdkManager.getInstance();
        gameManager.initContext(this);
        // addObserver accepts only a LifecycleObserver, so SdkManager has to implement that
        // interface.
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int key) {
        SdkManager.getInstance().initGameConfig(key);
    }

    public void inviteADReport(int type) {
        SdkManager.getInstance().inviteADReport(type);
    }

    public void inviteBindWX(String openId, String snsUid, String snsName, String path) {
        SdkManager.getInstance().inviteBindWX(openId, snsUid, snsName, path);
    }

    public void inviteGetRankInfo() {
        SdkManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        SdkManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int type) {
        SdkManager.getInstance().invitePassReport(type);
    }

    public void inviteShare() {
        SdkManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        SdkManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int type, float fen) {
        SdkManager.getInstance().inviteWithDraw(type, fen);
    }

    public boolean isAdBeOpenInLevel(String position, int level) {
        return SdkManager.getInstance().isAdBeOpenInLevel(position, level);
    }

    public boolean isAdReady(String type) {
        return SdkManager.getInstance().isAdReady(type);
    }

    public boolean isAdTypeExist(String adType) {
        return SdkManager.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String billingPoint) {
        return SdkManager.getInstance().isBillingPointExist(billingPoint);
    }

    /**
     * Unlike its neighbours, this uses the gameManager field and so needs init() to have run.
     */
    public boolean isExistModule(String aClass) {
        return gameManager.isExistModule(aClass);
    }

    public boolean isMoreGameBtn() {
        return SdkManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return SdkManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return SdkManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return SdkManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return SdkManager.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int win, String name) {
        SdkManager.getInstance().kafkaReport(win, name);
    }

    /**
     * Posts ActionArgs code 0 with only the flag. The SDK's result text is dropped, and event()
     * then calls loginResultCallUnity.
     */
    public void login(int mode) {
        SdkManager.getInstance().login(mode, new SdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new ActionArgs(0, isSuccess));
            }
        });
    }

    /**
     * Posts code 2, which event() routes to the same handler as code 1.
     */
    public void loginAndGetUserInfo(int mode) {
        SdkManager.getInstance().loginAndGetUserInfo(mode, new SdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new ActionArgs(2, isSuccess, result));
            }
        });
    }

    /**
     * Sends one of two decoded constants depending on success.
     */
    public void loginResultCallUnity(boolean isSuccess) {
        String callback = "";
        if (isSuccess) {
            callback = StringDecoder2.decode(new byte[]{}, 215);
        } else {
            callback = StringDecoder.decode(new byte[]{}, 139);
        }
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 108), callback);
    }

    /**
     * Handles ActionArgs code 21 by logging the text and forwarding it unchanged.
     */
    public void msgAdResultCall(String str) {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 178) + str);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 106), str);
    }

    public String nativeGetConfigString() {
        return SdkManager.getInstance().nativeGetConfigString();
    }

    public void netCashAliWithDraw(String loginYield, String score, String logindayyield, float coins, String aliCount, String aliName, String reuuidReward) {
        SdkManager.getInstance().netCashAliWithDraw(loginYield, score, logindayyield, coins, aliCount, aliName, reuuidReward);
    }

    public void netCashAwardCoins(int coins) {
        SdkManager.getInstance().netCashAwardCoins(coins);
    }

    public void netCashBindAL(String openId) {
        SdkManager.getInstance().netCashBindAL(openId);
    }

    public void netCashBindWX(String openId, String loginYield, String snsUid, String snsName) {
        SdkManager.getInstance().netCashBindWX(openId, loginYield, snsUid, snsName);
    }

    public void netCashCustomWithDraw(String name, float amount) {
        SdkManager.getInstance().netCashCustomWithDraw(name, amount);
    }

    public void netCashEnterWallet() {
        SdkManager.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        SdkManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String openId, String loginYield, float coins) {
        SdkManager.getInstance().netCashGetNewWithDraw(openId, loginYield, coins);
    }

    public void netCashGetPiggly() {
        SdkManager.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        SdkManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String item) {
        SdkManager.getInstance().netCashGetRecordRequire(item);
    }

    public void netCashGetRequireWithDraw(String openId, String loginYield, int coins) {
        SdkManager.getInstance().netCashGetRequireWithDraw(openId, loginYield, coins);
    }

    public void netCashGetUserInfo(String openId, String extra) {
        SdkManager.getInstance().netCashGetUserInfo(openId, extra);
    }

    public void netCashGetWithDrawConfig() {
        SdkManager.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * This overload supplies a decoded type constant; the three-argument overload below lets the
     * caller pick the type.
     */
    public void netCashLimitWithdraw(int reward, float amount) {
        SdkManager.getInstance().netCashLimitWithdraw(StringDecoder.decode(new byte[]{}, 84), reward, amount);
    }

    public void netCashLogin() {
        SdkManager.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int s, String uuidReward, int count) {
        SdkManager.getInstance().netCashQuickAward(s, uuidReward, count);
    }

    public void netCashWXLogin(String openId, String loginYield, String snsUid, String snsName) {
        SdkManager.getInstance().netCashWXLogin(openId, loginYield, snsUid, snsName);
    }

    public void netCashWithDrawCoins(String name, int count, float coins) {
        SdkManager.getInstance().netCashWithDrawCoins(name, count, coins);
    }

    /**
     * Same pattern as netCashLimitWithdraw: a decoded type is supplied here, and the
     * three-argument overload takes it from the caller.
     */
    public void netCashWithdraw(int reward, float amount) {
        SdkManager.getInstance().netCashWithdraw(StringDecoder2.decode(new byte[]{}, 137), reward, amount);
    }

    /**
     * All five arguments are final so the posted Runnable can read them after this method returns.
     */
    public void notifyNotification(final int id, final String icon, final long show_time, final int msg_seq, final HashMap<String, String> messageMap) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().notifyNotification(id, icon, show_time, msg_seq, messageMap);
            }
        });
    }

    public void ohayooGetAbConfig(String f) {
        SdkManager.getInstance().ohayooGetAbConfig(f);
    }

    /**
     * Routes SDK init results by code, reached from ActionArgs code 31. The first two decoded
     * codes log the ids and hand them back to SdkManager.ohayooSetInitCallback. The next two send
     * the ids to Unity joined by decoded separators, two ids for one code and four for the other.
     * Any other code is sent to Unity on its own.
     */
    public void ohayooInitCallBack(String code, String normalAdID, String interactionAdId, String splashID, String tapAdId) {
        AppLog2.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 147) + code);
        if (code.equals(StringDecoder2.decode(new byte[]{}, 42))) {
            AppLog2.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 186));
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 41) + normalAdID);
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 83) + interactionAdId);
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 111) + interactionAdId);
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 146) + interactionAdId);
            SdkManager.getInstance().ohayooSetInitCallback(code, normalAdID, interactionAdId, splashID, tapAdId);
        } else if (code.equals(StringDecoder.decode(new byte[]{}, 89))) {
            AppLog2.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 56));
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 241) + normalAdID);
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 253) + interactionAdId);
            SdkManager.getInstance().ohayooSetInitCallback(code, normalAdID, interactionAdId, splashID, tapAdId);
        } else if (code.equals(StringDecoder2.decode(new byte[]{}, 137))) {
            AppLog2.logDebugWithTrace(TAG, StringDecoder.decode(new byte[]{}, 119));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 161),
                    normalAdID + StringDecoder2.decode(new byte[]{}, 13) + interactionAdId);
        } else if (code.equals(StringDecoder2.decode(new byte[]{}, 114))) {
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 33));
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 245),
                    normalAdID + StringDecoder2.decode(new byte[]{}, 58) + interactionAdId
                            + StringDecoder.decode(new byte[]{}, 234) + splashID
                            + StringDecoder2.decode(new byte[]{}, 145) + tapAdId);
        } else {
            AppLog2.logDebugWithTrace(TAG, StringDecoder2.decode(new byte[]{}, 230));
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 144), code);
        }
    }

    /**
     * Calls the SDK's init callback setter with five empty strings.
     */
    public void ohayooSetInitCallback() {
        SdkManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the helper sees the same request code, result code and intent.
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Handles ActionArgs code 20; the flag text and the info are joined with a decoded separator.
     */
    public void onAdStart(boolean has, String info) {
        String result = Boolean.toString(has) + StringDecoder.decode(new byte[]{}, 236) + info;
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 17) + result);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 193), result);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back does not finish the activity by default;
        // only gameLifecycle.reset() runs.
        gameLifecycle.reset();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Both views are optional statics in ServiceLocatorHolder, and each is notified only when
        // it is set.
        PrimaryConfigView primaryView = ServiceLocatorHolder.primaryView;
        if (primaryView != null) {
            primaryView.onConfigurationChanged();
        }
        SecondaryConfigView secondaryView = ServiceLocatorHolder.secondaryView;
        if (secondaryView != null) {
            secondaryView.onConfigurationChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // Set before super.onCreate; any exception from reading or applying the configured
            // orientation is swallowed.
            setRequestedOrientation(AppConfig.getInstance().getOrientation());
        } catch (Exception e) {
            // keep the default orientation
        }
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; EventBus needs the @Subscribe methods of
        // this class to be public to deliver to them.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreateActivity(savedInstanceState, this);
        try {
            // Both update flags are optional: an exception while reading either one ends this
            // block, and startup continues.
            boolean isHide = AppConfig.getInstance().isUpdateHidden();
            if (isHide) {
                hideUpdateWin();
            }

            boolean forceUpdate = AppConfig.getInstance().isForceUpdate();
            if (forceUpdate) {
                SdkManager.getInstance().setForceUpdate(forceUpdate);
            }

        } catch (Exception e) {
            // config not available
        }

        // When the SDK's exit flow calls back, the handler logs and destroys the Unity player held
        // by the base activity.
        SdkManager.getInstance().setExitCallBack(new SdkManager.ExitCallback() {
            @Override
            public void onExit() {
                AppLog2.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 235));
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering further events to this destroyed instance;
        // the helper is told last.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroyActivity();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // When the SDK has keys disabled, returning false leaves the event unhandled here and
        // skips the base Unity handling.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(final String page) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().onPageEnd(page);
            }
        });
    }

    public void onPageStart(final String page) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().onPageStart(page);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are disabled with a second argument of 0 on pause; onResume restores the SDK's own
        // isKey() value with 600 instead.
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.onPauseActivity(this);
    }

    /**
     * Request code 1 on API 23 and above picks a tag for Unity: 0 when every result is granted,
     * including an empty result set. Otherwise the tag is 1 when the system would show no
     * rationale for the first permission, and 2 when it would. Any other request code goes out
     * with tag 3 and returns without calling super. Example: one permission, denied, rationale
     * allowed, gives tag 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Below API 23, request code 1 reaches super without sending anything to Unity.
                if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isGranted = true;
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            isGranted = false;
                        }
                    }
                    //表示如果isGranted为true时,表示权限都申请通过了
                    if (isGranted) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                    } else {
                        boolean DeniedOnce = shouldShowRequestPermissionRationale(permissions[0]);
                        //存在权限拒绝且点选`不再询问`的情况
                        if (DeniedOnce == false) {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                        } else {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                        }
                    }
                }
                break;
            default:
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keys are re-enabled from isKey(). The direct onWindowFocusChanged(true) call runs the
        // helper's hide-ad check on every resume, and test() adds another tap strip each time.
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.onResumeActivity(this);
        boolean flag = true;
        this.onWindowFocusChanged(flag);
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStartActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStopActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each real or simulated focus change reaches gameLifecycle.checkHideAd with the new focus
        // state.
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.checkHideAd(hasFocus);
        AppLog2.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 9));
    }

    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String url, String title) {
        // url and title are copied into finals for the Runnable, and the SDK call runs later on
        // the main thread.
        final String tU = url;
        final String tT = title;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openActivityWeb(tU, tT);
            }
        });
    }

    public void openAd(final String pos) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openAd(pos);
            }
        });
    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        SdkManager.getInstance().openAuth();
    }

    public void openAutoPos(String pos) {
        SdkManager.getInstance().openAutoPos(pos);
    }

    public void openClientCenter(String className1, String className2, boolean b) {
        SdkManager.getInstance().openClientCenter(className1, className2, b);
    }

    public void openDB() {
        SdkManager.getInstance().openDB();
    }

    /**
     * Returns whatever code SdkManager gives back; openZfbDp reuses the same SDK call with text
     * read from an asset.
     */
    public int openDeepLink(String deepLink) {
        return SdkManager.getInstance().openDeepLink(deepLink);
    }

    public void openDialogWeb(final String url, final String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openDialogWeb(url, title);
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(String url) {
        final String tU = url;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openInnerUrl(tU);
            }
        });
    }

    public void openIntegralActivity() {
        SdkManager.getInstance().openIntegralActivity();
    }

    public void openMarket(final String puid) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openMarket(puid);
            }
        });
    }

    public void openMarketPlus(final String puid, final String source) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openMarketPlus(puid, source);
            }
        });
    }

    public void openMiniProgram(String name, String path) {
        final String sName = name;
        final String sPath = path;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openMiniProgram(sName, sPath);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String openIdCallBack) {
        SdkManager.getInstance().openNewIntegralActivity(openIdCallBack);
    }

    public void openNewIntegralActivityV3(String openIdCallBack) {
        SdkManager.getInstance().openNewIntegralActivityV3(openIdCallBack);
    }

    public boolean openNotificationSettings() {
        return SdkManager.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String url) {
        SdkManager.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String service) {
        SdkManager.getInstance().openQuestionnaire(service);
    }

    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String url) {
        SdkManager.getInstance().openSurveyH5(url);
    }

    public void openUrl(String url) {
        final String pURL = url;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openUrl(pURL);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openWxCustomer(String url, String token) {
        // The callback reads address and then customer from the SDK's JSON. If a key is missing or
        // the text is not JSON, the exception is printed and the values read so far, or empty
        // strings, are still posted as ActionArgs code 22.
        SdkManager.getInstance().openWxCustomer(url, token, new SdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                String customer = "";
                String address = "";
                try {
                    JSONObject js = new JSONObject(result);
                    address = js.getString(StringDecoder2.decode(new byte[]{}, 184));
                    customer = js.getString(StringDecoder2.decode(new byte[]{}, 250));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ActionArgs(22, address, customer));
            }
        });
    }

    public void openWxCustomerResultCallUnity(String customer, String url) {
        // Joins the two values with a decoded separator, the first parameter first.
        String result = customer + StringDecoder2.decode(new byte[]{}, 143) + url;
        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 183) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 133), result);
    }

    // the third argument is not passed on
    public void openYsAd(final String pos, final int orient, int ignored, final int x, final int y) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openYsAd(pos, orient, x, y);
            }
        });
    }

    /**
     * Reads the asset file named by a decoded constant and passes its whole text to the SDK as the
     * deep link.
     */
    public int openZfbDp() {
        String json = getAssetsFileData(StringDecoder2.decode(new byte[]{}, 115));
        return SdkManager.getInstance().openDeepLink(json);
    }

    /**
     * Every orderPay overload in this class posts to the main thread and returns at once without a
     * status.
     */
    public void orderPay(final int productId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(productId);
            }
        });
    }

    public void orderPayWithType(final int bonus, final int type, final int buyId, final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPayWithType(bonus, type, buyId, msg);
            }
        });
    }

    public void pullLaunchAppList(String positionId) {
        SdkManager.getInstance().pullLaunchAppList(positionId);
    }

    public void pvpAdReport(int type) {
        SdkManager.getInstance().pvpAdReport(type);
    }

    public void pvpBindWX(String openId, String snsUid, String snsName) {
        SdkManager.getInstance().pvpBindWX(openId, snsUid, snsName);
    }

    public void pvpGameStart(String param) {
        SdkManager.getInstance().pvpGameStart(param);
    }

    public void pvpLogin(String param, String param2, String param3) {
        SdkManager.getInstance().pvpLogin(param, param2, param3);
    }

    public void pvpReceiveAward(String param) {
        SdkManager.getInstance().pvpReceiveAward(param);
    }

    public void pvpTicketReport(int count, int type) {
        SdkManager.getInstance().pvpTicketReport(count, type);
    }

    public void pvpWithDraw(String param) {
        SdkManager.getInstance().pvpWithDraw(param);
    }

    public void pvpWithDrawList(int b, int page) {
        SdkManager.getInstance().pvpWithDrawList(b, page);
    }

    /**
     * Handles ActionArgs code 27; the flag becomes the text true or false.
     */
    public void questionnaireUnity(boolean f) {
        AppLog2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 15) + f);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 100), "" + f);
    }

    public boolean redeemEnable() {
        return SdkManager.getInstance().redeemEnable();
    }

    public void registerBoxCallback(BoxCallback callback) {
        SdkManager.getInstance().registerBoxCallback(callback);
    }

    public void replenishmentPayOrder() {
        SdkManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String eventId) {
        SdkManager.getInstance().reportAbTestAction(eventId);
    }

    public void reportBalance(int amount, int reward) {
        SdkManager.getInstance().reportBalance(amount, reward);
    }

    public void reportIntegral(String reportIntegral) {
        SdkManager.getInstance().reportIntegral(reportIntegral);
    }

    public void reportUserData(String info) {
        SdkManager.getInstance().reportUserData(info);
    }

    /**
     * Handles ActionArgs code 23. Result 0 selects one decoded word and any other value the other,
     * and the three parts are joined with #. Example: type "t" and msg "ok" give t, #, the word,
     * #, ok.
     */
    public void reportUserDataCallUnity(String type, int result, String msg) {
        AppLog2.logInfo(TAG, msg);
        String callback = "";
        if (result == 0) callback = StringDecoder2.decode(new byte[]{}, 241);
        else callback = StringDecoder.decode(new byte[]{}, 33);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 25), type + "#" + callback + "#" + msg);
    }

    public void reportUserGameInfo(String userId, String roleId, int level, String roleName, String serverId,
            String serverName, int vipLevel, int power, String extra) {
        SdkManager.getInstance().reportUserGameInfo(userId, roleId, level, roleName, serverId, serverName, vipLevel, power, extra);
    }

    /**
     * Handles ActionArgs code 33; the flag comes first, then the address.
     */
    public void requestAliyunOSSCallUnity(String address, boolean success) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 164),
                success + StringDecoder2.decode(new byte[]{}, 63) + address);
    }

    /**
     * Handles ActionArgs code 17 and forwards the text unchanged.
     */
    public void requestApkUpdateCallUnity(String info) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 235), info);
    }

    /**
     * Handles ActionArgs code 14; the three strings are joined in parameter order with two decoded
     * separators.
     */
    public void requestCDKeyCallUnity(String str, String str2, String str3) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 228),
                str + StringDecoder2.decode(new byte[]{}, 137) + str2 + StringDecoder.decode(new byte[]{}, 4) + str3);
    }

    /**
     * Handles ActionArgs code 5; the message order is obj, type, level, which differs from the
     * parameter order.
     */
    public void requestCashInfoCallUnity(int type, int level, String obj) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 232),
                obj + StringDecoder.decode(new byte[]{}, 143) + type + StringDecoder.decode(new byte[]{}, 11) + level);
    }

    public void requestGameParamCallUnity(String str, int id) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 146), "" + id);
    }

    public void requestGetNodeInfoCallUnity() {
        String nodeInfo = "";
        AppLog2.logDebug(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 39));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 229), nodeInfo);
    }

    /**
     * Handles ActionArgs code 9 by sending an empty string.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 66), "");
    }

    /**
     * Handles ActionArgs code 12; type, json and msg are joined with decoded separators.
     */
    public void requestHbGroupInfoCallUnity(int type, String json, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 189),
                type + StringDecoder2.decode(new byte[]{}, 253) + json + StringDecoder.decode(new byte[]{}, 82) + msg);
    }

    /**
     * Handles ActionArgs code 6.
     */
    public void requestIntegralDataCallUnity(String str, String str1) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 88),
                str + StringDecoder2.decode(new byte[]{}, 227) + str1);
    }

    /**
     * Handles ActionArgs code 8; type, url and msg are joined in that order.
     */
    public void requestInviteInfoCallUnity(int type, String url, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 247),
                type + StringDecoder2.decode(new byte[]{}, 45) + url + StringDecoder.decode(new byte[]{}, 195) + msg);
    }

    /**
     * Handles ActionArgs code 7, with the same three-field layout as the invite handler.
     */
    public void requestNetCashInfoCallUnity(int type, String url, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 195),
                type + StringDecoder.decode(new byte[]{}, 212) + url + StringDecoder2.decode(new byte[]{}, 96) + msg);
    }

    public void requestPermissions(String textPermissions) {
        SdkManager.getInstance().requestPermissions(textPermissions);
    }

    /**
     * Handles ActionArgs code 3 by sending one of two decoded constants depending on success.
     */
    public void requestPushInfoCallUnity(boolean success) {
        String result = "";
        if (success) {
            result = StringDecoder2.decode(new byte[]{}, 112);
        } else {
            result = StringDecoder2.decode(new byte[]{}, 137);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 207), result);
    }

    /**
     * Handles ActionArgs code 15; type, json and msg are joined with decoded separators.
     */
    public void requestPvpInfoCallUnity(int type, String json, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 19),
                type + StringDecoder2.decode(new byte[]{}, 221) + json + StringDecoder2.decode(new byte[]{}, 35) + msg);
    }

    /**
     * Handles ActionArgs code 13.
     */
    public void requestQuestionCallUnity(String str, String str2) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 43),
                str + StringDecoder2.decode(new byte[]{}, 29) + str2);
    }

    /**
     * Handles ActionArgs code 16.
     */
    public void requestSurveyCallUnity(String str, String str2) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 199),
                str + StringDecoder.decode(new byte[]{}, 162) + str2);
    }

    public void requestXyxConfig(String param) {
        SdkManager.getInstance().requestXyxConfig(param);
    }

    public void setALiYunUpData(String ymlPath) {
        SdkManager.getInstance().setALiYunUpData(ymlPath);
    }

    public void setAccountId(String id) {
        SdkManager.getInstance().setAccountId(id);
    }

    public void setAuthForceClose(boolean forceClose) {
        SdkManager.getInstance().setAuthForceClose(forceClose);
    }

    public void setCommonParameter(String param) {
        SdkManager.getInstance().setCommonParameter(param);
    }

    public void setConsumeOrderSwitch(boolean enabled) {
        SdkManager.getInstance().setConsumeOrderSwitch(enabled);
    }

    public void setDebug(boolean debug) {
        SdkManager.getInstance().setDebug(debug);
    }

    public void setDomainType(int type) {
        SdkManager.getInstance().setDomainType(type);
    }

    public void setGameName(String name) {
        SdkManager.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(String url) {
        // Supplies a decoded default path; the two-argument overload lets the caller choose the
        // path.
        SdkManager.getInstance().setGameSystemUrl(url, StringDecoder.decode(new byte[]{}, 195));
    }

    public void setHideAdFlag(int flag) {
        SdkManager.getInstance().setHideAdFlag(flag);
    }

    public void setKeyEnable(boolean status) {
        // Applies with a second argument of 0, the same value onPause uses.
        SdkManager.getInstance().setKeyEnable(status, 0L);
    }

    public void setLogFlag(boolean isLog) {
        SdkManager.getInstance().setLogFlag(isLog);
    }

    public void setNodeInfo(String IPName) {
        SdkManager.getInstance().setNodeInfo(IPName);
    }

    public void setPayWxFirst() {
        SdkManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        SdkManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName) {
        SdkManager.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String tjParameter) {
        SdkManager.getInstance().setTjParameter(tjParameter);
    }

    public void setTrackArtifact(String map) {
        SdkManager.getInstance().setTrackArtifact(map);
    }

    public void share(HashMap<String, String> shareMap) {
        // The map is handed over by reference and read later on the main thread, so changes the
        // caller makes before then reach the SDK.
        final HashMap<String, String> tempMap = shareMap;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().share(tempMap);
            }
        });
    }

    public void shockPhone() {
        SdkManager.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        SdkManager.getInstance().shockPhoneTime(time);
    }

    public void showCdKeyDialog(String param) {
        SdkManager.getInstance().showCdKeyDialog(param);
    }

    public void showMsgAD(String window, String gameObject) {
        SdkManager.getInstance().showMsgAD(window, gameObject);
    }

    public void showPayFailDialog() {
        SdkManager.getInstance().showPayFailDialog();
    }

    public void showTipDialog(final String title, final String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().showTipDialog(title, content);
            }
        });
    }

    public void showToast(String message) {
        final String text = message;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().showToast(text);
            }
        });
    }

    public void showYXDebugDialog() {
        // Relies on init() having attached ActivityLauncher to this activity.
        ActivityLauncher.getInstance().launch();
    }

    public void startLevel(final String level) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().startLevel(level);
            }
        });
    }

    public void sumbitRankData(final String type, final int round, final int crown, final int times, final int pType) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().sumbitRankData(type, round, crown, times, pType);
            }
        });
    }

    /**
     * Adds a transparent strip, 10 by 60 dp, at the top-right corner that counts taps. Five taps
     * that all fall within 2000 ms of the first one load a class named in ConfigManager, create it
     * with its no-argument constructor, and call a configured method, or a decoded default, with
     * this activity as its only argument. Each call adds one more strip, and all strips share the
     * same counters.
     */
    public void test() {
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // The window is measured from the first tap, not the previous one. Taps at 0, 400,
                // 800, 1200 and 1600 ms reach 5 and fire, while taps at 0, 600, 1200, 1800 and
                // 2400 ms restart the count at the fifth tap.
                if (currentTimeMillis - clickStartTime < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        clickTime = 0;
                        // Both counters are reset before the reflective call, so a thrown
                        // exception still leaves the next tap starting a new window.
                        clickStartTime = 0;
                        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 13));
                        ConfigManager config = ConfigManager.getDefault();
                        final String clazzName = config.getValue(StringDecoder.decode(new byte[]{}, 188));//包名、类名
                        AppLog2.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 88) + clazzName);
                        try {
                            Class<?> clazz = Class.forName(clazzName);
                            // Class.newInstance needs an accessible no-argument constructor. Any
                            // failure here, including a null or unknown class name or a missing
                            // method, ends in the catch below and is logged.
                            Object instance = clazz.newInstance();
                            Class<?> classType[] = {Activity.class};
                            Object values[] = {GameActivity.this};
                            ConfigManager configManager = ConfigManager.getDefault();
                            String methodName = configManager.getTextWithDefault(StringDecoder2.decode(new byte[]{}, 64),
                                    StringDecoder.decode(new byte[]{}, 220));//函数名
                            if (TextUtils.isEmpty(methodName)) {
                                methodName = StringDecoder2.decode(new byte[]{}, 174);
                            }
                            // getMethod finds only public methods whose parameter list is exactly
                            // one Activity.
                            final Method method = clazz.getMethod(methodName, classType);
                            method.invoke(instance, values);

                        } catch (Exception e) {
                            AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 133) + e.toString());
                        }
                    }
                } else {
                    // The first tap, or a tap after the window has expired, opens a new window
                    // with a count of 1.
                    clickTime = 1;
                    clickStartTime = currentTimeMillis;
                }
                AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 187) + clickTime);
            }
        });
        // dpToPx converts the 10 by 60 dp size to pixels for this screen, and the gravity pins the
        // strip to the top-right corner above the existing content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils2.dpToPx(this, 10.0F), DensityUtils2.dpToPx(this, 60.0F));
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addContentView(layout, layoutParams);
    }

    /**
     * Handles ActionArgs code 26; a decoded prefix comes before type, followed by a separator and
     * msg.
     */
    public void unshippedCallUnity(String type, String msg) {
        AppLog2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 49) + type + StringDecoder2.decode(new byte[]{}, 187) + msg);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 155),
                StringDecoder2.decode(new byte[]{}, 61) + type + StringDecoder2.decode(new byte[]{}, 120) + msg);
    }

    public void upLoadFile(String path, String ymlName) {
        // The SDK receives ymlName first and path second.
        SdkManager.getInstance().upLoadFile(ymlName, path);
    }

    public void updateADCfg() {
        SdkManager.getInstance().updateADCfg();
    }

    public void updateOrderState(String productId) {
        SdkManager.getInstance().updateOrderState(productId);
    }

    public void updateOrderStateV3(String productId) {
        SdkManager.getInstance().updateOrderStateV3(productId);
    }

    public void useCDKey(String cdkey) {
        SdkManager.getInstance().useCDKey(cdkey);
    }

    public String wordFilter(String s) {
        return SdkManager.getInstance().wordFilter(s);
    }

    public void wordFilterUpdate() {
        SdkManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean isClick, String info) {
        SdkManager.getInstance().xyxAdClickExposure(isClick, info);
    }

    public void TJBonus(String item, int count, double reward, int bonusType) {
        SdkManager.getInstance().bonus(item, count, reward, bonusType);
    }

    public void TJCustomEvent(String event, String value) {
        SdkManager.getInstance().TJCustomEvent(event, value);
    }

    /**
     * Parses data as a flat JSON object into a String map, skipping empty keys. It then sends a
     * custom event when limit is -1 and a limited event value otherwise. Empty data sends nothing,
     * and a parse error is printed with nothing sent. Example: data {"a":"1"} with limit -1 calls
     * TJCustomEvent(eid, {a=1}).
     */
    public void TJEventValue(String eid, String data, int limit) {
        try {
            if (!TextUtils.isEmpty(data)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject json = new JSONObject(data);
                for (Iterator iter = json.keys(); iter.hasNext(); ) {
                    Object object = iter.next();
                    String key = object.toString();
                    String value = json.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, value);
                    }
                }

                if (limit == -1) {
                    SdkManager.getInstance().TJCustomEvent(eid, map);
                } else {
                    SdkManager.getInstance().TJEventValue(eid, map, limit);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Double.parseDouble throws NumberFormatException for text that is not a number and
     * NullPointerException for null, and neither is caught here.
     */
    public void TJPay(String cash, String YD_amount, int self) {
        SdkManager.getInstance().TJPay(Double.parseDouble(cash), Double.parseDouble(YD_amount), self);
    }

    public void TJPayAndBuy(String cash, String buyid, int count, String YD_amount, int self) {
        SdkManager.getInstance().TJPayAndBuy(Double.parseDouble(cash), buyid, count, Double.parseDouble(YD_amount), self);
    }

    /**
     * Overloads of gameSystemLogin without a userId send an empty one, the same as
     * gameSystemRegister.
     */
    public void gameSystemLogin(String account, String password, String token, int level, int vipLevel, int serverId,
            int roleId, HashMap<String, String> extraMap, String roleName, String serverName, String extra) {
        SdkManager.getInstance().gameSystemLogin(1001, "", account, password, token, level, vipLevel, serverId, roleId,
                extraMap, roleName, serverName, extra);
    }

    public void gameSystemQuery(String userId, String account, String password, String token, int level, int vipLevel,
            int serverId, int roleId, String extraJson, String roleName, String serverName, String extra) {
        // The JSON variant passes the extras as a string instead of a map.
        SdkManager.getInstance().gameSystemLogin(1002, userId, account, password, token, level, vipLevel, serverId, roleId,
                extraJson, roleName, serverName, extra);
    }

    public void gameSystemReport(String userId, int level, int vipLevel, int serverId, String extraJson, String roleName,
            String extra) {
        SdkManager.getInstance().gameSystemReport(2001, userId, level, vipLevel, serverId, extraJson, roleName, extra);
    }

    public String getDefaultFeeItem(String id) {
        return SdkManager.getInstance().getDefaultFeeItem(id);
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return SdkManager.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void netCashGetRequireWithDraw(String openId, String loginYield, float coins) {
        SdkManager.getInstance().netCashGetRequireWithDraw(openId, loginYield, coins);
    }

    public void netCashLimitWithdraw(String type, int reward, float amount) {
        SdkManager.getInstance().netCashLimitWithdraw(type, reward, amount);
    }

    public void netCashWithdraw(String type, int reward, float amount) {
        SdkManager.getInstance().netCashWithdraw(type, reward, amount);
    }

    public void openAd(final String pos, final int x, final int y, final int width, final int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openAd(pos, x, y, width, height);
            }
        });
    }

    public void openFeedback(final String param) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openFeedback(param);
            }
        });
    }

    /**
     * Sized variant that calls openYsAdLimitSize with all six values on the main thread.
     */
    public void openYsAd(final String pos, final int orient, final int x, final int y, final int width, final int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openYsAdLimitSize(pos, orient, x, y, width, height);
            }
        });
    }

    public void orderPay(final int serverId, final int productId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(serverId, productId);
            }
        });
    }

    /**
     * Unlike the int overload, this one calls the SDK directly on the caller's thread.
     */
    public void orderPayWithType(String productId, int buyAmount, int bonus, String orderInfo) {
        SdkManager.getInstance().orderPayWithType(productId, buyAmount, bonus, orderInfo);
    }

    public void setGameSystemUrl(String url, String path) {
        SdkManager.getInstance().setGameSystemUrl(url, path);
    }

    /**
     * Converts a flat JSON object into a map and shares it on the main thread. Invalid JSON, or a
     * value that getString rejects, is printed, and nothing is shared.
     */
    public void share(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            final HashMap<String, String> shareMap = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                shareMap.put(key, object.getString(key));
            }
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().share(shareMap);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String event, HashMap<String, String> eventMap) {
        SdkManager.getInstance().TJCustomEvent(event, eventMap);
    }

    public void gameSystemLogin(String account, String password, String token, int level, int vipLevel, int serverId,
            int roleId, String extraJson, String roleName, String serverName, String extra) {
        SdkManager.getInstance().gameSystemLogin(1001, "", account, password, token, level, vipLevel, serverId, roleId,
                extraJson, roleName, serverName, extra);
    }

    /**
     * Queries by user id alone, with every other field zero or empty.
     */
    public void gameSystemQuery(String userId) {
        SdkManager.getInstance().gameSystemLogin(1002, userId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(final String param, final String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().openFeedback(param, extra);
            }
        });
    }

    public void orderPay(final int serverId, final String level) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(serverId, level);
            }
        });
    }

    public void orderPay(final int serverId, final int productId, final String level) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(serverId, productId, level);
            }
        });
    }

    public void orderPay(final int serverId, final int productId, final int amount, final String level) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(serverId, productId, amount, level);
            }
        });
    }

    public void orderPay(final int serverId, final int buyAmount, final String messageId, final String productId, final int bonus,
            final String signature, final String orderInfo, final String appName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(serverId, buyAmount, messageId, productId, bonus, signature, orderInfo, appName);
            }
        });
    }

    public void orderPay(final int serverId, final int buyAmount, final String messageId, final String productId, final int bonus,
            final String signature, final String orderInfo, final String appName, final String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance()
                        .orderPay(serverId, buyAmount, messageId, productId, bonus, signature, orderInfo, appName, extra);
            }
        });
    }

    /**
     * The map is read on the main thread after this returns, so it is shared with the caller, not
     * copied.
     */
    public void orderPay(final HashMap<String, String> orderMap) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(orderMap);
            }
        });
    }

    public void orderPay(final int orderType, final HashMap<String, String> orderMap) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(orderType, orderMap);
            }
        });
    }

    public void orderPay(final String orderStr) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(orderStr);
            }
        });
    }

    public void orderPay(final String orderStr, final int gameServer) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(orderStr, gameServer);
            }
        });
    }

    public void orderPay(final String orderStr, final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(orderStr, msg);
            }
        });
    }

    public void orderPay(final String orderStr, final int gameServer, final String SceneObjectName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(orderStr, gameServer, SceneObjectName);
            }
        });
    }

    public void orderPay(final String orderStr, final int gameServer, final int amount, final String SceneObjectName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(orderStr, gameServer, amount, SceneObjectName);
            }
        });
    }

    public void orderPay(final String token, final int buyAmount, final String messageId, final String productId, final int bonus,
            final String signature, final String businessData, final String appName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().orderPay(token, buyAmount, messageId, productId, bonus, signature, businessData, appName);
            }
        });
    }

    public void orderPay(final String token, final int buyAmount, final String messageId, final String productId, final int bonus,
            final String signature, final String businessData, final String appName, final String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance()
                        .orderPay(token, buyAmount, messageId, productId, bonus, signature, businessData, appName, extra);
            }
        });
    }

    /**
     * Main-thread handler for plain String events. The first of three decoded markers found in the
     * message picks the Unity target. The message is then split, and its second part is sent, with
     * a decoded prefix in the last two cases. Empty messages, and messages with none of the
     * markers, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String message) {
        if (!TextUtils.isEmpty(message) && message.contains(StringDecoder.decode(new byte[]{}, 161))) {
            // split takes a regular expression, and a message that does not match the separator
            // leaves one element, so parts[1] throws ArrayIndexOutOfBoundsException. Anything
            // after a further separator is dropped.
            String[] parts = message.split(StringDecoder2.decode(new byte[]{}, 253));
            String json = parts[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 12), json);
        } else if (!TextUtils.isEmpty(message) && message.contains(StringDecoder.decode(new byte[]{}, 55))) {
            // Same split-and-send pattern as the first branch, with a different separator and a
            // decoded prefix on the payload.
            String[] parts = message.split(StringDecoder.decode(new byte[]{}, 62));
            String json = parts[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 7),
                    StringDecoder2.decode(new byte[]{}, 1) + json);
        } else if (!TextUtils.isEmpty(message) && message.contains(StringDecoder.decode(new byte[]{}, 216))) {
            // The third marker uses its own separator and prefix; only the second part reaches
            // Unity.
            String[] parts = message.split(StringDecoder.decode(new byte[]{}, 41));
            String json = parts[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 13),
                    StringDecoder2.decode(new byte[]{}, 222) + json);
        }
    }
}
