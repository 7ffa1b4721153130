package com.welnofen;

import android.util.SparseArray;

import app.sdk.core.service.registry.InstanceProvider;
import app.activity.ServiceRegistryItem;
import app.launcher.LifecycleBridge;

import java.util.HashMap;

import ads.control.SdkServiceImpl;
import app.activity.AdClickListener;
import app.services.ServiceMapProvider;

public final class ServiceRegistry implements InstanceProvider, ServiceMapProvider {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();
    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new LifecycleBridge());
        serviceMap.put(ServiceRegistryItem.class, array);
        SparseArray<Object> instances1 = new SparseArray<>();
        instances1.put(0, new SdkServiceImpl());
        serviceMap.put(AdClickListener.class, instances1);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return serviceMap;
    }
}
