/*
 * Collects declared components into four maps keyed by component name, plus a meta-data bundle.
 * The getters return the live maps, so callers see later additions and can change the maps
 * directly.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

// The components the game's own manifest declares (read by ManifestLoader), by class name.
public class ComponentRegistry {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> providers = new HashMap<>();
    /**
     * Stays null until setMetaData is called.
     */
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        // Entries are keyed by name, so adding a second entry with the same name replaces the
        // first.
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(ComponentInfo info) {
        services.put(info.getName(), info);
    }

    /**
     * Fills the provider map that getProviderMap returns.
     */
    public void addComponent(ComponentInfo info) {
        providers.put(info.getName(), info);
    }

    public Map<String, ActivityEntry> getActivityMap() {
        return activities;
    }

    public Map<String, ActivityEntry> getReceiverMap() {
        return receivers;
    }

    public Map<String, ComponentInfo> getServiceMap() {
        return services;
    }

    public Map<String, ComponentInfo> getProviderMap() {
        return providers;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }
}
