/*
 * Holds the single SDK state for the process: app context, app type, extra parameters, the init
 * queue and three client references. Until the real client loads, callers get a proxy ISdkClient
 * that turns each allowed call into a MethodInvoker on the SdkInitQueue. init starts a
 * ClientLoader, and its ClientLoadCallback later stores the loaded and pending clients here. init
 * also applies config-driven host checks to HttpsURLConnection, and initWithCallback hands the
 * queue the pending client and parameters. The static accessors that take a manager expose its
 * private fields to the callbacks and inner classes.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.activity.ActivityTracker;
import com.vivo.unionsdk.invoke.MethodInvoker;
import com.vivo.unionsdk.invoke.SdkInitQueue;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.hostname.StrictHostnameVerifier;

import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public class SdkManager {
  /**
   * The proxy drops a call whose name is in this set only if DoubleCallInterceptor also intercepts
   * it; the names are added in the static block.
   */
  private static final Set<String> primaryBlockedMethods = new HashSet();
  /**
   * Holds the primary names plus those added after them in the static block. A proxied call whose
   * name is here first triggers MiitIds.getDeviceAvalidIds.
   */
  private static final Set<String> allBlockedMethods;
  private final SdkInitQueue dispatcher;
  /**
   * Defaults to 1 until init copies the value from VivoConfigInfo; the proxy reads it when it
   * reconfigures SdkInitializer.
   */
  private int appType;
  private android.content.Context appContext;
  /**
   * Set by ClientLoadCallback to loader.getClient(); if initWithCallback runs before that, it
   * passes null to the queue.
   */
  private ISdkClient pendingClient;
  /**
   * Created lazily by getClient and reused on every later call.
   */
  private ISdkClient proxyClient;
  private ISdkClient loadedClient;
  private com.vivo.unionsdk.open.SdkInitCallback initCallback;
  /**
   * Registered in init and set to null by takeActivityInfos; after that, init skips registration.
   */
  private ActivityTracker collector;
  private final java.util.Map<String, String> extraParams;
  /**
   * Used by the process-wide verifier from configureHostnameVerifier for any host not in the
   * configured list.
   */
  private final javax.net.ssl.HostnameVerifier hostnameVerifier;

  private SdkManager() {
    appType = 1;
    hostnameVerifier = new StrictHostnameVerifier(false);
    extraParams = new java.util.HashMap<>();
    dispatcher = new SdkInitQueue();
    collector = new ActivityTracker();
  }

  /**
   * The marker argument is ignored; SingletonHolder passes null.
   */
  public SdkManager(final Marker marker) {
    this();
  }

  public static HostnameVerifier getHostnameVerifier(final SdkManager manager) {
    return manager.hostnameVerifier;
  }

  public static Context getContext(final SdkManager manager) {
    return manager.appContext;
  }

  public static ISdkClient getLoadedClient(final SdkManager manager) {
    return manager.loadedClient;
  }

  public static SdkInitCallback getInitCallback(final SdkManager manager) {
    return manager.initCallback;
  }

  public static SdkInitQueue getDispatcher(final SdkManager manager) {
    return manager.dispatcher;
  }

  public static Map getExtraParams(final SdkManager manager) {
    return manager.extraParams;
  }

  public static int getAppType(final SdkManager manager) {
    return manager.appType;
  }

  public static Set getAllBlockedMethods() {
    return allBlockedMethods;
  }

  public static ISdkClient setPendingClient(final SdkManager manager, final ISdkClient client) {
    manager.pendingClient = client;
    return client;
  }

  // Calls made before the real client is loaded are queued by this proxy.
  private ISdkClient createProxyClient() {
    // Every proxied call returns null, whether it was queued or dropped. The handler never invokes
    // loadedClient directly; it only checks it for null.
    final InvocationHandler handler =
        new InvocationHandler() {
          @Override
          public Object invoke(final Object proxy, final Method method, final Object[] args) {
            // A call is dropped with an error log only when both conditions hold: its name is in
            // the primary set and the interceptor returns true for its generic signature.
            if (getBlockedMethods().contains(method.getName())
                && DoubleCallInterceptor.intercept(method.toGenericString())) {
              LOG.e(
                  AltStringDecoder.decode(new byte[] {}, 116),
                  AltStringDecoder.decode(new byte[] {}, 35) + method.toGenericString());
              return null;
            } else {
              LOG.d(
                  StringDecoder.decode(new byte[] {}, 105),
                  AltStringDecoder.decode(new byte[] {}, 97)
                      + method.toGenericString()
                      + StringDecoder.decode(new byte[] {}, 171)
                      + Helpers.isDynamicEnv());
              final String methodName = method.getName();
              // One particular method name makes the proxy reconfigure SdkInitializer, with
              // privacy passed as true and the current appType, before the call is queued.
              if (TextUtils.equals(AltStringDecoder.decode(new byte[] {}, 213), methodName)) {
                SdkInitializer.getInstance().configure(true, getAppType(SdkManager.this));
              }

              if (getAllBlockedMethods().contains(method.getName())) {
                // This uses appContext, which stays null until init has run.
                MiitIds.getDeviceAvalidIds(getContext(SdkManager.this));
              }

              // The call and its arguments go onto the same SdkInitQueue that initWithCallback
              // initialises.
              final MethodInvoker invoker = new MethodInvoker(method, args);
              getDispatcher(SdkManager.this).enqueue(invoker);
              // This is only a warning; the call has already been queued either way.
              if (getLoadedClient(SdkManager.this) == null) {
                LOG.w(
                    AltStringDecoder.decode(new byte[] {}, 252),
                    StringDecoder.decode(new byte[] {}, 223) + method.toGenericString());
              }

              return null;
            }
          }
        };
    // The proxy is defined in SdkManager's own class loader and implements ISdkClient alone.
    return (ISdkClient)
        Proxy.newProxyInstance(
            SdkManager.class.getClassLoader(), new Class[] {ISdkClient.class}, handler);
  }

  public static SdkManager getInstance() {
    return SingletonHolder.getInstance();
  }

  public ISdkClient getClient() {
    if (this.proxyClient == null) {
      // init calls getClient, so the proxy exists before loading starts and early calls can be
      // queued.
      this.proxyClient = this.createProxyClient();
    }

    return this.proxyClient;
  }

  public ClassLoader getClientClassLoader() {
    // Before the load completes, this returns SdkManager's loader; afterwards, it returns the
    // loader the client class came from.
    return this.loadedClient == null
        ? SdkManager.class.getClassLoader()
        : this.loadedClient.getClass().getClassLoader();
  }

  public static ISdkClient setLoadedClient(final SdkManager manager, final ISdkClient client) {
    manager.loadedClient = client;
    return client;
  }

  public static Set getBlockedMethods() {
    return primaryBlockedMethods;
  }

  /**
   * Installs a process-wide HttpsURLConnection verifier only if two config checks pass: one config
   * value must not equal a given string, and another must contain this app's package name.
   */
  private void configureHostnameVerifier(final android.content.Context context) {
    try {
      if (TextUtils.equals(
          ConfigManager.getInstance()
              .getConfigValue(
                  AltStringDecoder.decode(new byte[] {}, 35),
                  StringDecoder.decode(new byte[] {}, 136)),
          AltStringDecoder.decode(new byte[] {}, 108))) {
        return;
      }

      if (!ConfigManager.getInstance()
          .getConfigValue(AltStringDecoder.decode(new byte[] {}, 38), "")
          .contains(context.getPackageName())) {
        return;
      }

      // The list is read once here and captured by the verifier, so later config changes do not
      // reach it.
      final String blockedHosts =
          ConfigManager.getInstance()
              .getConfigValue(
                  StringDecoder.decode(
                      new byte[] {
                        54, 73, 102, 48, 103, 77, 75, 117, 122, 54, 122, 72, 105, 43, 75, 82, 53,
                        81, 61, 61, 10
                      },
                      128),
                  "");
      HttpsURLConnection.setDefaultHostnameVerifier(
          new HostnameVerifier() {
            @Override
            public boolean verify(final String host, final SSLSession session) {
              // The match uses String.contains, so any host that appears anywhere inside the
              // configured string is rejected, not only a full entry.
              if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(host)) {
                LOG.e(
                    StringDecoder.decode(new byte[] {}, 0),
                    AltStringDecoder.decode(new byte[] {}, 163));
                return false;
              } else {
                try {
                  // Any exception from the strict verifier counts as a failed check instead of
                  // being thrown.
                  return getHostnameVerifier(SdkManager.this).verify(host, session);
                } catch (Exception verifyError) {
                  return false;
                }
              }
            }
          });
    } catch (Exception error) {
      // If config reading or installation fails, the failure is logged and the existing default
      // verifier stays in place.
      LOG.e(
          StringDecoder.decode(new byte[] {}, 199),
          StringDecoder.decode(new byte[] {}, 192),
          error);
    }
  }

  /**
   * The order matters. Config and the app context are set up first, config values are copied
   * before SdkInitializer is configured, and the proxy is created before loading. The callback
   * receives this method's record and startTime.
   */
  public void init(
      final android.content.Context context, final String appId, final VivoConfigInfo vivoConfigInfo) {
    com.vivo.unionsdk.manifest.SdkInitializer.verifyClientClasses();
    ConfigManager.getInstance().init(context);
    final StabilityRecord record = new StabilityRecord();
    final long startTime = System.currentTimeMillis();
    appContext = context.getApplicationContext();
    ExceptionReporter.getInstance().init(context);
    if (collector != null) {
      collector.registerCallbacks(context);
    }

    // appendToMap fills extraParams, which initWithCallback later passes to the queue.
    vivoConfigInfo.appendToMap(extraParams);
    appType = vivoConfigInfo.getAppType();
    SdkInitializer.getInstance().configure(vivoConfigInfo.isPassPrivacy(), vivoConfigInfo.getAppType());
    getClient();
    configureHostnameVerifier(context);
    final ClientLoader loader = new ClientLoader();
    loader.load(
        context, new ClientLoadCallback(this, loader, record, startTime, context, appId, vivoConfigInfo), vivoConfigInfo.getAppType());
    // totalDuration is taken when loader.load returns, while the callback writes loadDuration
    // whenever it runs; both are measured from the same startTime.
    record.totalDuration = System.currentTimeMillis() - startTime;
  }

  public void setInitCallback(final SdkInitCallback callback) {
    this.initCallback = callback;
  }

  public void putParam(final String key, final String value) {
    this.extraParams.put(key, value);
  }

  public void initWithCallback(final android.content.Context context, final String pkg, final VivoConfigInfo vivoConfigInfo) {
    vivoConfigInfo.appendToMap(this.extraParams);
    // The queue gets the pending client, the extra parameters and two callbacks: an inline one
    // that only logs, and the app's callback from VivoConfigInfo.
    this.dispatcher.init(
        this.pendingClient, context, pkg, this.extraParams,
        new SdkInitCallback() {
          @Override
          public void onInitFinished() {
            LOG.i(
                AltStringDecoder.decode(new byte[] {}, 122),
                AltStringDecoder.decode(new byte[] {}, 85));
          }
        },
        vivoConfigInfo.getInitCallback());
  }

  public void reportEvent(final android.content.Context context, final String event, final String detail) {
    final HashMap params = new HashMap();
    params.put(StringDecoder.decode(new byte[] {}, 232), AltStringDecoder.decode(new byte[] {}, 133));
    params.put(AltStringDecoder.decode(new byte[] {}, 159), event);
    params.put(AltStringDecoder.decode(new byte[] {}, 203), detail);
    // The fourth value depends on whether the event equals one particular name; the map is then
    // reported along with the context.
    params.put(
        StringDecoder.decode(new byte[] {}, 219),
        TextUtils.equals(AltStringDecoder.decode(new byte[] {}, 147), event)
            ? StringDecoder.decode(new byte[] {}, 53)
            : AltStringDecoder.decode(new byte[] {}, 246));
    StatReporter.reportWithPackage(params, context);
  }

  /**
   * Works once only. The first call unregisters the tracker and hands over its activities; every
   * later call returns an empty SparseArray.
   */
  public SparseArray<ActivityInfo> takeActivityInfos(final android.content.Context context) {
    if (this.collector == null) {
      return new SparseArray<>();
    } else {
      this.collector.unregisterCallbacks(context);
      final SparseArray<ActivityInfo> activities = this.collector.getActivities();
      this.collector = null;
      return activities;
    }
  }

  public static class SingletonHolder {
    /**
     * The JVM initialises the holder class at most once, so getInstance always returns this same
     * manager.
     */
    private static final SdkManager instance = new SdkManager(null);

    public static SdkManager getInstance() {
      return instance;
    }
  }

  static {
    // Three names go into the primary set. The full set then copies them and gains three more, so
    // every primary name is also in the full set.
    Set methods = primaryBlockedMethods;
    methods.add(
        AltStringDecoder.decode(new byte[] {}, 30));
    methods.add(
        AltStringDecoder.decode(new byte[] {}, 175));
    methods.add(
        StringDecoder.decode(new byte[] {}, 90));
    allBlockedMethods = new HashSet();
    allBlockedMethods.addAll(primaryBlockedMethods);
    allBlockedMethods.add(
        AltStringDecoder.decode(new byte[] {}, 157));
    allBlockedMethods.add(
        AltStringDecoder.decode(new byte[] {}, 128));
    allBlockedMethods.add(
        AltStringDecoder.decode(new byte[] {}, 115));
  }
}
