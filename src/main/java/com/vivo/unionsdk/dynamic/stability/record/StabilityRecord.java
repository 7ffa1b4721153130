package com.vivo.unionsdk.dynamic.stability.record;

// Durations (ms) of one SDK start: the whole init call, loading the client, initialising it.
public class StabilityRecord {
    public long totalDuration;
    public long loadDuration;
    public long initDuration;

    @Override
    public String toString() {
        return "StabilityRecord{total=" + totalDuration + ", load=" + loadDuration + ", init=" + initDuration + "}";
    }
}
