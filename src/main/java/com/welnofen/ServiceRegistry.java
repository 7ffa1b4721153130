package com.welnofen;

import android.util.SparseArray;

import app.activity.ActivityResultListener;
import app.dialog.LifecycleServiceImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ads.control.SdkServiceImpl;
import app.activity.AdClickListener;

public final class ServiceRegistry implements ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceRegistry {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new LinkedHashMap<>();
    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new LifecycleServiceImpl());
        serviceMap.put(ActivityResultListener.class, array);
        SparseArray<Object> instances1 = new SparseArray<>();
        instances1.put(0, new SdkServiceImpl());
        serviceMap.put(AdClickListener.class, instances1);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return serviceMap;
    }
}
