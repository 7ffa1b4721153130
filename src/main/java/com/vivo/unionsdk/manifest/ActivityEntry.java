/*
 * Keeps one manifest activity or receiver: its theme resource id and its intent filters, on top of
 * the name held by ComponentInfo. ManifestLoader builds one per parsed element.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import strings.decode.StringDecoder;

public class ActivityEntry extends ComponentInfo {

    private int theme;
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void addIntentFilter(IntentFilter filter) {
        // Null filters are dropped, so the list holds only non-null entries.
        if (filter != null) {
            intentFilters.add(filter);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up in this entry.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decodeString(new byte[]{}, 76) + getName()
                + StringDecoder.decodeString(new byte[]{}, 123) + intentFilters
                + StringDecoder.decodeString(new byte[]{}, 85);
    }
}
