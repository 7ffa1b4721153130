/*
 * Collects, in insertion order, the entries parsed from the SDK's asset manifest, grouped by kind:
 * activities, receivers, services, providers, meta-data, and drawable, layout and string resource
 * names. Each add method appends to one list and each getter returns that list itself, so the
 * parser fills an instance and a checker reads it. No method removes entries or rejects
 * duplicates.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

// What the SDK's asset manifest (ManifestParser) says the game must declare, or must not use.
public class ManifestConfig {
    /**
     * Receives both themed and unthemed activities in call order; getActivities does not tell them
     * apart.
     */
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    /**
     * No add method fills this list, so it gets entries only through the list returned by
     * getActivityAliases.
     */
    private final ArrayList<ActivityEntry> activityAliases = new ArrayList<>();
    private final ArrayList<ActivityEntry> receivers = new ArrayList<>();
    /**
     * Services and providers are held as plain ComponentInfo names; meta-data entries also keep a
     * value.
     */
    private final ArrayList<ComponentInfo> services = new ArrayList<>();
    private final ArrayList<ComponentInfo> providers = new ArrayList<>();
    private final ArrayList<MetaEntry> metaEntries = new ArrayList<>();
    /**
     * The three resource lists hold bare names as strings.
     */
    private final ArrayList<String> drawables = new ArrayList<>();
    private final ArrayList<String> layouts = new ArrayList<>();
    private final ArrayList<String> strings = new ArrayList<>();

    /**
     * Appends to the same list as addUnthemedActivity; the themed distinction is not stored.
     */
    public void addThemedActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    public void addUnthemedActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receivers.add(entry);
    }

    public void addProvider(ComponentInfo info) {
        providers.add(info);
    }

    public void addService(ComponentInfo info) {
        services.add(info);
    }

    public void addMetaEntry(MetaEntry entry) {
        metaEntries.add(entry);
    }

    public void addDrawable(String drawable) {
        drawables.add(drawable);
    }

    public void addLayout(String layout) {
        layouts.add(layout);
    }

    public void addString(String string) {
        strings.add(string);
    }

    /**
     * Returns the live list, not a copy: a caller that changes it changes this config.
     */
    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getActivityAliases() {
        return activityAliases;
    }

    public ArrayList<ActivityEntry> getReceivers() {
        return receivers;
    }

    public ArrayList<ComponentInfo> getServices() {
        return services;
    }

    public ArrayList<ComponentInfo> getProviders() {
        return providers;
    }

    public ArrayList<MetaEntry> getMetaEntries() {
        return metaEntries;
    }

    public ArrayList<String> getDrawables() {
        return drawables;
    }

    public ArrayList<String> getLayouts() {
        return layouts;
    }

    public ArrayList<String> getStrings() {
        return strings;
    }
}
