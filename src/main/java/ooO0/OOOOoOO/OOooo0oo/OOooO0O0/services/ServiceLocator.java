/*
 * Collects service objects from two registries, plus two added by hand, into one map keyed by
 * type, then copies the first match for several interfaces into ServiceLocatorHolder's static
 * fields. The load step runs once under the object's lock; attachBaseContext and
 * onApplicationCreate call it before passing the process start on to every ActivityCallback and
 * PluginService. Registering with SdkBootstrap at the end of loading is what brings the game
 * activity's events here. Lookups match by instanceof across all keys, so an object listed under
 * several types is returned once, in map order.
 */
package ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.seltalor.ProviderRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.activity.ActivityCallback;
import app.activity.ActivityResultListener;
import app.activity.CDKeyService;
import app.activity.PluginService;
import app.net.report.SdkBootstrap;
import app.plugin.core.PluginEntry;
import app.sdk.core.common.report.api.EventReporter;
import gamesdk.client.common.base.services.view.PrimaryConfigView;
import gamesdk.client.common.base.services.view.SecondaryConfigView;

/**
 * Reads the service registries ({@code com.welnofen.ServiceRegistry}, {@code com.seltalor.ProviderRegistry}),
 * fills {@link ServiceLocatorHolder}, and hands the process start and the game activity's events to the
 * lifecycle services.
 */
public final class ServiceLocator implements SdkBootstrap.Callback {
    /**
     * Created at class load, so every caller shares one map and one loaded flag.
     */
    private static final ServiceLocator instance = new ServiceLocator();

    /**
     * The LinkedHashMap keeps keys in first-insertion order, which is the order getServices scans
     * them and so decides which service getService returns first.
     */
    private final HashMap<Class, List<Object>> services = new LinkedHashMap<>();
    /**
     * Set before anything is registered, so a nested load on the same thread returns at once
     * instead of registering everything twice.
     */
    private boolean loaded;

    public static ServiceLocator getInstance() {
        return instance;
    }

    public synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        // This registry is read first, so its keys come first in the map and getService prefers
        // its services when several match.
        add(new com.welnofen.ServiceRegistry());
        add(new ProviderRegistry());
        // services that no registry lists
        register(PluginService.class, new PluginEntry());
        register(EventReporter.class, com.talmetec.event.core.AnalyticsManager.getInstance());
        // Each holder field gets the first matching service, or null when none matches.
        ServiceLocatorHolder.primaryView = getService(PrimaryConfigView.class);
        ServiceLocatorHolder.secondaryView = getService(SecondaryConfigView.class);
        ServiceLocatorHolder.instance = getService(EventReporter.class);
        // Both holder fields point to the same reporter object.
        ServiceLocatorHolder.locator = ServiceLocatorHolder.instance;
        ServiceLocatorHolder.service = getService(ServiceLocatorHolder.UsageService.class);
        ServiceLocatorHolder.cdKeyService = getService(CDKeyService.class);
        // Registered last, after the holder is filled; a repeated load returns early, so this
        // object is registered only once.
        SdkBootstrap.register(this);
    }

    /**
     * Registers every value of each type's SparseArray under that type, in the array's index
     * order.
     */
    private void add(ServiceRegistry registry) {
        for (java.util.Map.Entry<Class, SparseArray<Object>> entry : registry.getInstanceMap().entrySet()) {
            SparseArray<Object> array = entry.getValue();
            for (int i = 0; i < array.size(); i++) {
                register(entry.getKey(), array.valueAt(i));
            }
        }
    }

    /**
     * The list is created on the first service of a type; duplicates are kept here and dropped
     * only by getServices.
     */
    private void register(Class type, Object service) {
        List<Object> list = services.get(type);
        if (list == null) {
            list = new ArrayList<>();
            services.put(type, list);
        }
        list.add(service);
    }

    /** The registered services of a type (or of its subtypes), in registry order. */
    public synchronized <T> List<T> getServices(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (List<Object> list : services.values()) {
            for (Object service : list) {
                // An object found under two keys is added once: one implementing both
                // ActivityCallback and PluginService appears once in each result.
                if (type.isInstance(service) && !result.contains(service)) {
                    result.add(type.cast(service));
                }
            }
        }
        return result;
    }

    public <T> T getService(Class<T> type) {
        List<T> list = getServices(type);
        // Null when nothing matches; the holder fields rely on this.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Loads first, then gives each ActivityCallback attachBaseContext followed by preload, and
     * only after all of them, each PluginService attachApplication.
     */
    public void attachBaseContext(Application app, Context base) {
        load();
        for (ActivityCallback service : getServices(ActivityCallback.class)) {
            service.attachBaseContext(app, base);
            service.preload();
        }
        for (PluginService service : getServices(PluginService.class)) {
            service.attachApplication(app);
        }
    }

    /**
     * Same order as attachBaseContext: every ActivityCallback gets onApplicationCreate and init
     * before any PluginService gets init.
     */
    public void onApplicationCreate(Application app) {
        load();
        for (ActivityCallback service : getServices(ActivityCallback.class)) {
            service.onApplicationCreate(app);
            service.init(app);
        }
        for (PluginService service : getServices(PluginService.class)) {
            service.init(app);
        }
    }

    /**
     * The activity handlers do not call load; SdkBootstrap only knows this object once load
     * registered it.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        for (ActivityCallback service : getServices(ActivityCallback.class)) {
            service.onActivityCreate(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityCallback service : getServices(ActivityCallback.class)) {
            service.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallback service : getServices(ActivityCallback.class)) {
            service.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener service : getServices(ActivityResultListener.class)) {
            service.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * A new intent goes to each ActivityResultListener's handleIntent; the activity argument is
     * not passed on.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (ActivityResultListener service : getServices(ActivityResultListener.class)) {
            service.handleIntent(intent);
        }
    }
}
