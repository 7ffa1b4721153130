/*
 * A singleton that relays analytics calls to a list of AnalyticsProvider plugins and mirrors many
 * events to EventRouter through recordEvent. Plugins are created by reflection from class names
 * read out of XML asset entries. applicationAttachBaseContext fills that list and must run before
 * init, or init and every later call reach no plugin. Events with a parameter map are queued in
 * pendingEvents and handed to plugins on a background thread, which adds session-duration
 * parameters first. Most other calls go to the plugins at once on the caller's thread.
 */
package com.talmetec.event.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.analytics.EventRouter;
import app.singleton.SingletonFactory;
import app.util.AppLog2;
import app.util.InstallClock;
import app.util.AssetLoader;
import app.util.MmkvStore;
import app.net.report.SdkManager;
import app.settings.ConfigManager;
import analytics.bridge.AnalyticsProvider;
import app.sdk.core.common.report.api.EventReporter;
import com.obvara.EventTracker;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonFactory implements EventReporter {
  public static final String TAG = null;

  /**
   * The instance comes from SingletonFactory keyed by this class, so callers should use this
   * rather than a constructor.
   */
  public static AnalyticsManager getInstance() {
    return SingletonFactory.getInstance(AnalyticsManager.class);
  }

  /**
   * Filled only by loadPlugin. Every relay method walks it in load order, from both caller threads
   * and the dispatch thread.
   */
  private final List<AnalyticsProvider> plugins = new ArrayList<>();
  /**
   * The queue shared by event(Context, String, HashMap), which adds to it, and dispatchThread,
   * which drains it. Both take this list's monitor. Each entry pairs an event name with a private
   * copy of its parameters.
   */
  private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();
  /**
   * Tri-state cache for recordEvent: -1 not yet probed, 0 EventRouter unavailable, 1 available.
   */
  private int keyBehaviorState = -1;

  /**
   * Makes init run its body only once; later calls return at once.
   */
  private boolean initialized = false;

  // Background worker that drains queued events whenever it is notified.
  private Thread dispatchThread = new Thread() {
    // Moves all queued entries into a local list while holding the queue lock, so producers are
    // not blocked while plugins run. The emptiness check and wait() share the monitor that event()
    // takes before notify(). A producer arriving after the check blocks until wait() releases that
    // monitor, so no wake-up is lost.
    public void run() {
      super.run();
      ArrayList<Map.Entry<String, HashMap<String, String>>> sending = new ArrayList<>();
      while (true) {
        try {
          synchronized (pendingEvents) {
            sending.addAll(pendingEvents);
            pendingEvents.clear();
          }
          if (sending.size() > 0) {
            dispatchEvents(SdkManager.getSharedInstance().getApplication(), sending);
            sending.clear();
          }
          synchronized (dispatchThread) {
            if (pendingEvents.isEmpty()) {
              this.wait();
            }
          }
          // The pause after each wake lets events that arrive within 200 ms pile up and go out as
          // one batch.
          Thread.sleep(200);
        } catch (Throwable e) {
          e.printStackTrace();
          AppLog2.logDebug(StringDecoder2.decodeString(new byte[] {}, 71), StringDecoder.decode(new byte[] {}, 217) + e);
        }
      }
    }
  };

  /**
   * Starts the dispatch thread, so events queued before init stay queued until this runs. It then
   * initializes plugins and sends launch events. The first event goes out only while one stored
   * int reads 0, its default when absent, and a 1 is written under a key. The last event goes out
   * on the first init of every process.
   */
  public void init(Context context) {
    if (initialized) {
      return;
    }
    initialized = true;

    if (dispatchThread != null) {
      dispatchThread.start();
    }

    for (AnalyticsProvider plugin : plugins) {
      plugin.init(context);
    }
    if (MmkvStore.getInt(StringDecoder2.decodeString(new byte[] {}, 136), 0) == 0) {
      MmkvStore.putInt(StringDecoder2.decodeString(new byte[] {}, 54), 1);
      event(context, StringDecoder2.decodeString(new byte[] {}, 112));
    }
    event(context, StringDecoder.decode(new byte[] {}, 48));
  }

  /**
   * Writes four values from Utils into the map, which changes the caller's map when one is passed.
   * It then calls plugins synchronously, skipping the queue, sdkExtendParameters and recordEvent.
   */
  public void limitedEvent(Context context, String event, HashMap<String, String> values) {
    if (values == null) {
      values = new HashMap<String, String>();
    }
    values.put(StringDecoder2.decodeString(new byte[] {}, 29), Utils.getLabel());
    values.put(StringDecoder2.decodeString(new byte[] {}, 176), "" + Utils.getFirstValue());
    values.put(StringDecoder2.decodeString(new byte[] {}, 7), "" + Utils.getSecondValue());
    values.put(StringDecoder.decode(new byte[] {}, 129), "" + Utils.getThirdValue());

    for (AnalyticsProvider plugin : plugins) {
      plugin.event(context, event, values);
    }
  }

  /**
   * Names with a decoded prefix take the queued map path with an empty map, so they get session
   * parameters in dispatchEvents. Other names go straight to plugins and to recordEvent with no
   * values. TextUtils.isEmpty also covers a null name.
   */
  public void event(Context context, String event) {
    if (!TextUtils.isEmpty(event) && event.startsWith(StringDecoder2.decodeString(new byte[] {}, 89))) {
      event(context, event, new HashMap<String, String>());
      return;
    }

    for (AnalyticsProvider plugin : plugins) {
      plugin.event(context, event);
    }

    recordEvent(event, null);
  }

  /**
   * A null param falls back to the name-only overload. Otherwise plugins get the raw string, while
   * recordEvent gets a one-entry map keyed by the event name. For event "a" with param "b",
   * recordEvent receives {a=b}.
   */
  public void event(Context context, String event, String param) {
    if (null == param) {
      event(context, event);
      return;
    }
    for (AnalyticsProvider plugin : plugins) {
      plugin.event(context, event, param);
    }

    HashMap<String, String> map = new HashMap<>(1);
    map.put(event, param);
    recordEvent(event, map);
  }

  // Queues the event and wakes the dispatch thread.
  public void event(Context context, String event, HashMap<String, String> param) {
    try {
      synchronized (pendingEvents) {
        pendingEvents.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(event, new HashMap<>(param)));
      }
      synchronized (dispatchThread) {
        dispatchThread.notify();
      }
    } catch (Throwable e) {
      e.printStackTrace();
      AppLog2.logDebug(StringDecoder2.decodeString(new byte[] {}, 5), StringDecoder.decode(new byte[] {}, 97) + e);
    }
  }

  @Override
  public void report(Context context, String event, HashMap<String, String> params) {
    event(context, event, params);
  }

  @Override
  public void reportEvent(Context context, String event, HashMap<String, String> params) {
    event(context, event, params);
  }

  /**
   * Goes to EventTracker directly, bypassing plugins, the queue and recordEvent.
   */
  @Override
  public void track(String event, HashMap<String, Object> params) {
    EventTracker.logEventWithObjects(event, params);
  }

  /**
   * One try wraps the whole loop, so a plugin that throws stops the plugins after it from getting
   * this call.
   */
  public void crashUpload(String hash, HashMap<String, Object> contents) {
    try {
      for (AnalyticsProvider plugin : plugins) {
        plugin.crashUpload(hash, contents);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Same single try around the loop as crashUpload.
   */
  public void realTimeUpload(String fileName, HashMap<String, Object> contents) {
    try {
      for (AnalyticsProvider plugin : plugins) {
        plugin.realTimeUpload(fileName, contents);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Reaches plugins only; nothing is passed to recordEvent.
   */
  public void eventValue(Context context, String event, HashMap<String, String> param, int value) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.eventValue(context, event, param, value);
    }
  }

  public void buy(String item, int addCount, double price) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.buy(item, addCount, price);
    }
  }

  public void bonus(String item, int addCount, double unitPrice, int source) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.bonus(item, addCount, unitPrice, source);
    }
  }

  public void pay(double currencyAmount, double virtualCurrency, int paymentType) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.pay(currencyAmount, virtualCurrency, paymentType);
    }
  }

  public void pay(double currencyAmount, String currencyType, int paymentType, double virtualCurrency, int mapId) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.pay(currencyAmount, currencyType, paymentType, virtualCurrency, mapId);
    }
  }

  public void bonus(double virtualCurrency, int source) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.bonus(virtualCurrency, source);
    }
  }

  public void use(String item, int useCount, double unitPrice) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.use(item, useCount, unitPrice);
    }
  }

  /**
   * recordEvent gets a decoded prefix joined to the level: level "3" gives prefix + "3". failLevel
   * and finishLevel do the same with their own prefixes. The cause and duration reach plugins
   * only.
   */
  public void startLevel(String level) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.startLevel(level);
    }
    recordEvent(StringDecoder.decode(new byte[] {}, 135) + level, null);
  }

  public void failLevel(String level, String cause) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.failLevel(level, cause);
    }
    recordEvent(StringDecoder.decode(new byte[] {}, 223) + level, null);
  }

  public void finishLevel(String level, String durationSeconds) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.finishLevel(level, durationSeconds);
    }
    recordEvent(StringDecoder.decode(new byte[] {}, 207) + level, null);
  }

  /**
   * The int is joined to the prefix as text, so level 7 is recorded as prefix + "7".
   */
  public void setPlayerLevel(int level) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.setPlayerLevel(level);
    }
    recordEvent(StringDecoder2.decodeString(new byte[] {}, 160) + level, null);
  }

  public void setOpenGLContext(GL10 gl) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.setOpenGLContext(gl);
    }
  }

  public void profileSignIn(String uniqueId) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.profileSignIn(uniqueId);
    }
  }

  public void profileSignIn(String provider, String uniqueId) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.profileSignIn(provider, uniqueId);
    }
  }

  public void profileSignOff() {
    for (AnalyticsProvider plugin : plugins) {
      plugin.profileSignOff();
    }
  }

  public void setAccountId(String accountId) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.setAccountId(accountId);
    }
  }

  public void setFirstLaunchEvent(Context context, List<String> events) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.setFirstLaunchEvent(context, events);
    }
  }

  public void applicationOnCreate(Application app) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.applicationOnCreate(app);
    }
  }

  /**
   * Plugins are loaded before the loop so they receive this call. A second call would load them
   * again and append duplicate instances, because loadPlugins removes duplicate names only within
   * one call.
   */
  public void applicationAttachBaseContext(Application app, Context base) {
    loadPlugins(app);

    for (AnalyticsProvider plugin : plugins) {
      plugin.applicationAttachBaseContext(app);
    }
  }

  public void activityOnCreate(Activity activity) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.onCreate(activity);
    }
  }

  public void activityOnResume(Activity activity) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.onResume(activity);
    }
  }

  public void activityOnPause(Activity activity) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.onPause(activity);
    }
  }

  public void activityOnDestroy(Activity activity) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.onDestroy(activity);
    }
  }

  public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void trackCustomParameter(String sdk) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.trackCustomParameter(sdk);
    }
  }

  public void trackCommonParameter(Map<String, Object> contents) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.trackCommonParameter(contents);
    }
  }

  public void onPageStart(String pageName) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.onPageStart(pageName);
    }
  }

  public void onPageEnd(String pageName) {
    for (AnalyticsProvider plugin : plugins) {
      plugin.onPageEnd(pageName);
    }
  }

  // Collects plugin class names from the configured XML entries and instantiates them.
  private void loadPlugins(Context context) {
    List<String> pluginClassNames = new ArrayList<String>();
    try {
      List<String> entries = AssetLoader.loadEntries(context, ConfigManager.getDefault().getValue(StringDecoder.decode(new byte[] {}, 99)));
      if (entries == null || entries.size() == 0) {
        return;
      }

      for (final String pluginXml : entries) {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // getBytes() uses the platform default charset to turn each entry into parser input.
        final Element root = builder.parse(new ByteArrayInputStream(pluginXml.getBytes())).getDocumentElement();
        if (root == null) {
          continue;
        }

        Element item = (Element)root.getElementsByTagName(StringDecoder2.decodeString(new byte[] {}, 148)).item(0);
        if (item != null && !pluginClassNames.contains(item.getTextContent())) {
          pluginClassNames.add(item.getTextContent());
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    }

    for (final String plugin : pluginClassNames) {
      loadPlugin(plugin, context);
    }
  }

  /**
   * Uses this class's loader and keeps only classes assignable to AnalyticsProvider, created
   * through their no-argument constructor. Any failure, such as a missing class or constructor,
   * skips that plugin without logging.
   */
  private void loadPlugin(final String pluginClassName, final Context context) {
    if (pluginClassName == null) {
      return;
    }

    ClassLoader classLoader = this.getClass().getClassLoader();
    try {
      Class<AnalyticsProvider> targetClass = AnalyticsProvider.class;
      Class pluginClass = classLoader.loadClass(pluginClassName);
      if (targetClass.isAssignableFrom(pluginClass)) {
        AnalyticsProvider instance = (AnalyticsProvider)pluginClass.newInstance();
        plugins.add(instance);
      }
    } catch (Exception e) {
      return;
    }
  }

  /**
   * Runs on the dispatch thread. sdkExtendParameters changes the queued copy, and then one further
   * copy is shared by every plugin and by recordEvent. Changes one plugin makes to it are seen by
   * the plugins after it.
   */
  private void dispatchEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
    try {
      if (events.isEmpty()) {
        return;
      }

      for (Map.Entry<String, HashMap<String, String>> entry : events) {
        String event = entry.getKey();
        HashMap<String, String> params = entry.getValue();
        sdkExtendParameters(event, params);
        HashMap<String, String> extra = new HashMap<String, String>(params);

        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[] {}, 114), StringDecoder2.decodeString(new byte[] {}, 162) + event);

        for (AnalyticsProvider plugin : plugins) {
          plugin.event(application.getApplicationContext(), event, extra);
        }

        recordEvent(event, extra);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      AppLog2.logDebug(StringDecoder.decode(new byte[] {}, 198), StringDecoder.decode(new byte[] {}, 214) + e);
    }
  }

  /**
   * EventRouter is probed once, and the result is cached in keyBehaviorState. If getInstance
   * throws, for example because the class is absent, the state stays 0 and later events are no
   * longer forwarded.
   */
  public void recordEvent(String event, HashMap<String, String> values) {
    // Checks once whether the key behavior facade is available.
    if (keyBehaviorState == -1) {
      keyBehaviorState = 0;
      try {
        EventRouter.getInstance();
        keyBehaviorState = 1;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    if (keyBehaviorState == 1) {
      EventRouter.getInstance().dispatchEvent(event, values);
    }
  }

  // Adds session duration parameters to events with the matching prefix.
  public void sdkExtendParameters(String event, HashMap<String, String> values) {
    try {
      if (TextUtils.isEmpty(event)) {
        return;
      }

      if (event.startsWith(StringDecoder2.decodeString(new byte[] {}, 6))) {
        int seconds = InstallClock.getShared().getSessionSeconds();

        if (seconds > 40) {
          values.put(StringDecoder2.decodeString(new byte[] {}, 162), "" + 40);
          values.put(StringDecoder.decode(new byte[] {}, 41), StringDecoder2.decodeString(new byte[] {}, 24));
        } else {
          values.put(StringDecoder.decode(new byte[] {}, 65), "" + seconds);
        }

        values.put(StringDecoder.decode(new byte[] {}, 85), "" + seconds * 1000);

        return;
      }

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
