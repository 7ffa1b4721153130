package com.vivo.mobilead.antifraud.deviceid;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Reads the phone vendor's device id; fetchId(timeout) gives up (empty id) when the vendor does not answer in time. */
public abstract class BaseIdFetcher {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract String fetchId();

    public final String fetchId(long timeoutMillis) {
        Future<String> future = EXECUTOR.submit((Callable<String>) this::fetchId);
        try {
            String id = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            future.cancel(true);
            return "";
        }
    }
}
