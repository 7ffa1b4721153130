package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import ads.control.SdkServiceImpl;
import app.activity.AdClickListener;
import app.services.ServiceMapProvider;

public final class ServiceRegistry implements ServiceMapProvider {

    private final static HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();
        SparseArray<Object> instances1 = new SparseArray<>();
        instances1.put(0, new SdkServiceImpl());
        services.put(AdClickListener.class, instances1);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return services;
    }

}
