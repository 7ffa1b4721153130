package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.payment.channel.base.PayBase;
import com.solteFen.oOoO.pay.DialogPayChannel;
import com.talletra.pay.vivo.VivoPayChannel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.cdkey.ui.ActionArgs;
import app.messaging.model.Profile;
import app.messaging.model.Request2;
import app.net.report.SdkManager;
import app.services.messaging.MessageListener;
import app.ui.dialog.ExitDialog;
import app.util.AppLog2;
import app.vivo.sign.account.AccountManager;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * The pay layer: creates and starts the pay channels (vivo 107, dialog 13), sends the game's orders to the
 * default channel and each channel's result back to the game (GameActivity.PayResultCallUnity, event code 11).
 */
public class PayManager {
    private static final String TAG = "PayManager";
    private static PayManager instance;

    public final List<PayBase> channels = new ArrayList<>();
    public Runnable openPageCallback;
    public Runnable openExitGameCallback;
    public Runnable exitProcessCallback;

    public static synchronized PayManager shared() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public Application getApplication() {
        return SdkManager.getSharedInstance().getApplication();
    }

    /** Creates the channels once and starts each on the game's activity. */
    public void init(Activity activity) {
        if (!channels.isEmpty()) {
            return;
        }
        channels.add(new VivoPayChannel());
        channels.add(new DialogPayChannel());
        AccountManager.getInstance().registerMissOrderHandler(activity.getApplicationContext());
        for (PayBase channel : channels) {
            UsageLimiter limiter = new UsageLimiter();
            limiter.loadPreferences(channel.getClass().getSimpleName());
            channel.mPayAgentRecord = limiter;
            channel.init(activity);
        }
    }

    /** Starts the channels on the current activity if nothing has yet (the game called before the lifecycle service). */
    public void ensureInit() {
        Activity activity = SdkManager.getSharedInstance().getActivity();
        if (channels.isEmpty() && activity != null) {
            init(activity);
        }
    }

    /** The game's order: fee item payId, price in fen (0: the fee item's), pay type (0: the default channel), extra data. */
    public void orderPay(int payType, int payId, int price, String extra) {
        ensureInit();
        PaymentSettings settings = newOrder(payId, price, extra);
        if (payType != 0) {
            settings.setPayType(payType);
        }
        pay(settings);
    }

    /** A fee item id the game sent as text (0 when it is not a number). */
    public static int toPayId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Fee info (the channel's fee config file) of a pay type, 0 for the default channel; "" when there is none. */
    public String getFeeInfo(int payType) {
        ensureInit();
        PayBase channel = payType == 0 ? getDefaultPayChannel() : findPayChannel(payType);
        if (channel == null || channel.getFeeInfo() == null || channel.getFeeInfoString() == null) {
            return "";
        }
        return channel.getFeeInfoString();
    }

    /** One fee item of a pay type (0 for the default channel), as the fee config describes it; "" when there is none. */
    public String getFeeItem(int payType, String id) {
        ensureInit();
        PayBase channel = payType == 0 ? getDefaultPayChannel() : findPayChannel(payType);
        if (channel == null || channel.getFeeInfo() == null) {
            return "";
        }
        XmlConfigLoader.ConfigItem item = channel.getFeeInfo().findItem(id);
        return item == null ? "" : item.describe();
    }

    public int getDefaultPayType() {
        ensureInit();
        PayBase channel = getDefaultPayChannel();
        return channel == null ? 0 : channel.getPayType();
    }

    public PayBase findPayChannel(int payType) {
        for (PayBase channel : channels) {
            if (channel.getPayType() == payType) {
                return channel;
            }
        }
        return null;
    }

    /** The ready channel with the highest pay attribute. */
    public PayBase getDefaultPayChannel() {
        PayBase best = null;
        for (PayBase channel : channels) {
            if (channel.isInited() && (best == null || channel.getPayAttribute() > best.getPayAttribute())) {
                best = channel;
            }
        }
        return best;
    }

    public boolean isPayReady() {
        ensureInit();
        return getDefaultPayChannel() != null;
    }

    public void onPayChannelReady(PayBase channel) {
        AppLog2.logDebug(TAG, "pay channel ready: " + channel.getPayType());
    }

    /** A new order for the fee item payId (price in fen; 0 takes the fee item's price). */
    public PaymentSettings newOrder(int payId, int price, String extra) {
        PaymentSettings settings = new PaymentSettings();
        settings.setPayId(payId);
        settings.setTimeout(price);
        settings.setSubject(extra == null ? "" : extra);
        settings.setDescription(System.currentTimeMillis() + "_" + payId);
        PayBase channel = getDefaultPayChannel();
        if (channel != null && channel.getFeeInfo() != null) {
            settings.setPayType(channel.getPayType());
            XmlConfigLoader.ConfigItem item = channel.getFeeInfo().findItem(String.valueOf(payId));
            if (item != null) {
                if (price <= 0) {
                    settings.setTimeout(item.getLevel());
                }
                settings.setOrderNo(item.getName());
                settings.setTitle(item.getValue());
            }
        }
        return settings;
    }

    /** Sends the order to its channel (or the default one); the result always comes back through notifyPayResult. */
    public void pay(PaymentSettings settings) {
        PayBase channel = settings.getPayType() != 0 ? findPayChannel(settings.getPayType()) : getDefaultPayChannel();
        if (channel == null || settings.getTimeout() <= 0) {
            settings.setResultCode(1);
            notifyPayResult(settings);
            return;
        }
        boolean limited;
        try {
            limited = channel.mPayAgentRecord != null && channel.mPayAgentRecord.checkQuota(settings.getTimeout());
        } catch (NumberFormatException e) {
            // the player's tier cannot be read: as with an unknown tier, the limit holds
            limited = true;
        }
        if (limited) {
            settings.setResultCode(1);
            notifyPayResult(settings);
            return;
        }
        try {
            channel.pay(SdkManager.getSharedInstance().getActivity(), settings);
        } catch (RuntimeException e) {
            // the channel could not start the pay (e.g. a hidden-string placeholder where it parses a number): it failed
            AppLog2.logError(TAG, "pay not started: " + e);
            settings.setResultCode(1);
            channel.onPayFinish(settings);
        }
    }

    /** The channel's result to the game: paid, cancelled or failed, with the pay id and the order id. */
    public void notifyPayResult(PaymentSettings settings) {
        String type;
        if (settings.getResultCode() == 0) {
            type = StringDecoder2.decode(new byte[]{}, 217);
        } else if (settings.getResultCode() == 2) {
            type = StringDecoder.decode(new byte[]{}, 79);
        } else {
            type = StringDecoder2.decode(new byte[]{}, 105);
        }
        EventBus.getDefault().post(new ActionArgs(11, type, String.valueOf(settings.getPayId()),
                settings.getMessage() == null ? "" : settings.getMessage(), settings.getDescription()));
    }

    /** An order's details from the order server (lost order at launch): handed to the game as unshipped. */
    public void handlePayRequest(Request2 request, Profile result) {
        if (request == null || !request.isEnabled()) {
            return;
        }
        EventBus.getDefault().post(new ActionArgs(26, request.getDescription(), result == null ? "" : result.getBody()));
    }

    /** Asks the vivo channel for orders paid but not yet delivered. */
    public void queryLostOrders() {
        ensureInit();
        PayBase channel = findPayChannel(107);
        if (channel instanceof VivoPayChannel && channel.isInited()) {
            ((VivoPayChannel) channel).queryMissedOrder();
        }
    }

    /** Signs in through the vivo channel; the one next account message (cleared = signed in) goes to the listener. */
    public void login(final MessageListener listener) {
        ensureInit();
        final InterstitialAdManager bus = InterstitialAdManager.getInstance();
        bus.listeners.add(new MessageListener() {
            @Override
            public void onCleared() {
                bus.listeners.remove(this);
                listener.onCleared();
            }

            @Override
            public void onMessage(int code, String message) {
                bus.listeners.remove(this);
                listener.onMessage(code, message);
            }
        });
        PayBase channel = findPayChannel(107);
        if (channel instanceof VivoPayChannel) {
            ((VivoPayChannel) channel).loginStateListener.onConfirm();
        } else {
            bus.dispatchMessage(new app.messaging.model.Labeled("", 1));
        }
    }

    public boolean isSupportExit() {
        ensureInit();
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        ensureInit();
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public void handleIntentAction() {
        if (openPageCallback != null) {
            openPageCallback.run();
        }
    }

    /** The exit was confirmed: the game's exit callback runs before the process ends. */
    public void runPaySuccess() {
        app.cdkey.ui.SdkManager.getInstance().applicationExit();
    }

    /** Exit confirmed without a verified account: the exit notice (closed only by its button) first, then the process ends. */
    public void showNoticeDialog() {
        ExitDialog dialog = new ExitDialog(SdkManager.getSharedInstance().getActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (exitProcessCallback != null) {
                    exitProcessCallback.run();
                }
            }
        });
        dialog.show();
    }

    /** The value after its "name:" prefix (the whole value when it has none). */
    public String stripPrefix(String value) {
        if (value == null) {
            return "";
        }
        return value.substring(value.indexOf(':') + 1);
    }

    public void setOpenPageCallback(Runnable callback) {
        this.openPageCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public void setExitProcessCallback(Runnable callback) {
        this.exitProcessCallback = callback;
    }
}
