/*
 * Connects the app to a remote service and turns its public login, pay, sign-pay, recharge, exit
 * and assist-view calls into commands sent through CommandClient; replies come back through the
 * on* methods and reach the callbacks stored here. init must run first: it keeps the application
 * context and creates the main-thread Handler, the PayManager and the SdkLoader, then registers a
 * package receiver, an activity-state listener and configuration callbacks. Most public calls post
 * to the main thread and go ahead only when the loader state is 0. Otherwise login and pay
 * requests are parked in pendingAction with a loading dialog and replayed by onLaunchResult once
 * the service reports success. Result callbacks sit in maps keyed by transaction, order or
 * agreement number, and most are dropped once they have been called.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.command.PluginCallback;
import com.vivo.sdkplugin.command.PluginPayCallback;
import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.PhoneMasker;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ClientActionHandler;
import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.ConnectionManager;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.login.state.ActivityListener;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.plugin.Launcher;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.plugin.SdkLoader;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * A process-wide singleton reached through getInstance; every field except instance and
 * serialCounter belongs to that one instance, so state set by one caller is seen by all.
 */
public class UnionSdkManager {

    private static UnionSdkManager instance;
    /**
     * Supplies recharge transaction numbers: startRecharge post-increments it, so the first
     * recharge gets "0" and the next "1". Being static, it keeps counting across release and a
     * later init.
     */
    private static int serialCounter;
    /**
     * Only ever assigned true in this class, so the !initialized part of dispatchLoginAction's
     * check never decides the outcome.
     */
    private boolean initialized = true;
    private boolean selfCheck = true;
    private Context context;
    /**
     * Created in init on the main looper; until then postToMainThread drops whatever it is given
     * without running it.
     */
    private Handler mainHandler;
    private String packageName;
    /**
     * Read from the config in init. Values 0 and 1 drive ClientActionHandler; 1 makes
     * buildPayParams fill ids from the stored page and 2 copies extUid; 0 and 2 make requestLogout
     * skip the logout command.
     */
    private int appType;
    private ClientActionHandler clientActionHandler;
    private SdkLoader sdkLoader;
    private Thread shutdownHookThread = null;
    /**
     * Holds only one pending query; a second queryVibrateStatus replaces the first, and
     * onVibrateStatusNotify clears it after one delivery.
     */
    private VibrateStatusCallback vibrateStatusCallback;
    // Deferred request replayed in onLaunchResult: 0 login, 1 pay, 2 pay with type,
    // 3 recharge, 4 register login, 5 sign pay, 6 miss order handler
    private int pendingAction = -1;
    /**
     * The activity saved with a parked request. The replays for pay (1) and sign pay (5) null it
     * after use; the other replays leave it set.
     */
    private Activity currentActivity;
    private VivoPayInfo payInfo;
    /**
     * Keyed by payInfo.getCallbackKey() for pay and by the generated transNo for recharge. Result
     * handlers look it up by transNo or cp order number and remove the entry, and
     * recoverPendingOrders empties it.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Keyed by cpAgreementNo, so a second sign pay with the same agreement number replaces the
     * earlier callback; onSignPayResult removes the entry as it answers.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new
            HashMap<>();
    private SignPayInfo signPayInfo;
    private VivoRechargeInfo rechargeInfo;
    private VivoPayCallback payCallback;
    /**
     * The payCode of a payWithType request parked as pendingAction 2; it is only read when that
     * action is replayed.
     */
    private int payCode;
    private SignPayResultCallback signPayCallback;
    /**
     * Set by exit and answered once, by exit itself or by onExitConfirmed or onExitCancel, each of
     * which nulls it.
     */
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    /**
     * One callback per event name; a second callVivoUnion for the same event overwrites the first
     * before any reply comes back.
     */
    private Map<String, VivoCallback> vivoCallbacks = new HashMap<>();
    /**
     * Only one dialog is tracked; showLoadingDialog dismisses the current one before creating the
     * next.
     */
    private ProgressDialog loadingDialog;
    private ActivityListener stateListener;
    private ComponentCallbacks configCallbacks;
    /**
     * A HashSet, so adding the same callback twice keeps one entry; it is created lazily on the
     * main thread by addAccountCallback.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * These four hold a registerLogin request parked as pendingAction 4 until onLaunchResult
     * replays it.
     */
    private String pendingRegisterAccount;
    private String pendingRegisterPassword;
    private String pendingRegisterToken;
    private String pendingRegisterExtra;
    /**
     * Counts the logins retried by recoverPendingOrders; it stops at 5, and nothing in this class
     * resets it.
     */
    private int loginRetryCount;
    /**
     * Two entries, x then y. dispatchLoginAction loads it lazily from ConnectionManager, and
     * setAssistViewPosition overwrites and saves it.
     */
    private int[] assistViewPosition;
    private PayManager payManager;
    /**
     * Set only by initSecretary; until then onSecretaryMessageCount logs instead of forwarding.
     */
    private boolean secretaryRegistered = false;
    private SecretaryHandler secretaryHandler;
    /**
     * Becomes true only in initMissOrderManager, which creates missOrderTracker first;
     * initMissOrder sets it false when the SDK version is not supported.
     */
    private boolean missOrderReady;
    private MissOrderEventHandler missOrderHandler;
    private MissOrderManager missOrderTracker;
    private FillRealNameCallback fillRealNameCallback;
    /**
     * Kept after onPluginCallback fires, so it can receive several results until
     * clearPluginCallback or the next sendPluginCommand replaces it.
     */
    private PluginCallback pluginCallback;
    private PluginPayCallback pluginPayCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Watches broadcasts for one fixed package and, on either of two actions, schedules
     * refreshRunnable so the loader reconnects.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            // The package name is the scheme-specific part of the intent data; with no data it
            // stays null and fails the package check below.
            String pkgName = uri != null ? uri.getSchemeSpecificPart() : null;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 103),
                    StringDecoder2.decode(new byte[]{},
                    191) + action + StringDecoder2.decode(new byte[]{},
                    122) + pkgName);
            // Broadcasts for any other package are ignored.
            if (!StringDecoder.decodeString(new byte[]{},
                    154).equals(pkgName)) {
                return;
            }
            // Both actions do the same thing. Removing the queued runnable before posting
            // collapses bursts: three broadcasts 100 ms apart give one refresh, 500 ms after the
            // last.
            if (StringDecoder2.decode(new byte[]{}, 41).equals(action)) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            } else if (StringDecoder.decodeString(new byte[]{},
                    96).equals(action)) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            }
        }
    };
    /**
     * Restarts the loader and clears PayManager's running state, so a flow waiting on the old
     * connection does not stay marked as running.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            sdkLoader.start();
            if (payManager != null) {
                payManager.resetRunningState();
            }
        }
    };

    private UnionSdkManager() {
    }

    /**
     * Creates the instance on first use; synchronized on the class so two threads cannot create
     * two managers.
     */
    public static synchronized UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }

        return instance;
    }

    /**
     * When the context belongs to the package this manager was initialised for, returns its own
     * appType; otherwise asks CommandServer about callingPkg.
     */
    public static int getAppType(Context context, String callingPkg) {
        return isSameApp(context) ? getInstance().getAppType() : CommandServer
                .getInstance(context).getAppType(callingPkg);
    }

    /**
     * False before init, because packageName is still null and counts as empty.
     */
    private static boolean isSameApp(Context context) {
        UnionSdkManager instance = getInstance();
        String pkg = instance.getPackageName();
        return !TextUtils.isEmpty(pkg) &&
                pkg.equals(context.getPackageName());
    }

    private int getAppType() {
        return this.appType;
    }

    private String getPackageName() {
        return this.packageName;
    }

    /**
     * Runs the tracker's query on the main thread. Before initMissOrder has succeeded it only logs
     * an error; cpOrderNo is not used here.
     */
    public void queryMissOrders(String cpOrderNo) {
        if (!this.missOrderReady) {
            LOG.e(StringDecoder2.decode(new byte[]{},
                    29),
                    StringDecoder2.decode(new byte[]{}, 73));
            return;
        }
        if (this.missOrderTracker == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{},
                    193));
        }
        // The query is posted, so it runs after this method returns, while the report event below
        // is sent at once.
        this.postToMainThread(new Runnable() {

            @Override
            public void run() {
                missOrderTracker.queryOrders();
            }
        });
        StatReporter.reportEvent(this.context,
                StringDecoder2.decode(new byte[]{}, 209));
    }

    /**
     * A null jump type or a call before init is logged and ignored; FORUM opens the forum,
     * SECRETARY shows the secretary, other types do nothing.
     */
    public void jump(VivoConstants.JumpType jumpType) {
        if (jumpType == null) {
            LOG.e(StringDecoder.decodeString(new byte[]{},
                    185), StringDecoder.decodeString(new byte[]{},
                    219));
        } else if (this.context == null) {
            LOG.e(StringDecoder2.decode(new byte[]{},
                    245), StringDecoder2.decode(new byte[]{},
                    204));
        } else {
            switch (jumpType) {
                case FORUM:
                    this.openForum();
                    break;
                case SECRETARY:
                    this.showSecretary();
                default:
                    break;
            }
        }
    }

    /**
     * A null handler throws. Otherwise the handler is told right away: code 1 when the loader is
     * not ready, code 2 when PayManager lacks refund ability; with both in place the secretary is
     * registered with the service instead.
     */
    public void setSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{},
                    221));
        } else {
            this.secretaryHandler = handler;
            // checkSdkState(false) shows no toast, but it throws if init has not run, because
            // context is still null then.
            if (this.checkSdkState(false)) {
                if (!this.payManager.hasRefundAbility()) {
                    this.secretaryHandler.onSecretaryEnable(false, 2);
                } else {
                    this.initSecretary();
                }
            } else {
                this.secretaryHandler.onSecretaryEnable(false, 1);
            }
        }
    }

    /**
     * Runs on the main thread and does nothing unless the SDK is ready; in that case the callback
     * is never called and nothing is parked for later.
     */
    public void callVivoUnion(Context context, final String event, String
            json, VivoCallback cb) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 204),
                StringDecoder.decodeString(new byte[]{},
                191) + event);
        if (context == null) {
            return;
        }
        final Context fContext = context;
        final VivoCallback fCallback = cb;
        final String fData = json;
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    int version = Helpers.getAppVersionCode(fContext,
                            StringDecoder2.decode(new byte[]{}, 79));
                    // When the app's version code is 640 or less, the callback is answered at once
                    // with a fixed result and an empty action, and no command is sent.
                    if (version <= 640) {
                        fCallback.onCallbackResult(event, StringDecoder.decodeString(new byte[]{},
                                50),
                                "");
                    } else {
                        // Storing the callback before sending means onCallbackResult can find it
                        // by event name however soon the reply arrives.
                        vivoCallbacks.put(event, fCallback);
                        VivoUnionCommand command = new VivoUnionCommand();
                        command.setCommandParams(event, fData);
                        CommandClient.getInstance().sendCommandToServer(fContext
                                .getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * Reports status 1 when the loader is not ready and 2 when PayManager lacks agreement ability;
     * otherwise it asks the service and the answer comes back through onVibrateStatusNotify.
     */
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        final VibrateStatusCallback fCallback = callback;
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Stored first so that both the immediate answers below and the later reply go
                // through onVibrateStatusNotify, which calls it once and clears it.
                vibrateStatusCallback = fCallback;
                if (!isSdkReady()) {
                    onVibrateStatusNotify(1);
                } else if (!payManager
                        .hasAgreementAbility()) {
                    onVibrateStatusNotify(2);
                } else {
                    QueryVibrateEnableStatusCommand command = new
                            QueryVibrateEnableStatusCommand();
                    CommandClient.getInstance().sendCommandToServer(context
                            .getPackageName(), command);
                }
            }
        });
    }

    /**
     * The callback replaces any earlier one; the command goes through AuthSession, not
     * CommandClient.
     */
    public void sendPluginCommand(BaseCommand command, PluginCallback callback,
                                  String pkgName) {
        this.pluginCallback = callback;
        AuthSession.getInstance().sendCommand(pkgName, command);
    }

    public void sendPluginPayCommand(BaseCommand command,
                                     PluginPayCallback callback,
                                     String pkgName) {
        this.pluginPayCallback = callback;
        AuthSession.getInstance().sendCommand(pkgName, command);
    }

    /**
     * A second call while a context is held only logs a warning, so the first appId and config
     * stay in force; after release a new init is accepted.
     */
    public void init(Context context, String appId, boolean selfCheck,
                     VivoConfigInfo configInfo) {
        if (this.context != null) {
            LOG.w(StringDecoder2.decode(new byte[]{},
                    11),
                    StringDecoder.decodeString(new byte[]{},
                    68));
        } else {
            // The application context is kept rather than the caller's context, so holding it in
            // this singleton does not keep an activity alive.
            this.context = context.getApplicationContext();
            this.initialized = true;
            AuthConfig.getInstance().init(context,
                    appId, configInfo);
            // selfCheck and appType come from configInfo, so a null configInfo fails here after
            // AuthConfig has been initialised.
            this.selfCheck = configInfo.isSelfCheck();
            this.appType = configInfo.getAppType();
            this.packageName = this.context.getPackageName();
            LOG.i(StringDecoder.decodeString(new byte[]{}, 138),
                    StringDecoder.decodeString(new byte[]{},
                    12) + this.packageName);
            // The Handler must exist before the receiver and listeners below are registered,
            // because their callbacks post to it.
            this.mainHandler = new Handler(this.context.getMainLooper());
            this.clientActionHandler = new ClientActionHandler(this.context,
                    this.appType);
            this.registerPackageReceiver();
            // PayManager and SdkLoader are created before registerListeners, because the state and
            // configuration callbacks reach checkSdkState, which reads sdkLoader.
            this.payManager = new PayManager(this.context);
            this.sdkLoader = new SdkLoader(this.context, appId, this.appType);
            // When SdkInitializer is not enabled the loader is not started here; initSdk starts it
            // later.
            if (SdkInitializer.getInstance().isEnabled()) {
                this.sdkLoader.start();
            }

            this.registerListeners();
        }
    }

    /**
     * Because the filter names a data scheme, only intents whose data URI uses that scheme match,
     * which is why the receiver can read the package from the URI.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 3));
        filter.addAction(StringDecoder.decodeString(new byte[]{},
                64));
        filter.addDataScheme(StringDecoder.decodeString(new byte[]{},
                196));
        this.context.registerReceiver(this.packageReceiver, filter);
    }

    private void reportInitEvent() {
        StatReporter.reportEvent(this.context, StringDecoder.decodeString(new byte[]{},
                148),
                StringDecoder2.decode(new byte[]{}, 124));
    }

    /**
     * Tells the service to handle missed orders, creates the tracker with the current handler,
     * then marks it ready; queryMissOrders and sendCompleteOrders refuse to run until this has
     * happened.
     */
    private void initMissOrderManager() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.
                getPackageName(), command);
        this.missOrderTracker = new MissOrderManager(this.context, this.missOrderHandler);
        this.missOrderReady = true;
    }

    /**
     * The flag is set right after the command is sent, without waiting for a reply, so message
     * counts are forwarded from then on.
     */
    private void initSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.
                getPackageName(), command);
        this.secretaryRegistered = true;
    }

    /**
     * Registers the activity-state listener and the configuration callbacks; release removes both
     * using the references kept in stateListener and configCallbacks.
     */
    private void registerListeners() {
        StateDispatcher.getInstance().addListener(this.stateListener = new ActivityListener() {

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // State 4 is the one in which the handler's onForeground is called. For app
                    // types 0 and 1 an active client handler is deactivated first, then the assist
                    // view is shown.
                    case 4:
                        if ((appType == 0 || appType == 1) &&
                                clientActionHandler.isActive()) {
                            clientActionHandler.deactivate();
                        }

                        dispatchLoginAction(StringDecoder.decodeString(new byte[]{},
                                237));
                        if (appType == 0) {
                            clientActionHandler.onForeground();
                        }
                        break;
                    // State 5 asks the service to hide the assist view after 200 ms; app type 0
                    // also tells the handler it went to the background.
                    case 5:
                        hideAssistViewDelayed(200L,
                                StringDecoder2.decode(new byte[]{}, 47));
                        if (appType == 0) {
                            clientActionHandler.onBackground();
                        }
                        break;
                    // The logout waits 200 ms and then checks that the state is still 6, so a
                    // state that leaves 6 within that time logs no one out.
                    case 6:
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (StateDispatcher.getInstance()
                                        .getState() == 6) {
                                    // Code 20001 marks a logout caused by this state; exit uses
                                    // 20000 and logout() uses 20002.
                                    requestLogout(20001);
                                    if ((appType == 0 || appType == 1) &&
                                            !clientActionHandler.isActive()) {
                                        clientActionHandler.activate();
                                    }
                                }

                            }
                        }, 200L);
                        break;
                    // State 7 hides the view with no delay, unlike the 200 ms used for state 5.
                    case 7:
                        hideAssistViewDelayed(0L,
                                StringDecoder2.decode(new byte[]{},
                                100));
                        if (appType == 0) {
                            clientActionHandler.onBackground();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        this.context.registerComponentCallbacks(this.configCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Configuration changes are forwarded only while the loader is ready; the false
                // argument keeps a toast from showing during a rotation.
                if (UnionSdkManager.this.checkSdkState(false)) {
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager
                                    .this.context.getPackageName(),
                            new ConfigurationChangedCommand());
                }

            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Answers every outstanding pay callback with code -100 and an order result that holds only
     * its transaction number, then empties the map; afterwards it may retry showing the login
     * assist view, at most 5 times over the manager's life.
     */
    public void recoverPendingOrders() {
        // True when StateDispatcher has a current activity, which the retry below requires.
        boolean isLoaderReady = StateDispatcher.getInstance()
                .getCurrentActivity() != null;
        LOG.i(StringDecoder2.decode(new byte[]{},
                247), StringDecoder2.decode(new byte[]{},
                225) + isLoaderReady);

        try {
            Iterator<Map.Entry<String, VivoPayCallback>> iter = this
                    .payCallbacks.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, VivoPayCallback> e = iter.next();
                String transNo = e.getKey();
                VivoPayCallback callback = e.getValue();
                // Each callback gets -100 because its real result will not come back through this
                // map once it is cleared.
                this.notifyPayResult(-100,
                        (new OrderResultInfo.Builder())
                                .transNo(transNo)
                                .build(), callback);
            }

            this.payCallbacks.clear();
            Launcher loader = this.sdkLoader.getLoader();
            // The retry needs the loader to be a PluginConnection that is not older than version
            // 620 and an activity to be present.
            if (loader instanceof PluginConnection &&
                    isLoaderReady &&
                    !((PluginConnection) loader).isVersionBefore620()) {
                if (this.loginRetryCount < 5) {
                    ++this.loginRetryCount;
                    LOG.d(StringDecoder2.decode(new byte[]{},
                            57),
                            StringDecoder.decodeString(new byte[]{},
                                    190));
                    this.dispatchLoginAction(StringDecoder.decodeString(new byte[]{},
                            171));
                }
            }
        } catch (Exception e) {
            // Any exception in the loop or the retry is logged and not rethrown; callbacks
            // notified before the failure are not undone.
            LOG.e(StringDecoder.decodeString(new byte[]{},
                    42),
                    StringDecoder.decodeString(new byte[]{},
                            60) + e);
        }

    }

    /**
     * Undoes what init registered and drops the context, after which most public calls return
     * early and checkSdkState throws; the shutdown hook stays registered with the runtime.
     */
    public void release() {
        if (this.context != null) {
            this.context.unregisterReceiver(this.packageReceiver);
            this.context.unregisterComponentCallbacks(this.configCallbacks);
            StateDispatcher.getInstance().removeListener(this.stateListener);
        }
        this.context = null;
    }

    /**
     * Removing an absent key is harmless, so result handlers call this even when no callback was
     * found.
     */
    private void removeOrderCallback(String transNo) {
        LOG.d(StringDecoder.decodeString(new byte[]{},
                19),
                StringDecoder.decodeString(new byte[]{},
                        116) + transNo);
        this.payCallbacks.remove(transNo);
    }

    /**
     * Picks the route from the version code of a fixed package and whether a page is stored for
     * this package. Stored page and version 1540 or more gives an indirect forum jump; stored page
     * and 600 to 1539 gives a URI jump; no page with 1600 gives jump type 2; a stored page with
     * 500 gives the client-activity jump.
     */
    private void openForum() {
        int version = Helpers.getAppVersionCode(this.context,
                StringDecoder2.decode(new byte[]{}, 32));
        boolean withUid = Registry.getInstance().findPage(this.packageName) != null;
        if (withUid && version >= 600) {
            if (version >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance()
                        .sendCommandToServer(this.packageName, command);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 114),
                        StringDecoder2.decode(new byte[]{},
                                85));
                params.put(StringDecoder2.decode(new byte[]{}, 255),
                        StringDecoder.decodeString(new byte[]{},
                                4));
                // The URI comes from a fixed template in which a placeholder is replaced by this
                // package name.
                String uri = StringDecoder2.decode(new byte[]{}, 10)
                        .replace(StringDecoder2.decode(new byte[]{},
                                235), this.packageName);
                JumpUtils.jumpTo(this.getCurrentActivity(), uri, this
                        .packageName, params);
            }
        } else if (withUid || version < 1500) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 207),
                    String.valueOf(26));
            params.put(StringDecoder.decodeString(new byte[]{},
                    246),
                    String.valueOf(true));
            JumpUtils.jumpToClientActivity(this.getCurrentActivity(),
                    StringDecoder2.decode(new byte[]{}, 255),
                    this.context.getPackageName(), params);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 225),
                    String.valueOf(true));
            JumpUtils.jumpTo(this.getCurrentActivity(), 2, this.packageName,
                    params);
        }

    }

    /**
     * Needs a non-empty cpAgreementNo and then goes through payWithCpOrderNo, so a non-empty
     * cpOrderNo is needed as well; a missing one gives the callback code -1.
     */
    public void payWithHold(Activity activity,
                            VivoPayInfo payInfo,
                            VivoPayCallback callback) {
        if (payInfo != null &&
                !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            this.payWithCpOrderNo(activity, payInfo, callback);
        } else {
            this.notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo),
                    callback);
        }
    }

    /**
     * Returns null before init.
     */
    public Launcher getLoader() {
        return this.sdkLoader == null ? null : this.sdkLoader.getLoader();
    }

    public Activity getCurrentActivity() {
        return StateDispatcher.getInstance().getCurrentActivity();
    }

    /**
     * State 0 means ready, so the loader is left alone; any other state restarts it, and before
     * init nothing happens.
     */
    public void reconnect() {
        if (this.sdkLoader != null) {
            if (this.sdkLoader.getState() == 0) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 57),
                        StringDecoder2.decode(new byte[]{}, 40));
                return;
            }
            this.sdkLoader.start();
        }
    }

    public boolean isSelfCheck() {
        return this.selfCheck;
    }

    /**
     * Called with the loader's launch result. While SdkInitializer is not enabled the code is only
     * stored as the source type; when enabled, a result of 0 sets up the command channel, restores
     * login state, registers the shutdown hook and replays any parked request.
     */
    public void onLaunchResult(int resultCode) {
        LOG.i(StringDecoder2.decode(new byte[]{},
                132),
                StringDecoder2.decode(new byte[]{},
                        46) + resultCode +
                        StringDecoder2.decode(new byte[]{},
                                171) + String.valueOf(this.sdkLoader.getLoader()) +
                        StringDecoder2.decode(new byte[]{},
                                72) +
                        getAppType(this.context, this.context.getPackageName()) +
                        StringDecoder2.decode(new byte[]{},
                                217) + "4771" +
                        StringDecoder.decodeString(new byte[]{},
                                235) +
                        StringDecoder2.decode(new byte[]{},
                                49) +
                        StringDecoder2.decode(new byte[]{},
                                190) +
                        this.context.getPackageName());
        // Nothing else runs in this case, so a parked request stays parked until a later
        // successful launch.
        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(StringDecoder2.decode(new byte[]{},
                    15), StringDecoder2.decode(new byte[]{},
                    107));
            SdkInitializer.getInstance().setSourceType(resultCode);
        } else if (resultCode == 0 && this.context != null) {
            Registry.getInstance().init(this.context);
            CommandClient.getInstance().init(this.context);
            // The command client must point at the new loader before the launch and reconnect
            // commands below are sent through it.
            CommandClient.getInstance().onInvokerChanged(this.sdkLoader
                    .getLoader());
            ClientLaunchCommand launchCommand = new ClientLaunchCommand();
            launchCommand.setParams(ChannelInfoManager.getInstance()
                            .getChannelInfo(),
                    Helpers.formatPackageVersion(this.context));
            CommandClient.getInstance().sendCommandToServer(this.context
                    .getPackageName(), launchCommand);
            CommandClient.getInstance().sendCommandToServer(this.context
                    .getPackageName(), new ClientReconnectRemoteCommand());
            // A stored page means a user was logged in; the service gets it back through
            // RestoreLoginStateCommand, and when the page has a name its parent page, if one is
            // found, goes along too.
            PageInfo page = Registry.getInstance().findPage(this.context.
                    getPackageName());
            if (page != null) {
                LOG.d(StringDecoder2.decode(new byte[]{},
                        53),
                        StringDecoder.decodeString(new byte[]{},
                                22) + page.getExtUid());
                RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                command.setCommandPrams(page);
                if (page.hasName()) {
                    PageInfo parentPage = Registry.getInstance().getPage(page.getParentId());
                    if (parentPage != null) {
                        LOG.d(StringDecoder.decodeString(new byte[]{},
                                56),
                                StringDecoder.decodeString(new byte[]{},
                                        127) + parentPage.getExtUid());
                        command.addParentParam(parentPage);
                    }
                }

                CommandClient.getInstance().sendCommandToServer(this.context.
                        getPackageName(), command);
            }

            this.payManager.onResume();
            StatReporter.clearCookies(this.context);
            if (this.appType == 0 || this.appType == 1) {
                this.clientActionHandler.startClient();
            }

            // The hook thread is built once; when the JVM shuts down it asks the service to hide
            // the assist view with no delay.
            if (this.shutdownHookThread == null) {
                this.shutdownHookThread = ThreadUtils
                        .sThreadFactory.newThread(new Runnable() {
                    @Override
                    public
                    void run() {
                        LOG.i(StringDecoder.decodeString(new byte[]{},
                                137),
                                StringDecoder2.decode(new byte[]{},
                                80));
                        hideAssistView(packageName, 0L,
                                StringDecoder2.decode(new byte[]{}, 35));
                    }
                });
            }

            // A later successful launch adds the same thread again; Runtime rejects a hook that is
            // already registered with IllegalArgumentException, which is caught and logged here.
            try {
                Runtime.getRuntime().addShutdownHook(this.shutdownHookThread);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{},
                        82),
                        StringDecoder.decodeString(new byte[]{},
                                63), e);
            }

            // The assist view is refreshed before the parked request is replayed below.
            this.dispatchLoginAction(StringDecoder2.decode(new byte[]{},
                    151));
            // Each replay calls the same public method again, which posts to the main thread and
            // checks readiness once more, so a request that still finds the loader not ready is
            // parked again.
            if (this.pendingAction == 0) {
                this.dismissLoadingDialog(this.currentActivity);
                if (this.currentActivity != null) {
                    this.startLogin(this.currentActivity);
                }
            } else if (this.pendingAction == 1) {
                this.dismissLoadingDialog(this.currentActivity);
                if (this.currentActivity != null && this
                        .payInfo != null && this.payCallback != null) {
                    this.startPay(this.currentActivity, this.payInfo,
                            this.payCallback);
                    this.currentActivity = null;
                    this.payInfo = null;
                    this.payCallback = null;
                }
            } else if (this.pendingAction == 2) {
                this.dismissLoadingDialog(this.currentActivity);
                if (this.currentActivity != null && this
                        .payInfo != null && this.payCallback != null) {
                    this.startPayWithType(this.currentActivity, this.payInfo,
                            this.payCallback, this.payCode);
                }
            } else if (this.pendingAction == 3) {
                this.dismissLoadingDialog(this.currentActivity);
                if (this.currentActivity != null && this
                        .rechargeInfo != null && this.payCallback != null) {
                    this.startRecharge(this.currentActivity, this.rechargeInfo,
                            this.payCallback);
                }
            } else if (this.pendingAction == 4) {
                this.dismissLoadingDialog(this.currentActivity);
                if (this.currentActivity != null &&
                        this.pendingRegisterAccount != null) {
                    this.registerLogin(this.currentActivity,
                            this.pendingRegisterAccount,
                            this.pendingRegisterPassword,
                            this.pendingRegisterToken,
                            this.pendingRegisterExtra);
                }
            } else if (this.pendingAction == 5) {
                this.dismissLoadingDialog(this.currentActivity);
                if (this.currentActivity != null && this
                        .signPayInfo != null && this.signPayCallback != null) {
                    this.startSignPay(this.currentActivity, this.signPayInfo,
                            this.signPayCallback);
                    this.currentActivity = null;
                    this.signPayInfo = null;
                    this.signPayCallback = null;
                }
            } else if (this.pendingAction == 6) {
                this.initMissOrderManager();
            }
        }

    }

    /**
     * A null activity is ignored. When not ready the request is parked as pendingAction 0 and
     * replayed by onLaunchResult.
     */
    public void startLogin(final Activity activity) {
        if (activity == null) {
            return;
        }
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    ChannelInfoManager.getInstance().readChannelInfo();
                    // Clearing pendingAction stops a stale parked request from being replayed by a
                    // later onLaunchResult.
                    pendingAction = -1;
                    // PayManager decides whether the login page opens; when it returns false
                    // nothing is sent.
                    if (payManager.startLoginFlow(activity, appType)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(StringDecoder.decodeString(new byte[]{}, 220),
                                String.valueOf(false));
                        params.put(StringDecoder.decodeString(new byte[]{}, 109),
                                ConnectionManager.getInstance(context).getLoginParam());
                        // A per-package boolean from ConfigReader adds one more true flag to the
                        // parameters for jump type 2.
                        if (ConfigReader.getInstance(activity)
                                .getBoolean(activity.getPackageName(), false)) {
                            LOG.i(StringDecoder.decodeString(new byte[]{}, 206),
                                    StringDecoder.decodeString(new byte[]{}, 10));
                            params.put(StringDecoder.decodeString(new byte[]{}, 78),
                                    String.valueOf(true));
                        }
                        StatReporter.reportEvent(context,
                                StringDecoder.decodeString(new byte[]{}, 217),
                                StringDecoder2.decode(new byte[]{}, 0));
                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity
                                .getPackageName(), command);
                    }
                } else {
                    pendingAction = 0;
                    currentActivity = activity;
                    showLoadingDialog(activity);
                    LOG.i(StringDecoder.decodeString(new byte[]{}, 193),
                            StringDecoder.decodeString(new byte[]{}, 70));
                }
            }
        });
    }

    /**
     * Sent only when the loader is ready and PayManager reports pay ability; otherwise a warning
     * is logged and the level is dropped.
     */
    public void showCoolLight(final int level) {
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    if (!payManager.hasPayAbility()) {
                        LOG.w(StringDecoder2.decode(new byte[]{},
                                220),
                                StringDecoder.decodeString(new byte[]{},
                                        63));
                        return;
                    }

                    ShowCoolLightCommand command = new ShowCoolLightCommand();
                    command.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(context
                            .getPackageName(), command);
                }
            }
        });
    }

    /**
     * A null activity is ignored. Loaders that are not a PluginConnection, or are older than
     * version 600, confirm the exit at once; newer ones send jump type 31 and wait for
     * onExitConfirmed or onExitCancel.
     */
    public void exit(Activity activity, final VivoExitCallback callback) {
        if (activity != null) {
            final Activity fActivity = activity;
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    exitCallback = callback;
                    Launcher loader = sdkLoader.getLoader();
                    if (loader instanceof PluginConnection) {
                        if (((PluginConnection) loader)
                                .isVersionBefore600()) {
                            exitCallback.onExitConfirm();
                            exitCallback = null;
                        } else {
                            JumpCommand command = new JumpCommand(fActivity,
                                    31,
                                    null);
                            CommandClient.getInstance().sendCommandToServer(fActivity
                                            .getPackageName(), command);
                        }
                    } else {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                    }

                }
            });
        }
    }

    /**
     * Does nothing when the activity is null or the SDK is not ready, and the callback is then
     * never called.
     */
    public void getRealNameInfo(Activity activity,
                                final VivoRealNameInfoCallback callback) {
        if (activity != null) {
            final Activity fActivity = activity;
            this.postToMainThread(new Runnable() {
                @Override
                public
                void run() {
                    if (isSdkReady()) {
                        realNameInfoCallback = callback;
                        int version = Helpers
                                .getAppVersionCode(fActivity,
                                        StringDecoder.decodeString(new byte[]{},
                                                63));
                        // Only version codes from 1 to 639 fail at once; 0 or below, and 640 or
                        // above, send the command, and the answer arrives through onRealNameInfo.
                        if (version > 0 && version < 640) {
                            if (realNameInfoCallback != null) {
                                realNameInfoCallback.onGetRealNameInfoFailed();
                                realNameInfoCallback = null;
                            }
                        } else {
                            GetRealNameInfoCommand command = new
                                    GetRealNameInfoCommand();
                            CommandClient.getInstance()
                                    .sendCommandToServer(fActivity.getPackageName(), command);
                        }

                    }

                }
            });
        }
    }

    /**
     * Status -1 means failure; any other status is passed to the success callback with the flag.
     * The callback is used once and cleared.
     */
    public void onRealNameInfo(boolean hasRealNameInfo, int status) {
        if (this.realNameInfoCallback != null) {
            if (-1 == status) {
                this.realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                this.realNameInfoCallback.onGetRealNameInfoSucc(hasRealNameInfo,
                        status);
            }

            this.realNameInfoCallback = null;
        }

    }

    /**
     * Logs out with code 20000 before confirming to the app, and only when an exit is pending;
     * PayManager's running state is cleared in every case.
     */
    public void onExitConfirmed(String msg) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 199),
                StringDecoder.decodeString(new byte[]{},
                        92) + msg);
        if (this.exitCallback != null) {
            this.requestLogout(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }

        if (this.payManager != null) {
            this.payManager.resetRunningState();
        }

    }

    /**
     * Tells the app the exit was cancelled, if an exit is pending, and clears the callback.
     */
    public void onExitCancel(String msg) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 80),
                StringDecoder2.decode(new byte[]{},
                        9) + msg);
        if (this.exitCallback != null) {
            this.exitCallback.onExitCancel();
            this.exitCallback = null;
        }

    }

    /**
     * Delivers one community result and drops the callback.
     */
    public void onCommunityResult(boolean success, String code, String msg) {
        if (this.communityCallback != null) {
            this.communityCallback.onCommunityResult(success, code, msg);
            this.communityCallback = null;
        }

    }

    /**
     * The activity is not used. Adding happens on the main thread, where notifyAccountLogin reads
     * the set.
     */
    public void addAccountCallback(Activity activity,
                                   final VivoAccountCallback callback) {
        if (callback != null) {
            this.postToMainThread(new Runnable() {

                @Override
                public void run() {
                    if (accountCallbacks == null) {
                        accountCallbacks = new HashSet<>();
                    }

                    accountCallbacks.add(callback);
                }
            });
        }
    }

    /**
     * Does nothing before init or while the loader is not ready. A PluginConnection older than
     * version 620 gets a failure result with null code and message at once.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (this.context != null) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isSdkReady()) {
                        communityCallback = callback;
                        Launcher loader = sdkLoader.getLoader();
                        if (loader instanceof PluginConnection && ((PluginConnection)
                                loader)
                                .isVersionBefore620()) {
                            communityCallback.onCommunityResult(false,
                                    null,
                                    null);
                            communityCallback = null;
                        } else {
                            RequestCommunityCommand command = new
                                    RequestCommunityCommand();
                            CommandClient.getInstance().sendCommandToServer(context
                                            .getPackageName(), command);
                        }
                    }

                }
            });
        }
    }

    /**
     * Sent only when the loader is ready; otherwise the role info is dropped and not parked.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (this.context != null) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isSdkReady()) {
                        RoleInfoReportCommand command = new
                                RoleInfoReportCommand();
                        command.setCommandParams(roleInfo);
                        CommandClient.getInstance().sendCommandToServer(context
                                        .getPackageName(),
                                command);
                    }

                }
            });
        }
    }

    /**
     * Identical to payWithCpOrderNo.
     */
    public void payWithOrder(Activity activity,
                             VivoPayInfo payInfo,
                             VivoPayCallback callback) {
        this.payWithCpOrderNo(activity, payInfo, callback);
    }

    /**
     * A missing payInfo or empty cpOrderNo gives code -1 without starting a pay; otherwise payInfo
     * is flagged and passed on to startPay.
     */
    public void payWithCpOrderNo(Activity activity,
                                 VivoPayInfo payInfo,
                                 VivoPayCallback callback) {
        if (payInfo != null &&
                !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            this.startPay(activity, payInfo, callback);
        } else {
            this.notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo),
                    callback);
        }
    }

    /**
     * Same check as payWithCpOrderNo, but continues through startPayWithType with the pay code.
     */
    public void payWithType(Activity activity,
                            VivoPayInfo payInfo,
                            final VivoPayCallback callback,
                            final int payCode) {
        if (payInfo != null &&
                !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            payInfo.setPushBySdk(true);
            this.startPayWithType(activity, payInfo, callback, payCode);
        } else {
            this.notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(payInfo),
                    callback);
        }
    }

    /**
     * A null payInfo or activity is ignored without notifying the callback. When ready it chooses
     * a jump type and sends it; when not ready it parks the request as pendingAction 1.
     */
    public void startPay(Activity activity,
                         final VivoPayInfo payInfo,
                         final VivoPayCallback callback) {
        if (payInfo != null) {
            if (activity != null) {
                // Runs on the caller's thread before posting, so the calling package is set even
                // if the pay is parked.
                if (this.appType == 2) {
                    Registry.getInstance()
                            .setCallingPackage(payInfo.getExtUid());
                }

                final Activity fActivity = activity;
                this.postToMainThread(new Runnable() {
                    @Override
                    public
                    void run() {
                        if (UnionSdkManager.this.isSdkReady()) {
                            UnionSdkManager.this.pendingAction = -1;
                            // When the pay info needs a newer SDK and the check fails, this
                            // returns without notifying the callback.
                            if (payInfo.hasSecondNum() && !UnionSdkManager.this
                                    .payManager.checkSdkVersion(fActivity)) {
                                return;
                            }

                            // PayManager may refuse to start; then nothing is registered or sent.
                            if (UnionSdkManager.this.payManager
                                    .startPayWithInfo(fActivity,
                                            payInfo,
                                            callback,
                                            UnionSdkManager.this.appType)) {
                                UnionSdkManager.this.reportInitEvent();
                                // Registered before the command is sent so that a quick result
                                // finds the callback.
                                UnionSdkManager.this.payCallbacks
                                        .put(payInfo.getCallbackKey(),
                                            callback);
                                JumpCommand command = null;
                                int version = Helpers.getAppVersionCode(UnionSdkManager
                                                .this
                                                .context,
                                        StringDecoder.decodeString(new byte[]{},
                                                210));
                                // Chooses the jump type. Withhold pays use 45 with buildPayParams.
                                // With no extUid and no openid, a version below 1500 uses 27 and
                                // 1500 or more uses 39. Otherwise 3 is used; for example version
                                // 1400 with extUid set registers the client and sends 3.
                                if (payInfo.isWithHoldPay()) {
                                    command = new JumpCommand(fActivity,
                                            45,
                                            UnionSdkManager.this.buildPayParams(payInfo));
                                } else if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils
                                        .isEmpty(payInfo.getAccessOpenid())) {
                                    // Below 1500 the amounts are converted and the client
                                    // registered as type 0; if the loader is not a
                                    // PluginConnection, command stays null.
                                    if (version < 1500) {
                                        payInfo.unitConvert();
                                        Launcher launcher = UnionSdkManager.this.sdkLoader
                                                .getLoader();
                                        if (launcher instanceof PluginConnection) {
                                            ((PluginConnection) launcher)
                                                    .registerClient(0);
                                            command = new JumpCommand(fActivity,
                                                    27,
                                                    payInfo.toMapParams());
                                        }
                                    } else {
                                        command = new JumpCommand(fActivity,
                                                39,
                                                payInfo.toMapParams());
                                    }
                                } else {
                                    if (version < 1500) {
                                        // An appType of -1 is registered as 1.
                                        int type = UnionSdkManager.this
                                                .appType == -1 ? 1 : UnionSdkManager.this.appType;
                                        Launcher loader = UnionSdkManager.this.sdkLoader
                                                .getLoader();
                                        if (loader instanceof PluginConnection) {
                                            ((PluginConnection) loader)
                                                    .registerClient(type);
                                        }
                                    }

                                    Map<String, String> params = UnionSdkManager.this
                                            .buildPayParams(payInfo);
                                    command = new JumpCommand(fActivity,
                                            3,
                                            params);
                                }

                                UnionSdkManager.this.logPayInfo(payInfo);
                                CommandClient.getInstance()
                                        .sendCommandToServer(fActivity.getPackageName(),
                                                command);
                                StatReporter.reportPayInfo(fActivity,
                                        payInfo);
                            }
                        } else {
                            // Only one request can be parked; this replaces any earlier parked
                            // login or pay.
                            UnionSdkManager.this.pendingAction = 1;
                            UnionSdkManager.this.currentActivity = fActivity;
                            UnionSdkManager.this.payInfo = payInfo;
                            UnionSdkManager.this.payCallback = callback;
                            UnionSdkManager.this.showLoadingDialog(fActivity);
                        }

                    }
                });
            }
        }
    }

    /**
     * Follows the startPay flow but hands the pay code to PayManager.jumpToClientPay and adds it
     * to the command parameters; when not ready it parks as pendingAction 2 along with the code.
     */
    public void startPayWithType(Activity activity,
                                 final VivoPayInfo payInfo,
                                 final VivoPayCallback callback,
                                 final int payCode) {
        if (payInfo != null) {
            if (activity != null) {
                final Activity fActivity = activity;
                this.postToMainThread(new Runnable() {
                    @Override
                    public
                    void run() {
                        if (UnionSdkManager.this.isSdkReady()) {
                            UnionSdkManager.this.pendingAction = -1;
                            boolean withUid = !TextUtils.isEmpty(payInfo.getExtUid());
                            if (payInfo.hasSecondNum() && !UnionSdkManager.this
                                    .payManager.checkSdkVersion(fActivity)) {
                                return;
                            }

                            if (UnionSdkManager.this.payManager
                                    .jumpToClientPay(fActivity,
                                            payInfo,
                                            callback,
                                            payCode,
                                            UnionSdkManager.this.appType,
                                            withUid)) {
                                UnionSdkManager.this.reportInitEvent();
                                UnionSdkManager.this.payCallbacks
                                        .put(payInfo.getCallbackKey(),
                                            callback);
                                JumpCommand command = null;
                                // With an extUid or openid, jump type 40 is built only when the
                                // loader is a PluginConnection; otherwise command stays null.
                                if (!TextUtils.isEmpty(payInfo.getExtUid()) || !TextUtils
                                        .isEmpty(payInfo
                                                .getAccessOpenid())) {
                                    Launcher loader = UnionSdkManager.this.sdkLoader
                                            .getLoader();
                                    Map<String, String> params = UnionSdkManager.this
                                            .buildPayParams(payInfo);
                                    params.put(StringDecoder2.decode(new byte[]{}, 142),
                                            String.valueOf(payCode));
                                    if (loader instanceof PluginConnection) {
                                        command = new JumpCommand(fActivity,
                                                40,
                                                params);
                                    }
                                } else {
                                    // Without ids, a version code below 1500 converts amounts,
                                    // registers client type 0 and uses jump type 27; 1500 or more
                                    // uses 39 without conversion.
                                    if (Helpers.getAppVersionCode(UnionSdkManager
                                            .this.context,
                                            StringDecoder2.decode(new byte[]{},
                                                    2)) < 1500) {
                                        payInfo.unitConvert();
                                        Map<String, String> params = payInfo.toMapParams();
                                        params.put(StringDecoder.decodeString(new byte[]{},
                                                        63),
                                                String.valueOf(payCode));
                                        Launcher loader = UnionSdkManager.this.sdkLoader
                                                .getLoader();
                                        if (loader instanceof PluginConnection) {
                                            ((PluginConnection) loader)
                                                    .registerClient(0);
                                            command = new JumpCommand(fActivity,
                                                    27,
                                                    params);
                                        }
                                    } else {
                                        Map<String, String> params = payInfo.toMapParams();
                                        params.put(StringDecoder2.decode(new byte[]{},
                                                        68),
                                                String.valueOf(payCode));
                                        command = new JumpCommand(fActivity,
                                                39,
                                                params);
                                    }
                                }

                                UnionSdkManager.this.logPayInfo(payInfo);
                                CommandClient.getInstance()
                                        .sendCommandToServer(fActivity.getPackageName(),
                                                command);
                                StatReporter.reportPayInfo(fActivity,
                                        payInfo);
                            }
                        } else {
                            UnionSdkManager.this.pendingAction = 2;
                            UnionSdkManager.this.currentActivity = fActivity;
                            UnionSdkManager.this.payInfo = payInfo;
                            UnionSdkManager.this.payCallback = callback;
                            UnionSdkManager.this.payCode = payCode;
                            UnionSdkManager.this.showLoadingDialog(fActivity);
                        }

                    }
                });
            }
        }
    }

    /**
     * A null callback makes the whole call a no-op. A null signPayInfo answers -3 at once, and a
     * null activity is ignored.
     */
    public void startSignPay(Activity activity,
                             final SignPayInfo signPayInfo,
                             final SignPayResultCallback callback) {
        if (callback != null) {
            if (signPayInfo == null) {
                callback.onSignPayResult(-3, null);
            } else if (activity != null) {
                final Activity fActivity = activity;
                this.postToMainThread(new Runnable() {
                    @Override
                    public
                    void run() {
                        if (UnionSdkManager.this.isSdkReady()) {
                            UnionSdkManager.this.pendingAction = -1;
                            // Invalid sign-pay info answers -3 and a failed legacy-version check
                            // answers -1; in both cases no callback is stored.
                            if (!signPayInfo.check()) {
                                LOG.d(StringDecoder2.decode(new byte[]{},
                                        160),
                                        signPayInfo.toString());
                                callback.onSignPayResult(-3, null);
                                return;
                            }

                            if (!UnionSdkManager.this.payManager
                                    .checkLegacyVersion(fActivity)) {
                                callback.onSignPayResult(-1, null);
                                return;
                            }

                            // Keyed by agreement number, which onSignPayResult uses to find and
                            // remove it.
                            UnionSdkManager.this.signPayCallbacks
                                    .put(signPayInfo.getCpAgreementNo(),
                                        callback);
                            // An empty uid is filled from the stored page's display name; with no
                            // stored page it stays empty.
                            if (TextUtils
                                    .isEmpty(signPayInfo.getUid())) {
                                PageInfo page = Registry.getInstance()
                                        .findPage(UnionSdkManager.this
                                                .getPackageName());
                                if (page != null) {
                                    signPayInfo
                                            .setUid(page.getDisplayName());
                                }
                            }

                            JumpCommand command = new JumpCommand(fActivity,
                                    49,
                                    signPayInfo.toMapParams());
                            CommandClient.getInstance()
                                    .sendCommandToServer(fActivity.getPackageName(),
                                            command);
                        } else {
                            // Parked as pendingAction 5; the replay clears these fields after
                            // starting the sign pay again.
                            UnionSdkManager.this.pendingAction = 5;
                            UnionSdkManager.this.currentActivity = fActivity;
                            UnionSdkManager.this.signPayInfo = signPayInfo;
                            UnionSdkManager.this.signPayCallback = callback;
                            UnionSdkManager.this.showLoadingDialog(fActivity);
                        }

                    }
                });
            }
        }
    }

    /**
     * Gives the recharge the next serial transNo, registers the callback under it and sends jump
     * type 13; when not ready it parks as pendingAction 3.
     */
    public void startRecharge(final Activity activity,
                              final VivoRechargeInfo rechargeInfo,
                              final VivoPayCallback callback) {
        if (activity != null) {
            this.postToMainThread(new Runnable() {
                @Override
                public
                void run() {
                    if (UnionSdkManager.this.isSdkReady()) {
                        UnionSdkManager.this.pendingAction = -1;
                        // Set before toMapParams and before the callback is stored, so the
                        // parameters and the map key use the same number.
                        rechargeInfo
                                .setTransNo(String.valueOf(UnionSdkManager
                                        .serialCounter++));
                        Map<String, String> params = rechargeInfo.toMapParams();
                        UnionSdkManager.this.payCallbacks
                                .put(rechargeInfo.getTransNo(),
                                        callback);
                        // A true flag under a fixed key is added to the recharge parameters.
                        params.put(StringDecoder.decodeString(new byte[]{},
                                        82),
                                String.valueOf(true));
                        int target = Helpers.getAppVersionCode(activity,
                                StringDecoder.decodeString(new byte[]{},
                                        35));
                        // Version codes below 622 fail at once: the callback just stored gets -1
                        // and is removed again.
                        if (target < 622) {
                            String transNo = rechargeInfo.getTransNo();
                            OrderResultInfo orderResultInfo = (new OrderResultInfo.Builder())
                                    .transNo(transNo).build();
                            UnionSdkManager.this.notifyPayResult(-1,
                                    orderResultInfo,
                                    UnionSdkManager.this.payCallbacks.get(transNo));
                            UnionSdkManager.this.payCallbacks.remove(transNo);
                        } else {
                            JumpCommand command = new JumpCommand(activity,
                                    13,
                                    params);
                            CommandClient.getInstance()
                                    .sendCommandToServer(activity.getPackageName(), command);
                        }
                    } else {
                        UnionSdkManager.this.pendingAction = 3;
                        UnionSdkManager.this.currentActivity = activity;
                        UnionSdkManager.this.rechargeInfo = rechargeInfo;
                        UnionSdkManager.this.payCallback = callback;
                        UnionSdkManager.this.showLoadingDialog(activity);
                    }

                }
            });
        }
    }

    /**
     * Fills the pay info's ids according to appType before the map is built, then adds one more
     * entry under a fixed key holding uid; that value is null unless appType is 1 and a page is
     * stored.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String uid = null;
        if (this.appType == 1) {
            PageInfo page = Registry.getInstance()
                    .findPage(this.getPackageName());
            if (page != null) {
                uid = page.getExtUid();
                // For appType 1 the stored page supplies display name, extUid and token,
                // overwriting those fields on payInfo.
                payInfo.setUid(page.getDisplayName());
                payInfo.setExtUid(page.getExtUid());
                payInfo.setToken(page.getToken());
            }
        } else if (this.appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder2.decode(new byte[]{},
                    95),
                    StringDecoder2.decode(new byte[]{}, 47));
        }

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder2.decode(new byte[]{}, 62), uid);
        return params;
    }

    /**
     * Does nothing for a null or finishing activity. The dialog cannot be cancelled by the user;
     * it closes after 3000 ms or when onLaunchResult replays the parked request.
     */
    private void showLoadingDialog(final Activity activity) {
        if (activity == null) {
            return;
        } else {
            if (activity.isFinishing()) {
                return;
            }

            // Dismissing first means repeated parked requests leave only the newest dialog on
            // screen.
            dismissLoadingDialog(activity);
            this.loadingDialog = new ProgressDialog(activity);
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog
                    .setMessage(ResourceText.getText(StringDecoder2.decode(new byte[]{},
                            86)));
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }

            // After 3 s the dialog is dismissed anyway; if the loader is still not in state 0, a
            // toast is shown as well.
            this.mainHandler
                    .postDelayed(new Runnable() {

                        @Override
                        public
                        void run() {
                            dismissLoadingDialog(activity);
                            if (UnionSdkManager.this.sdkLoader != null &&
                                    UnionSdkManager.this.sdkLoader.getState()
                                            != 0) {
                                Toast.makeText(context, ResourceText.getText(StringDecoder2.decode(new byte[]{},
                                        80)),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                    }, 3000L);
        }
    }

    /**
     * Skipped for a null or finishing activity, so that dismiss is not called on a dialog whose
     * window is going away.
     */
    private void dismissLoadingDialog(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                }

            }
        }
    }

    /**
     * Does nothing before init. The readiness check runs on the caller's thread and only the
     * registration is posted; when not ready the request is parked as pendingAction 4.
     */
    public void registerLogin(Activity activity,
                              final String account,
                              final String pwd,
                              final String accountType,
                              final String extra) {
        if (this.context != null) {
            if (this.isSdkReady()) {
                this.pendingAction = -1;
                final PageInfo page = new PageInfo();
                page.setAccountName(account);
                page.setPassword(pwd);
                // The account type is stored in the page's token field.
                page.setToken(accountType);
                page.setExtra(extra);
                // The page is registered locally before the command is sent, so lookups by package
                // name see the new account at once.
                this.mainHandler.post(new Runnable() {
                    @Override
                    public
                    void run() {
                        Registry.getInstance()
                                .register(context.getPackageName(),
                                        page,
                                        null);
                        RegisterLoginCommand command = new RegisterLoginCommand();
                        command.setCommandParams(account,
                                pwd,
                                accountType,
                                extra);
                        CommandClient.getInstance()
                                .sendCommandToServer(context.getPackageName(),
                                        command);
                    }
                });
            } else {
                this.pendingAction = 4;
                this.showLoadingDialog(activity);
                this.pendingRegisterAccount = account;
                this.currentActivity = activity;
                this.pendingRegisterPassword = pwd;
                this.pendingRegisterToken = accountType;
                this.pendingRegisterExtra = extra;
            }
        }
    }

    /**
     * Shown only when the loader is ready and PayManager reports refund ability; no toast is shown
     * when it is not.
     */
    public void showSecretary() {
        this.postToMainThread(new Runnable() {
            @Override
            public
            void run() {
                if (UnionSdkManager.this.checkSdkState(false)) {
                    if (!payManager.hasRefundAbility()) {
                        return;
                    }

                    ShowSecretaryCommand showCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager
                            .this.packageName,
                            showCommand);
                }

            }
        });
    }

    /**
     * Shows the assist view with the login-page action, subject to dispatchLoginAction's checks.
     */
    public void showLoginPage() {
        this.dispatchLoginAction(StringDecoder2.decode(new byte[]{},
                105));
    }

    public void showAccountPage() {
        this.dispatchLoginAction(StringDecoder2.decode(new byte[]{},
                231));
    }

    /**
     * Code 20002 marks a logout asked for by the app.
     */
    public void logout() {
        this.requestLogout(20002);
    }

    /**
     * Reports the result and tells account callbacks the login was cancelled, since
     * notifyAccountLogin treats state 1 as a cancel.
     */
    public void onLoginResult(String resultStr) {
        LOG.i(StringDecoder2.decode(new byte[]{},
                232), StringDecoder2.decode(new byte[]{},
                237));
        this.notifyAccountLogin(1, null, -1);
        StatReporter.reportEvent(this.context,
                StringDecoder2.decode(new byte[]{},
                153), StringDecoder2.decode(new byte[]{},
                199), resultStr);
    }

    /**
     * Shows the assist view with the given action when it applies. Nothing is shown without a
     * stored page on a version code below 1500, or while the activity state is not 4.
     */
    private void dispatchLoginAction(final String action) {
        LOG.d(StringDecoder.decodeString(new byte[]{},
                9), StringDecoder2.decode(new byte[]{},
                21));
        boolean hasUid = Registry.getInstance()
                .findPage(this.context.getPackageName()) != null;
        boolean oldAdaptor = Helpers.getAppVersionCode(this.context,
                StringDecoder2.decode(new byte[]{},
                        216)) < 1500;
        // Since initialized is always true, in practice only hasUid and oldAdaptor decide; for
        // example no page and version 1400 only logs.
        if (!hasUid && (oldAdaptor || !this.initialized)) {
            LOG.i(StringDecoder2.decode(new byte[]{},
                    231), StringDecoder2.decode(new byte[]{},
                    4) + hasUid +
                    StringDecoder2.decode(new byte[]{},
                            69) +
                    oldAdaptor + StringDecoder2.decode(new byte[]{},
                            58) +
                    this.initialized);
        } else if (StateDispatcher.getInstance().getState() == 4) {
            // Loaded once and then reused, unless setAssistViewPosition replaces it.
            if (this.assistViewPosition == null) {
                this.assistViewPosition = ConnectionManager.getInstance(this
                        .context)
                        .getAssistPosition();
            }

            Activity activity = this.getCurrentActivity();
            // With no current activity the view is treated as full screen.
            boolean fullScreen = activity != null ? Helpers
                    .isFullScreen(activity) : true;
            this.showAssistView(this.context.getPackageName(), this
                            .assistViewPosition[0],
                    this.assistViewPosition[1],
                    fullScreen,
                    action);
        }

    }

    /**
     * Sent only while the loader is ready; otherwise the request is dropped without a toast.
     */
    private void showAssistView(String packageName, int xPos, int yPos,
                                boolean isFullScreen, String accountAction) {
        if (this.checkSdkState(false)) {
            ShowAssitViewCommand showCommand = new ShowAssitViewCommand();
            showCommand.setCommandParams(xPos, yPos, isFullScreen, accountAction);
            CommandClient.getInstance().sendCommandToServer(packageName,
                    showCommand);
        }

    }

    /**
     * Skipped while the state is 4, so a view shown for the foreground state is not hidden by a
     * late background call.
     */
    private void hideAssistViewDelayed(long delay, String accountAction) {
        LOG.d(StringDecoder2.decode(new byte[]{},
                168),
                StringDecoder2.decode(new byte[]{}, 34) +
                        accountAction);
        if (StateDispatcher.getInstance().getState() != 4) {
            this.hideAssistView(this.context.getPackageName(), delay,
                    accountAction);
        }

    }

    /**
     * The delay travels inside the command; this method does not wait itself.
     */
    private void hideAssistView(String packageName, long delay,
                                String accountAction) {
        if (this.checkSdkState(false)) {
            HideAssitViewCommand hideCommand = new HideAssitViewCommand();
            hideCommand.setCommandParams(delay, accountAction);
            CommandClient.getInstance().sendCommandToServer(packageName,
                    hideCommand);
        }

    }

    /**
     * Played only when the loader is ready and PayManager reports agreement ability; otherwise it
     * is dropped with a warning.
     */
    public void playVibrate(final int effectID) {
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.isSdkReady()) {
                    if (!payManager.hasAgreementAbility()) {
                        LOG.w(StringDecoder.decodeString(new byte[]{},
                                192),
                                StringDecoder2.decode(new byte[]{},
                                84));
                        return;
                    }

                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectID);
                    CommandClient.getInstance().sendCommandToServer(context
                            .getPackageName(), command);
                }

            }
        });
    }

    /**
     * Uses the same ability check as playVibrate.
     */
    public void cancelVibrate() {
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    if (!payManager.hasAgreementAbility()) {
                        LOG.w(StringDecoder.decodeString(new byte[]{},
                                173),
                                StringDecoder.decodeString(new byte[]{},
                                        130));
                        return;
                    }

                    CancelVibrateCommand command = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(context
                            .getPackageName(), command);
                }

            }
        });
    }

    /**
     * An unsupported SDK version only marks missed orders as unavailable. A null context or
     * handler throws. When ready the tracker is set up now; when not ready the handler is stored
     * and setup waits for onLaunchResult through pendingAction 6.
     */
    public void initMissOrder(Context context, MissOrderEventHandler
            eventHandler) {
        if (!this.payManager.isSdkVersionSupported(context)) {
            StatReporter.reportEvent(this.context,
                    StringDecoder2.decode(new byte[]{},
                            3));
            this.missOrderReady = false;
            LOG.e(StringDecoder2.decode(new byte[]{},
                    61),
                    StringDecoder.decodeString(new byte[]{},
                            144));
        } else if (this.context == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{},
                    52));
        } else if (eventHandler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{},
                    119));
        } else {
            if (this.isSdkReady()) {
                this.pendingAction = -1;
                // When ready, the first handler given is kept; when not ready the branch below
                // replaces it instead.
                if (this.missOrderHandler == null) {
                    this.missOrderHandler = eventHandler;
                }

                this.initMissOrderManager();
            } else {
                this.pendingAction = 6;
                this.missOrderHandler = eventHandler;
                LOG.i(StringDecoder2.decode(new byte[]{},
                        56),
                        StringDecoder.decodeString(new byte[]{},
                                6));
            }

        }
    }

    /**
     * Logs and returns for a null or empty list or before missed orders are ready. Otherwise the
     * completion is posted to the tracker and a report is sent with the order numbers joined by a
     * fixed separator.
     */
    public void sendCompleteOrders(final List<String> orders) {
        if (orders != null && !orders.isEmpty()) {
            if (!this.missOrderReady) {
                LOG.e(StringDecoder2.decode(new byte[]{},
                        42),
                        StringDecoder2.decode(new byte[]{},
                                232));
            } else if (this.missOrderTracker == null) {
                throw new RuntimeException(StringDecoder2.decode(new byte[]{},
                        106));
            } else {
                this.postToMainThread(new Runnable() {
                    @Override
                    public
                    void run() {
                        missOrderTracker.sendCompleteOrder(orders);
                    }
                });
                StringBuilder sb = new StringBuilder();

                // The separator goes only between items: ["a","b","c"] gives a, separator, b,
                // separator, c.
                for (int ordersStr = 0; ordersStr < orders.size(); ++ordersStr) {
                    sb.append(orders.get(ordersStr));
                    if (ordersStr < orders.size() - 1) {
                        sb.append(StringDecoder2.decode(new byte[]{},
                                111));
                    }
                }

                // Checked at once, while the completion was only posted, so when this runs on the
                // main thread it sees the tracker before the completion is applied.
                boolean contains = this.missOrderTracker.containsPendingOrder(orders);
                String ordersStr1 = sb.toString();
                if (!TextUtils.isEmpty(sb.toString())) {
                    StatReporter.reportEvent(this.context,
                            StringDecoder.decodeString(new byte[]{},
                                    165),
                            contains ? StringDecoder.decodeString(new byte[]{},
                                    18) : StringDecoder2.decode(new byte[]{}, 78),
                            ordersStr1);
                }

            }
        } else {
            LOG.e(StringDecoder.decodeString(new byte[]{},
                    71),
                    StringDecoder.decodeString(new byte[]{},
                            161));
        }
    }

    /**
     * Returns true only for loader state 0. It throws if init has not run or if this manager was
     * initialised for another package. States other than 0 and 2 log a stack trace and may toast,
     * and states other than 0, 1 and 2 also restart the loader.
     */
    private boolean checkSdkState(boolean showMsg) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{},
                    66));
        } else {
            boolean isState = false;
            int state = this.sdkLoader.getState();
            // For example state 3 with showMsg true toasts, logs, posts a restart and returns
            // false; state 2 returns false silently; state 1 toasts and logs but posts no restart.
            if (state != 2 && state != 0) {
                if (showMsg) {
                    Toast.makeText(this.context, ResourceText.getText(StringDecoder.decodeString(new byte[]{},
                            118)),
                            Toast.LENGTH_SHORT)
                            .show();
                }

                LOG.w(StringDecoder2.decode(new byte[]{},
                        171),
                        StringDecoder.decodeString(new byte[]{},
                                129) + state,
                        new Throwable());
            }

            if (!isSameApp(this.context)) {
                throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{},
                        181));
            } else {
                // The restart is posted, so it runs after the caller has already been told the
                // loader is not ready.
                if (state != 0 && state != 2 && state != 1) {
                    final int fState = state;
                    this.postToMainThread(new Runnable() {
                        @Override
                        public
                        void run() {
                            LOG.i(StringDecoder2.decode(new byte[]{},
                                    65), StringDecoder.decodeString(new byte[]{},
                                    129) + fState);
                            sdkLoader.start();
                        }
                    });
                }

                if (state == 0) {
                    isState = true;
                }

                return isState;
            }
        }
    }

    /**
     * The toast variant, used where the user asked for something directly.
     */
    private boolean isSdkReady() {
        return this.checkSdkState(true);
    }

    private void postToMainThread(Runnable run) {
        if (this.mainHandler != null) {
            this.mainHandler.post(run);
        }

    }

    /**
     * Uses a fixed source label and marks the login as not automatic.
     */
    public
    void login(PageInfo info) {
        login(info, false, StringDecoder.decodeString(new byte[]{},
                170));
    }

    /**
     * Before init nothing happens. It shows the assist view, sends the login command with the
     * saved client id and, unless the login was automatic, notifies account callbacks and reports
     * the source.
     */
    public void login(PageInfo pageInfo, boolean autoLogin, String source) {
        LOG.i(StringDecoder.decodeString(new byte[]{},
                194), StringDecoder2.decode(new byte[]{},
                157) + autoLogin);
        if (this.context != null) {
            this.dispatchLoginAction(StringDecoder2.decode(new byte[]{},
                    144));
            ClientLoginCommand command = new ClientLoginCommand();
            command.setCommandParams(ConnectionManager.getInstance(this.context)
                    .getClientId(),
                    autoLogin);
            CommandClient.getInstance().sendCommandToServer(this.context
                    .getPackageName(), command);
            if (!autoLogin) {
                this.notifyAccountLogin(0, pageInfo, -1);
                StatReporter.reportEvent(this.context,
                        StringDecoder2.decode(new byte[]{},
                                240),
                        StringDecoder2.decode(new byte[]{},
                                128), source);
            }

        }
    }

    /**
     * App types 0 and 2 only clear PayManager's running state. Other types send the logout command
     * when the version code is 1500 or more or a page is stored; for example version 1400 with no
     * page sends nothing.
     */
    public void requestLogout(int code) {
        if (this.appType != 0 && this.appType != 2) {
            if (this.context != null) {
                boolean hasUid = Registry.getInstance()
                        .findPage(this.context.getPackageName()) != null;
                LOG.i(StringDecoder.decodeString(new byte[]{},
                        0), StringDecoder.decodeString(new byte[]{},
                        74) + code +
                        StringDecoder2.decode(new byte[]{},
                                248) +
                        hasUid);
                if (1500 <= Helpers.getAppVersionCode(this.context,
                        StringDecoder.decodeString(new byte[]{},
                                49)) || hasUid) {
                    ClientRequestLogoutCommand command = new
                            ClientRequestLogoutCommand();
                    command.setCommandParams(code);
                    CommandClient.getInstance().sendCommandToServer(this.context
                            .getPackageName(), command);
                }
            }
        } else if (this.payManager != null) {
            this.payManager.resetRunningState();
        }

    }

    /**
     * State 0 means a login with a page, 2 a logout with errorCode, and anything else a cancel.
     * The saved boolean is true only for state 0 with a non-null page, so a logout or cancel
     * writes false.
     */
    private void notifyAccountLogin(int state, PageInfo pageInfo,
                                    int errorCode) {
        if (this.context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
            // commit writes the preference synchronously, so a read right after sees the new
            // value.
            boolean loginState = state == 0 && pageInfo != null;
            pref.edit()
                    .putBoolean(StringDecoder.decodeString(new byte[]{},
                            194),
                            loginState)
                    .commit();
            if (pageInfo != null) {
                ConnectionManager.getInstance(this.context)
                        .saveUid(pageInfo.getDisplayName());
            }
        }

        if (this.accountCallbacks != null) {
            Iterator<VivoAccountCallback> iterator = this.accountCallbacks.iterator();

            while (iterator.hasNext()) {
                VivoAccountCallback cb = iterator.next();
                if (cb != null) {
                    LOG.d(StringDecoder.decodeString(new byte[]{},
                            27),
                            StringDecoder2.decode(new byte[]{},
                                    135) + cb.toString());
                    if (state == 0) {
                        String nickName = pageInfo.getNickName();
                        // An empty nickname falls back to the account name.
                        if (TextUtils.isEmpty(nickName)) {
                            LOG.i(StringDecoder.decodeString(new byte[]{},
                                    32),
                                    StringDecoder.decodeString(new byte[]{},
                                            119));
                            nickName = pageInfo.getAccountName();
                        }

                        // The phone number is masked before the app sees it.
                        cb.onVivoAccountLogin(PhoneMasker.mask(pageInfo.getPhone()),
                                pageInfo.getExtUid(),
                                nickName);
                        com.vivo.unionsdk.pay.PayManager.getInstance().setConfigFromParams(pageInfo);
                    } else if (state == 2) {
                        cb.onVivoAccountLogout(errorCode);
                    } else {
                        cb.onVivoAccountLoginCancel();
                    }
                }
            }
        }

    }

    /**
     * "true" in any letter case gives status 1; any other text, or null, gives 2. Nothing happens
     * unless a fill-real-name callback is set.
     */
    public void onRealNameResult(String data, String state) {
        LOG.d(StringDecoder.decodeString(new byte[]{},
                85),
                StringDecoder2.decode(new byte[]{},
                        150) + data +
                        StringDecoder2.decode(new byte[]{},
                                204) + state);
        if (this.fillRealNameCallback != null) {
            if (state != null) {
                if (Boolean.parseBoolean(state)) {
                    this.notifyRealNameStatus(1);
                } else {
                    this.notifyRealNameStatus(2);
                }
            } else {
                this.notifyRealNameStatus(2);
            }
        }

    }

    /**
     * Reports the status, calls the callback once and clears it.
     */
    private void notifyRealNameStatus(int status) {
        StatReporter.reportEvent(this.context,
                StringDecoder2.decode(new byte[]{},
                105), String.valueOf(status));
        this.fillRealNameCallback.onRealNameStatus(status);
        this.fillRealNameCallback = null;
    }

    /**
     * onlyNotifyByCp chooses the key: the cp order number when true, the transaction number
     * otherwise. The callback is called with code 0 and then removed.
     */
    public void onOrderResult(OrderResultInfo info, boolean onlyNotifyByCp) {
        LOG.d(StringDecoder.decodeString(new byte[]{},
                90),
                StringDecoder.decodeString(new byte[]{},
                        38) + info.toString());
        String callbackKey = onlyNotifyByCp ? info.getCpOrderNumber() : info.getTransNo();
        this.notifyPayResult(0, info, this.payCallbacks.get(callbackKey));
        this.removeOrderCallback(callbackKey);
    }

    /**
     * Same lookup as onOrderResult but reports -1; the boolean errorCode is only logged.
     */
    public void onOrderFailed(OrderResultInfo info, boolean errorCode,
                              boolean onlyNotifyByCp) {
        LOG.d(StringDecoder.decodeString(new byte[]{},
                153),
                StringDecoder2.decode(new byte[]{},
                169) + info.toString() +
                        StringDecoder.decodeString(new byte[]{},
                                9) + errorCode);
        String callbackKey = onlyNotifyByCp ? info.getCpOrderNumber() : info.getTransNo();
        this.notifyPayResult(-1, info, this.payCallbacks.get(callbackKey));
        this.removeOrderCallback(callbackKey);
    }

    /**
     * The code string becomes the result: "-2" gives -2, while an empty or non-numeric string such
     * as "abc" gives -100. The entry is removed even when no callback was found.
     */
    public void onOrderResultWithCode(OrderResultInfo info, String code,
                                      boolean onlyNotifyByCp) {
        LOG.d(StringDecoder2.decode(new byte[]{},
                196), StringDecoder2.decode(new byte[]{},
                117) + info.toString() + StringDecoder2.decode(new byte[]{},
                144) + code);
        String callbackKey = onlyNotifyByCp ? info.getCpOrderNumber() : info.getTransNo();
        VivoPayCallback callback = this.payCallbacks.get(callbackKey);
        if (callback != null) {
            int resultCode = -100;

            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decodeString(new byte[]{},
                        215),
                        e.toString());
            }

            this.notifyPayResult(resultCode, info, callback);
        }

        this.removeOrderCallback(callbackKey);
    }

    /**
     * An empty agreement number is ignored. Code parsing matches onOrderResultWithCode, and remove
     * both finds and drops the callback, so it is answered at most once.
     */
    public void onSignPayResult(String code, String msg, String cpAgreementNo) {
        LOG.d(StringDecoder.decodeString(new byte[]{},
                127),
                StringDecoder2.decode(new byte[]{}, 0) + code +
                        StringDecoder2.decode(new byte[]{}, 106) + msg +
                        StringDecoder2.decode(new byte[]{}, 232) + cpAgreementNo);
        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int resultCode = -100;

            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder2.decode(new byte[]{},
                        158),
                        e.toString());
            }

            SignPayResultCallback callback = this.signPayCallbacks.remove(cpAgreementNo);
            if (callback != null) {
                callback.onSignPayResult(resultCode, msg);
            }
        }
    }

    /**
     * Does nothing when either the info or the callback is null, which is why callers can pass a
     * map lookup that may miss.
     */
    public
    void notifyPayResult(int payCode, OrderResultInfo info, VivoPayCallback callback) {
        if (info != null && callback != null) {
            callback.onVivoPayResult(payCode, info);
            StatReporter.reportEvent(this.context,
                    StringDecoder.decodeString(new byte[]{},
                            250), null, String.valueOf(payCode),
                    info.getTransNo());
        }
    }

    /**
     * Updates the cached position and saves it through ConnectionManager, so the next assist view
     * and later sessions use it.
     */
    public void setAssistViewPosition(int x, int y) {
        if (this.assistViewPosition == null) {
            this.assistViewPosition = new int[2];
        }
        this.assistViewPosition[0] = x;
        this.assistViewPosition[1] = y;
        ConnectionManager.getInstance(this.context).saveAssistPosition(x, y);
    }

    /**
     * Forwarded as is to PayManager.
     */
    public
    void notifyPayStateChanged(boolean isPoped, boolean isPayOrder,
                               int flag) {
        this.payManager.onPayStateChanged(isPoped, isPayOrder, flag);
    }

    public
    void handlePayError(int flag, boolean isUpdated) {
        this.payManager.handlePayError(flag, isUpdated);
    }

    /**
     * Counts arriving before initSecretary are logged and dropped.
     */
    public
    void onSecretaryMessageCount(int count) {
        if (!this.secretaryRegistered) {
            LOG.e(StringDecoder2.decode(new byte[]{},
                    67),
                    StringDecoder2.decode(new byte[]{},
                            11));
        } else {
            this.secretaryHandler.onMessageCountChanged(count);
        }
    }

    public
    void notifySecretaryEnable(boolean isEnabled, int code) {
        if (this.secretaryHandler != null) {
            this.secretaryHandler.onSecretaryEnable(isEnabled, code);
        }
    }

    /**
     * Codes 0 and 1 tell account callbacks about a logout with that code; other codes only clear
     * PayManager's running state. The assist view is hidden at once in both cases.
     */
    public
    void onAccountStateChanged(int errorCode) {
        LOG.i(StringDecoder.decodeString(new byte[]{},
                243),
                StringDecoder2.decode(new byte[]{},
                        57) + errorCode);
        if (errorCode != 0 && errorCode != 1) {
            if (this.payManager != null) {
                this.payManager.resetRunningState();
            }
        } else {
            this.notifyAccountLogin(2, null, errorCode);
        }

        this.hideAssistView(this.context.getPackageName(), 0L,
                StringDecoder2.decode(new byte[]{},
                60));
    }

    /**
     * The plugin pay callback is kept after use, until clearPluginPayCallback or the next
     * sendPluginPayCommand.
     */
    public
    void onPluginPayResult(VivoPayInfo payInfo) {
        if (this.pluginPayCallback != null) {
            this.pluginPayCallback.onPayInfo(payInfo);
        }

    }

    /**
     * Delivers once and clears, so a late second status for the same query is dropped.
     */
    public
    void onVibrateStatusNotify(int status) {
        if (this.vibrateStatusCallback != null) {
            this.vibrateStatusCallback.onReceivedVibrateStatus(status);
            this.vibrateStatusCallback = null;
        }

    }

    public
    void onPluginCallback(int result) {
        if (this.pluginCallback != null) {
            this.pluginCallback.onResult(result);
        }

    }

    /**
     * resultStr is the event name used as the key in callVivoUnion; the entry is removed even when
     * no callback was stored.
     */
    public
    void onCallbackResult(String resultStr, String params, String action) {
        VivoCallback callBack = this.vivoCallbacks.get(resultStr);
        if (callBack != null) {
            callBack.onCallbackResult(resultStr, params, action);
        }

        this.vivoCallbacks.remove(resultStr);
    }

    /**
     * Ignored until initMissOrderManager has created the tracker.
     */
    public void handleMissOrder(String orderNo) {
        if (this.missOrderTracker != null) {
            this.missOrderTracker.handleOrderResults(orderNo);
        }
    }

    /**
     * Reads the config through the stored context.
     */
    public String getSdkConfig() {
        return ConfigReader.getInstance(this.context).getConfig();
    }

    public
    void clearPluginCallback() {
        this.pluginCallback = null;
    }

    public
    void clearPluginPayCallback() {
        this.pluginPayCallback = null;
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(StringDecoder.decodeString(new byte[]{},
                122),
                StringDecoder.decodeString(new byte[]{},
                        121) + payInfo);
    }

    // Intentionally does nothing.
    public void handleMessage(String message) {
    }

    // Started when the SDK may go on without the vendor auth (auth/SdkInitializer): connect to the vendor service.
    public void initSdk() {
        // A loader in state 2 is left alone; every other state, including 0, starts it again.
        // Before init nothing happens.
        if (this.sdkLoader != null && this.sdkLoader.getState() != 2) {
            this.sdkLoader.start();
        }
    }

    // The vendor service went away: a pay or login flow waiting on it is over; the connection
    // reconnects itself on the next command.
    public void onRemoteDisconnected() {
        if (this.payManager != null) {
            this.payManager.resetRunningState();
        }
    }

    // The device id the SDK's web pages ask for.
    public String getFingerCode() {
        // Returns an empty string before init or after release.
        return this.context == null ? "" : com.vivo.unionsdk.report.ReportParams.getInstance(this.context).getUuid();
    }
}
