package com.welnofen;

import android.util.SparseArray;

import app.sdk.core.service.registry.InstanceProvider;
import app.activity.ServiceRegistryItem;
import app.launcher.LifecycleBridge;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceProvider {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();
    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new LifecycleBridge());
        serviceMap.put(ServiceRegistryItem.class, array);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return serviceMap;
    }
}
