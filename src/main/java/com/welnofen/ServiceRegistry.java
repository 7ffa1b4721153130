/*
 * Implements the registry interface by returning one static map that is filled when the class
 * loads. The map goes from an interface class to a SparseArray of implementations keyed by an int
 * slot. Two interfaces are registered, each with one implementation at key 0.
 */
package com.welnofen;

import android.util.SparseArray;

import app.activity.ActivityResultListener;
import app.dialog.LifecycleServiceImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ads.control.SdkServiceImpl;
import app.activity.AdClickListener;

public final class ServiceRegistry implements ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceRegistry {

    /**
     * The LinkedHashMap keeps insertion order, and this one shared instance is returned to every
     * caller.
     */
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new LinkedHashMap<>();
    static {
        SparseArray<Object> lifecycleServices = new SparseArray<>();
        lifecycleServices.put(0, new LifecycleServiceImpl());
        serviceMap.put(ActivityResultListener.class, lifecycleServices);
        SparseArray<Object> sdkServices = new SparseArray<>();
        sdkServices.put(0, new SdkServiceImpl());
        serviceMap.put(AdClickListener.class, sdkServices);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return serviceMap;
    }
}
