/*
 * Coordinates a login or payment request against an external client app by checking that client's
 * version code, the device check in Helpers and config values. Depending on the result it returns
 * true so the caller carries on itself, sends a JumpCommand, or opens a client page through
 * JumpUtils. The pending request (activity, pay info, callback, pay type, action type) is kept in
 * fields so it can later be replayed through UnionSdkManager or cancelled with a failure result.
 * startLoginFlow, startPayWithInfo and jumpToClientPay each wipe the previous pending state first;
 * onPayStateChanged, handlePayError and onResume then decide whether that state is replayed or
 * cancelled.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ConnectionManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PayManager {

    /**
     * Application context, used for version lookups, toasts and the package name passed to client
     * jumps.
     */
    private final Context context;
    /**
     * Activity of the pending action. resumePendingAction and handlePayError need it: when it is
     * null they log and return without doing anything else.
     */
    private Activity activity;
    // 0: flow started by startLoginFlow, 1: startPayWithInfo, 2: jumpToClientPay, -1: none
    private int actionType = -1;
    /**
     * Pay info and callback are filled only for action types 1 and 2. They are handed back to
     * UnionSdkManager on resume, or used to build the -1 result on cancel.
     */
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * While set, startLoginFlow returns true at once. It is cleared by resetRunningState, by
     * cancelling a login, or by clearState when the version lookup gives zero or less.
     */
    private boolean loginRunning;
    /**
     * Forwarded to payWithType when a type 2 action is replayed.
     */
    private int payType = -1;
    // set when the pending action has to be resumed on the next onResume
    private boolean resumePending;
    /**
     * Counterpart of loginRunning for startPayWithInfo. Cancelling a type 1 action clears it, but
     * cancelling a type 2 action does not.
     */
    private boolean payRunning;

    public PayManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Leaves resumePending untouched, so every caller resets it separately. The running flags
     * survive unless the version lookup returns zero or less.
     */
    private void clearState() {
        this.actionType = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.payType = -1;
        this.activity = null;
        if (Helpers.getAppVersionCode(this.context, StringDecoder.decodeString(new byte[]{}, 169)) <= 0) {
            resetRunningState();
        }
    }

    /**
     * True only for a version code from 0 to 599 on a device that passes the Helpers check; a
     * negative code gives false. Example: 450 on a matching device gives true, so startLoginFlow
     * returns true without storing anything.
     */
    private boolean isLegacyClient() {
        int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder2.decodeString(new byte[]{}, 188));
        if (appVersionCode < 0) {
            return false;
        }
        if (appVersionCode < 600 && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

    /**
     * True only for type 0, a version code from 9 to 599, and a matching device. Example: type 0
     * with code 8 gives false, so startPayWithInfo goes on and later fails its type 0 check.
     */
    private boolean isLegacyClientForType(int i) {
        int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decodeString(new byte[]{}, 178));
        if (appVersionCode < 0 || i != 0 || appVersionCode >= 600 || appVersionCode < 9 || !Helpers.isVivoMobile()) {
            return false;
        }
        return true;
    }

    public void resetRunningState() {
        this.loginRunning = false;
        this.payRunning = false;
    }

    /**
     * Sends command 25, tagged with the activity's package name, through the CommandClient
     * singleton.
     */
    private void sendJumpCommand(Activity activity) {
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Replays the stored action: 0 restarts login, 1 restarts startPay, and 2 calls payWithType
     * with the stored pay type. For -1 nothing is replayed, but the state is still cleared.
     */
    private void resumePendingAction() {
        LOG.i(StringDecoder2.decodeString(new byte[]{}, 111), StringDecoder2.decodeString(new byte[]{}, 192) + this.actionType);
        if (this.activity == null) {
            LOG.e(StringDecoder2.decodeString(new byte[]{}, 94), StringDecoder2.decodeString(new byte[]{}, 114));
            return;
        }
        int i = this.actionType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    UnionSdkManager.getInstance().payWithType(this.activity, this.payInfo, this.payCallback, this.payType);
                }
            } else {
                UnionSdkManager.getInstance().startPay(this.activity, this.payInfo, this.payCallback);
            }
        } else {
            UnionSdkManager.getInstance().startLogin(this.activity);
        }
        clearState();
    }

    /**
     * Reports failure for the stored action and shows a toast. Unlike resume, this needs no
     * activity. Type 0 sends a login result, types 1 and 2 send pay result -1, and -1 only clears
     * the state.
     */
    private void cancelPendingAction() {
        int i = this.actionType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                    Toast.makeText(this.context, StringDecoder2.decodeString(new byte[]{}, 66), Toast.LENGTH_SHORT).show();
                }
            } else {
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                this.payRunning = false;
                Toast.makeText(this.context, StringDecoder2.decodeString(new byte[]{}, 240), Toast.LENGTH_SHORT).show();
            }
        } else {
            UnionSdkManager.getInstance().onLoginResult(StringDecoder.decodeString(new byte[]{}, 91));
            this.loginRunning = false;
            Toast.makeText(this.context, StringDecoder.decodeString(new byte[]{}, 210), Toast.LENGTH_SHORT).show();
        }
        clearState();
    }

    /**
     * Stores the activity first so that handlePayError has one. Below 3370 it opens the client
     * page, or cancels if the activity is finishing, and returns false.
     */
    public boolean checkLegacyVersion(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder2.decodeString(new byte[]{}, 26)) < 3370) {
            handlePayError(0, true);
            return false;
        }
        return true;
    }

    /**
     * Same flow as checkLegacyVersion with a threshold of 4200.
     */
    public boolean checkSdkVersion(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoder2.decodeString(new byte[]{}, 172)) < 4200) {
            handlePayError(0, true);
            return false;
        }
        return true;
    }

    /**
     * This and the next two ability checks only pass a fixed key to CommandClient.checkApkAbility
     * and return its answer.
     */
    public boolean hasAgreementAbility() {
        if (!CommandClient.getInstance().checkApkAbility(StringDecoder.decodeString(new byte[]{}, 47))) {
            return false;
        }
        return true;
    }

    public boolean hasPayAbility() {
        if (!CommandClient.getInstance().checkApkAbility(StringDecoder2.decodeString(new byte[]{}, 67))) {
            return false;
        }
        return true;
    }

    public boolean hasRefundAbility() {
        if (!CommandClient.getInstance().checkApkAbility(StringDecoder.decodeString(new byte[]{}, 2))) {
            return false;
        }
        return true;
    }

    /**
     * Codes 0 and 101 on a live activity open a client page and keep the pending state, so a later
     * callback can finish it. Otherwise z chooses between cancel and resume. Example: i=5 with
     * z=false replays the stored action.
     */
    public void handlePayError(int i, boolean z) {
        Activity activity = this.activity;
        if (activity == null) {
            LOG.e(StringDecoder2.decodeString(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 43));
            return;
        }
        boolean isFinishing = activity.isFinishing();
        LOG.i(StringDecoder2.decodeString(new byte[]{}, 64), StringDecoder2.decodeString(new byte[]{}, 128) + i + StringDecoder2.decodeString(new byte[]{}, 153) + z + StringDecoder2.decodeString(new byte[]{}, 235) + this.actionType + StringDecoder.decodeString(new byte[]{}, 53) + isFinishing);
        if (!isFinishing && (i == 0 || i == 101)) {
            HashMap<String, String> params = new HashMap<>();
            // The first parameter is the fixed value 26 and the second carries z.
            params.put(StringDecoder2.decodeString(new byte[]{}, 48), String.valueOf(26));
            params.put(StringDecoder2.decodeString(new byte[]{}, 72), String.valueOf(z));
            String appendParams = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 245), params);
            JumpUtils.jumpToClientActivity(this.activity, appendParams, this.context.getPackageName(), null);
        } else if (z) {
            cancelPendingAction();
        } else {
            resumePendingAction();
        }
    }

    /**
     * Uses the passed context rather than the stored one; true from version code 5320 upward.
     */
    public boolean isSdkVersionSupported(Context context) {
        return Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{}, 139)) >= 5320;
    }

    /**
     * Returns false when it takes over by opening the client page, and true when the caller should
     * carry on itself.
     */
    public boolean jumpToClientPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i, int i2, boolean z) {
        clearState();
        this.resumePending = false;
        int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder2.decodeString(new byte[]{}, 99));
        LOG.i(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder2.decodeString(new byte[]{}, 116) + appVersionCode);
        // Each of these rules can force the client jump. Example: code 1600 with an order number
        // set forces it through this first rule, even when z is false.
        boolean z2 = vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && appVersionCode < 1800;
        // A negative code also falls below 21, so a failed lookup always forces the jump.
        if (appVersionCode < 21) {
            z2 = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            z2 = true;
        }
        if (z && appVersionCode < 1500) {
            z2 = true;
        }
        // The page is opened from UnionSdkManager's current activity, while the caller's activity
        // is the one stored for the later replay. With no current activity it falls through and
        // returns true.
        Activity activity2 = UnionSdkManager.getInstance().getCurrentActivity();
        if (z2 && activity2 != null) {
            this.actionType = 2;
            this.activity = activity;
            this.payInfo = vivoPayInfo;
            this.payCallback = vivoPayCallback;
            this.payType = i;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder2.decodeString(new byte[]{}, 116), String.valueOf(26));
            hashMap.put(StringDecoder2.decodeString(new byte[]{}, 20), String.valueOf(true));
            String appendParams = UrlHelpers.appendParams(StringDecoder.decodeString(new byte[]{}, 9), hashMap);
            JumpUtils.jumpToClientActivity(activity2, appendParams, this.context.getPackageName(), null);
            return false;
        }
        LOG.w(StringDecoder.decodeString(new byte[]{}, 246), StringDecoder.decodeString(new byte[]{}, 209) + z2 + StringDecoder.decodeString(new byte[]{}, 59) + activity2);
        return true;
    }

    /**
     * z=false settles the action at once: z2 cancels it, otherwise it is replayed and the
     * connection timestamp is refreshed. z=true sets resumePending, so onResume replays later.
     */
    public void onPayStateChanged(boolean z, boolean z2, int i) {
        LOG.i(StringDecoder2.decodeString(new byte[]{}, 150), StringDecoder.decodeString(new byte[]{}, 219) + z + StringDecoder2.decodeString(new byte[]{}, 158) + z2 + StringDecoder.decodeString(new byte[]{}, 55) + i);
        if (!z) {
            if (z2) {
                cancelPendingAction();
            } else {
                resumePendingAction();
            }
            if (!z2) {
                ConnectionManager.getInstance(this.context).updateTimestamp(System.currentTimeMillis());
            }
        } else {
            // With a PluginConnection loader the action is replayed right away. clearState then
            // nulls the activity, so the later onResume replay only logs.
            if (UnionSdkManager.getInstance().getLoader() instanceof PluginConnection) {
                resumePendingAction();
            }
            this.resumePending = true;
        }
    }

    public void onResume() {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 138), StringDecoder2.decodeString(new byte[]{}, 39) + this.actionType + StringDecoder2.decodeString(new byte[]{}, 82) + this.resumePending);
        // Replays at most once per flag, because the flag is reset right after.
        if (this.resumePending) {
            resumePendingAction();
        }
        this.resumePending = false;
    }

    /**
     * Returns true when the caller should log in itself: login already running, a legacy client,
     * or a client below 600 that passed the checks. Returns false after sending a jump command or
     * taking the error path.
     */
    public boolean startLoginFlow(Activity activity, int i) {
        LOG.i(StringDecoder2.decodeString(new byte[]{}, 220), StringDecoder2.decodeString(new byte[]{}, 199) + i + StringDecoder2.decodeString(new byte[]{}, 6) + activity);
        clearState();
        this.resumePending = false;
        if (this.loginRunning || isLegacyClient()) {
            return true;
        }
        this.loginRunning = true;
        this.actionType = 0;
        this.activity = activity;
        int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder2.decodeString(new byte[]{}, 41));
        String configValue = ConfigManager.getInstance().getConfigValue(StringDecoder.decodeString(new byte[]{}, 159), "");
        boolean parseBoolean = Boolean.parseBoolean(ConfigManager.getInstance().getConfigValue(StringDecoder.decodeString(new byte[]{}, 198), ""));
        // Stays -1 when the config value is empty or not a number, which makes the minimum-version
        // clause pass.
        int i2 = -1;
        if (!TextUtils.isEmpty(configValue)) {
            try {
                i2 = Integer.parseInt(configValue);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 21), StringDecoder2.decodeString(new byte[]{}, 16), e);
            }
        }
        // Needs a code of 0 or more; type 0 needs 9 or more; type 2 needs 600 or more. A
        // non-matching device needs 600 or more, and when the config flag is true it also needs
        // the configured minimum. Example: 700 with minimum 800 and the flag true takes the error
        // path.
        if (appVersionCode >= 0 && ((i != 0 || appVersionCode >= 9) && ((i != 2 || appVersionCode >= 600) && ((Helpers.isVivoMobile() || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= i2 || !parseBoolean))))) {
            // Returns true while loginRunning and action type 0 stay set.
            if (appVersionCode < 600) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 97));
                return true;
            } else if (appVersionCode >= 600) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 198), StringDecoder2.decodeString(new byte[]{}, 173));
                sendJumpCommand(activity);
            }
        } else {
            handlePayError(0, true);
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 119), StringDecoder2.decodeString(new byte[]{}, 75));
        }
        return false;
    }

    /**
     * Same flow as startLoginFlow, but for payment, guarded by payRunning and
     * isLegacyClientForType.
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        clearState();
        this.resumePending = false;
        if (this.payRunning || isLegacyClientForType(i)) {
            return true;
        }
        this.payRunning = true;
        this.actionType = 1;
        this.activity = activity;
        this.payInfo = vivoPayInfo;
        this.payCallback = vivoPayCallback;
        int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decodeString(new byte[]{}, 240));
        String configValue = ConfigManager.getInstance().getConfigValue(StringDecoder2.decodeString(new byte[]{}, 205), "");
        boolean parseBoolean = Boolean.parseBoolean(ConfigManager.getInstance().getConfigValue(StringDecoder2.decodeString(new byte[]{}, 231), ""));
        // Stays -1 when the config value is empty or not a number, as in startLoginFlow.
        int i2 = -1;
        if (!TextUtils.isEmpty(configValue)) {
            try {
                i2 = Integer.parseInt(configValue);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 235), StringDecoder.decodeString(new byte[]{}, 178), e);
            }
        }
        // An order number needs a client code of 1800 or more, and withhold pay needs 2110 or
        // more. Example: code 2000 with withhold pay takes the error path and returns false.
        if ((vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && appVersionCode < 1800) || (vivoPayInfo != null && vivoPayInfo.isWithHoldPay() && appVersionCode < 2110)) {
            handlePayError(0, true);
        } else {
            // Same version and device conditions as in startLoginFlow.
            if (appVersionCode >= 0 && ((i != 0 || appVersionCode >= 9) && ((i != 2 || appVersionCode >= 600) && ((Helpers.isVivoMobile() || appVersionCode >= 600) && (Helpers.isVivoMobile() || appVersionCode >= i2 || !parseBoolean))))) {
                if (appVersionCode < 600) {
                    LOG.i(StringDecoder2.decodeString(new byte[]{}, 167), StringDecoder2.decodeString(new byte[]{}, 188));
                    return true;
                } else if (appVersionCode >= 600) {
                    LOG.i(StringDecoder.decodeString(new byte[]{}, 43), StringDecoder2.decodeString(new byte[]{}, 85));
                    sendJumpCommand(activity);
                }
            } else {
                handlePayError(0, true);
                LOG.i(StringDecoder.decodeString(new byte[]{}, 170), StringDecoder.decodeString(new byte[]{}, 215));
            }
            return false;
        }
        return false;
    }
}
